/*
 * Runs a three-phase speed test and draws its progress. SpeedTestScreen keeps the phase, progress,
 * results, error and server name in remembered states, and its start button hands all of them to
 * runSpeedTestAction, which launches runTest in the screen's coroutine scope. runTest writes each
 * state as it goes, and during download and upload the two progress callbacks feed the gauge
 * fraction and the live speed. Recomposition reads those states back into the gauge, the big
 * figure, the three metric cards and the button label. The gauge is split into a composable entry
 * with a restart scope and a drawing function that receives its colors as raw Long bits.
 */
@file:JvmName("ScreensKt")
@file:JvmMultifileClass

package com.quadanor.app.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quadanor.app.R
import com.quadanor.app.speedtest.SpeedTestEngine
import com.quadanor.app.vpn.FixedAddresses
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import s0.runComposable

// The speed test opened from the connection tab's tools.

/**
 * Measures ping, download and upload against the connected route's speed-test host, through the
 * tunnel's speed-test proxy. Without a connection it asks to connect first.
 */
@Composable
fun SpeedTestScreen(vm: VpnViewModel) {
    // The scope is cancelled when the screen leaves composition, which stops a running test;
    // runTest rethrows that cancellation instead of reporting it.
    val scope = rememberCoroutineScope()
    val state = vm.state.collectAsState()
    // One engine for the screen's lifetime, shared by every run.
    val engine = remember { SpeedTestEngine() }
    val errorText = remember { mutableStateOf<String?>(null) }
    val phase = remember { mutableStateOf(TestPhase.IDLE) }
    val measuredOn = remember { mutableStateOf<String?>(null) }
    val progress = remember { mutableStateOf(0f) }
    val ping = remember { mutableStateOf<Float?>(null) }
    val download = remember { mutableStateOf<Float?>(null) }
    val upload = remember { mutableStateOf<Float?>(null) }
    // Read from the collected state, so a status change recomposes the button's enabled flag and
    // the notice.
    val connected = state.value.status == VpnStatus.CONNECTED
    // Any phase but IDLE and DONE counts as running, so a finished or failed test can be started
    // again.
    val running = phase.value != TestPhase.IDLE && phase.value != TestPhase.DONE

    Column(
        Modifier
            .fillMaxSize()
            .background(AppColors.bg)
            .widthIn(max = Layout.contentMaxWidth)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.speedtest_title), Modifier.semantics { heading() }, color = AppColors.text,
                fontSize = 22.sp, fontWeight = FontWeight.SemiBold)
            Text(stringResource(R.string.speedtest_subtitle), color = AppColors.muted, fontSize = 13.sp)
        }

        // Hidden while a test runs, so a connection dropped mid-test shows the notice only once
        // the test has ended.
        if (!connected && !running) {
            SectionCard {
                Text(stringResource(R.string.speedtest_connect_first_title), color = AppColors.text, fontWeight = FontWeight.SemiBold)
                Text(stringResource(R.string.speedtest_connect_first_body), color = AppColors.muted, fontSize = 13.sp)
            }
        }

        // PING, IDLE and DONE all fall to the download figure; only UPLOAD switches the big number
        // to the upload speed.
        val current = when (phase.value) {
            TestPhase.UPLOAD -> upload.value
            TestPhase.DOWNLOAD -> download.value
            else -> download.value
        }
        Box(contentAlignment = Alignment.Center) {
            // DONE draws a full gauge whatever progress last held, e.g. a download that failed at
            // 0.4 still shows full once the phase is DONE.
            SpeedGauge(if (phase.value == TestPhase.DONE) 1f else progress.value, AppColors.red, 200f)
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // Before any speed is known the figure shows a dash.
                Text(current?.let(::formatSpeed) ?: "—", color = AppColors.text, fontSize = 34.sp, fontWeight = FontWeight.Bold)
                Text(stringResource(R.string.speedtest_unit_mbps), color = AppColors.muted, fontSize = 13.sp)
                Text(
                    stringResource(
                        when (phase.value) {
                            TestPhase.PING -> R.string.speedtest_testing_ping
                            TestPhase.DOWNLOAD -> R.string.speedtest_testing_download
                            TestPhase.UPLOAD -> R.string.speedtest_testing_upload
                            else -> R.string.speedtest_state_ready
                        },
                    ),
                    color = AppColors.subtle, fontSize = 12.sp,
                )
            }
        }

        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Ping is truncated to whole milliseconds, so 23.8 shows as "23".
            Metric(stringResource(R.string.speedtest_result_ping),
                ping.value?.let { stringResource(R.string.speedtest_result_ping_value, it.toInt().toString()) })
            Metric(stringResource(R.string.speedtest_result_download),
                download.value?.let { stringResource(R.string.speedtest_result_mbps_value, formatSpeed(it)) })
            Metric(stringResource(R.string.speedtest_result_upload),
                upload.value?.let { stringResource(R.string.speedtest_result_mbps_value, formatSpeed(it)) })
        }

        // The error stays shown until the next run clears it at its start.
        errorText.value?.let { ErrorBox(it) }
        measuredOn.value?.let {
            Text(stringResource(R.string.speedtest_measured_via, it), color = AppColors.muted, fontSize = 12.sp)
        }

        Button(
            // The compiled start handler: it runs runSpeedTestAction with these holders.
            onClick = BoundAction(scope, errorText, phase, measuredOn, progress, engine, state, ping, download, upload, 3) as () -> Unit,
            enabled = connected && !running,
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AppColors.red),
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(
                stringResource(if (phase.value == TestPhase.DONE) R.string.speedtest_run_again else R.string.speedtest_start_test),
                color = Color.White, fontWeight = FontWeight.SemiBold,
            )
        }
        Text(stringResource(R.string.speedtest_disclaimer), color = AppColors.subtle, fontSize = 11.sp, textAlign = TextAlign.Center)
    }
}

/** A full-width card whose [content] stands in a padded column (the "connect first" notice). */
@Composable
fun SectionCard(content: @Composable ColumnScope.() -> Unit) {
    // Enters with changed 0 and the current composer, as the other wrappers do.
    sectionCard(content, 0, currentComposer, 0)
}

/** Compiled-form entry of [SectionCard]; [ComposableLambda] (kind 3) re-enters it. */
@Suppress("UNCHECKED_CAST")
fun sectionCard(content: @Composable ColumnScope.() -> Unit, changed: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(-1167930131)
    runComposable(c) {
        RowCard(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp), content = content)
        }
    }
    // Kind 3 of ComposableLambda re-enters this entry with the same content lambda.
    c.endRestartGroup()?.updateScope(ComposableLambda(changed or 1, 3, content) as (Composer, Int) -> Unit)
    return Unit
}

@Composable
private fun androidx.compose.foundation.layout.RowScope.Metric(label: String, value: String?) {
    // Each metric takes weight(1f), so the three cards share the row's width equally.
    RowCard(Modifier.weight(1f)) {
        Column(Modifier.padding(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(label, color = AppColors.muted, fontSize = 12.sp)
            Text(value ?: "—", color = AppColors.text, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        }
    }
}

/** Start / run-again: runs the test in [scope] (SpeedTestRunAction gathers what it updates). */
fun runSpeedTestAction(
    scope: CoroutineScope,
    errorText: MutableState<*>,
    phase: MutableState<*>,
    measuredOn: MutableState<*>,
    progress: MutableState<*>,
    engine: SpeedTestEngine,
    state: State<*>,
    ping: MutableState<*>,
    download: MutableState<*>,
    upload: MutableState<*>,
): Job {
    @Suppress("UNCHECKED_CAST")
    val run = SpeedTestRunAction(engine, state as State<Any?>, errorText, phase, measuredOn, progress, ping, download, upload)
    // The Job is returned to the caller; cancelling it, or the scope, ends the test at its next
    // suspension.
    return scope.launch { run.run() }
}

/**
 * Ping, then download, then upload, each against `https://<speed-test host>` of the connected route
 * (the fixed-address setting may point it elsewhere). A failed phase ends the test with its
 * message; the figures measured so far stay.
 */
@Suppress("UNCHECKED_CAST")
suspend fun runTest(
    engine: SpeedTestEngine,
    state: State<Any?>,
    errorText: MutableState<*>,
    phase: MutableState<*>,
    measuredOn: MutableState<*>,
    progress: MutableState<*>,
    ping: MutableState<*>,
    download: MutableState<*>,
    upload: MutableState<*>,
) {
    // The casts assume the types SpeedTestScreen created; a holder of any other type throws when
    // it is written.
    val error = errorText as MutableState<String?>
    val step = phase as MutableState<TestPhase>
    val fraction = progress as MutableState<Float>
    val pingMs = ping as MutableState<Float?>
    val down = download as MutableState<Float?>
    val up = upload as MutableState<Float?>
    // state.value must be a VpnUiState here or the cast throws before anything is reset.
    val ui = state.value as VpnUiState
    // Results are cleared before the host check, so even a run with no host leaves no figures from
    // an earlier run.
    error.value = null
    pingMs.value = null
    down.value = null
    up.value = null
    fraction.value = 0f
    val host = ui.speedTestHost
    // Null, empty or blank hosts all end the run at IDLE, with the error shown and the start
    // button enabled again.
    if (host.isNullOrBlank()) {
        error.value = "No speed test server for this connection."
        step.value = TestPhase.IDLE
        return
    }
    (measuredOn as MutableState<String?>).value = ui.connectedServer ?: host
    val base = FixedAddresses.of("https://$host")
    try {
        step.value = TestPhase.PING
        pingMs.value = engine.measurePing(base)
        step.value = TestPhase.DOWNLOAD
        // Each timed phase starts the gauge from zero; the download callback then moves it up.
        fraction.value = 0f
        down.value = engine.measureDownload(base, StateCallbackThunk(fraction, down, 4) as (SpeedTestEngine.Progress) -> Unit)
        step.value = TestPhase.UPLOAD
        fraction.value = 0f
        up.value = engine.measureUpload(base, StateCallbackThunk(fraction, up, 5) as (SpeedTestEngine.Progress) -> Unit)
        // Set to full at the end, since the last upload callback may stop short of 1.
        fraction.value = 1f
        step.value = TestPhase.DONE
    } catch (e: CancellationException) {
        // Cancellation is rethrown untouched, so leaving the screen neither shows an error nor
        // moves the phase to DONE.
        throw e
    } catch (e: Exception) {
        // An exception with no message shows its simple class name, e.g. "IOException".
        error.value = e.message ?: e.javaClass.simpleName
        // DONE, not IDLE, on failure: the figures measured before the failing phase keep showing
        // beside the error.
        step.value = TestPhase.DONE
    }
}

/** Download progress: the gauge follows the bytes moved, the figure the running speed. */
@Suppress("UNCHECKED_CAST")
fun onSpeedTestFinished(progress: MutableState<*>, speed: MutableState<*>, p: SpeedTestEngine.Progress) {
    (progress as MutableState<Float>).value = p.fraction
    // Only a positive speed replaces the figure, so an early 0 Mbps sample leaves the dash; the
    // value measureDownload returns then overwrites it.
    if (p.mbps > 0f) (speed as MutableState<Float?>).value = p.mbps
}

/** Upload progress, as [onSpeedTestFinished] for the download. */
@Suppress("UNCHECKED_CAST")
fun onSpeedTestProgress(progress: MutableState<*>, speed: MutableState<*>, p: SpeedTestEngine.Progress) {
    (progress as MutableState<Float>).value = p.fraction
    // Same rule as the download callback, writing the upload figure.
    if (p.mbps > 0f) (speed as MutableState<Float?>).value = p.mbps
}

/** A 270° arc, filled to [fraction] in [color], [size] dp across. */
@Composable
fun SpeedGauge(fraction: Float, color: Color, size: Float) {
    // Color.value holds the color's bits as a ULong; toLong keeps them, and speedGauge turns them
    // back with toULong.
    speedGaugeLambda(fraction, color.value.toLong(), size, 0, currentComposer, 0)
}

/** Compiled-form entry of [SpeedGauge]; [SizedScreenContent] re-enters it. */
fun speedGaugeLambda(fraction: Float, color: Long, size: Float, changed: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(-1329419313)
    runComposable(c) {
        val background = AppColors.border
        // The fraction is clamped before drawing, so 1.3 draws as 1 and -0.2 as 0.
        Canvas(Modifier.size(size.dp), ScreenPainter(fraction.coerceIn(0f, 1f), color, background.value.toLong()) as DrawScope.() -> Unit)
    }
    @Suppress("UNCHECKED_CAST")
    c.endRestartGroup()?.updateScope(SizedScreenContent(fraction, size, changed or 1, color) as (Composer, Int) -> Unit)
    return Unit
}

/** Draws the gauge: the whole arc in [background], then [fraction] of it in [foreground]. */
fun speedGauge(foreground: Long, fraction: Float, background: Long, drawScope: DrawScope): Any {
    with(drawScope) {
        // The stroke is 14 dp in pixels for the current density.
        val stroke = 14.dp.toPx()
        // The arc is inset by half the stroke on every side so the stroke stays inside the canvas:
        // at 400 px across with a 28 px stroke, topLeft is (14, 14) and the arc box is 372 px.
        val topLeft = Offset(stroke / 2, stroke / 2)
        val arcSize = Size(size.width - stroke, size.height - stroke)
        // Angles run clockwise from the right, so 135° starts at the lower left and a 270° sweep
        // ends at the lower right, leaving the gap at the bottom.
        drawArc(Color(background.toULong()), 135f, 270f, false, topLeft, arcSize, style = Stroke(stroke, cap = StrokeCap.Round))
        // A fraction of 0 draws only the background; 0.5 sweeps the foreground 135°.
        if (fraction > 0f) {
            drawArc(Color(foreground.toULong()), 135f, 270f * fraction, false, topLeft, arcSize,
                style = Stroke(stroke, cap = StrokeCap.Round))
        }
    }
    return Unit
}

/**
 * From 10 Mbps up the figure has no decimals, e.g. 87.46 shows "87"; below that one decimal, e.g.
 * 4.26 shows "4.3", with the device locale's separator.
 */
private fun formatSpeed(mbps: Float): String =
    if (mbps >= 10f) String.format(Locale.getDefault(), "%.0f", mbps) else String.format(Locale.getDefault(), "%.1f", mbps)
