/*
 * Renders the best-connection scan screen from a BestScanState: a top bar, then a body chosen by
 * the scan phase, plus the entry card that starts a scan or reconnects to the last result. While a
 * scan runs, ProgressCard shows the current step and animated progress, and OK rows found so far
 * are listed without filter or connect actions. Once the scan is Done, the best row gets a
 * highlighted card above the full OK list, and rows whose probe did not succeed are folded into an
 * expandable section. A Failed phase, and a Done scan with no best row, each get their own card
 * with a button that calls the scan-again callback. User actions leave through the callbacks
 * passed in; the screen itself keeps only the list's filter key and the unreachable section's open
 * flag, both held in remember.
 */
@file:JvmName("BestConnectionScreenKt")
@file:JvmMultifileClass

package com.quadanor.app.ui

import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import android.icu.text.DisplayContext
import android.icu.text.RelativeDateTimeFormatter
import android.icu.util.ULocale
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.HourglassEmpty
import androidx.compose.material.icons.filled.WifiOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnScope
import E4.c_2
import E4.e_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quadanor.app.R
import com.quadanor.app.api.flagEmoji
import com.quadanor.app.connectiontest.BestScanState
import com.quadanor.app.connectiontest.LastScanResult
import com.quadanor.app.connectiontest.ProbeStatus
import com.quadanor.app.connectiontest.ScanPhase
import com.quadanor.app.connectiontest.ScanRow
import java.util.Locale

/**
 * Pale background for the best-result card, paired there with a green border so the winner stands
 * apart from the plain bgCard cards.
 */
private val BestTint = Color(0xFFF1FBF4)
/**
 * Shared corner shape for every card on this screen, so the best card, lists and status cards line
 * up visually.
 */
private val CardShape = RoundedCornerShape(12.dp)

/**
 * Entry point for the scan screen; the caller owns BestScanState and every side effect, and this
 * function only decides which cards to show for the current phase and forwards taps to the
 * callbacks.
 */
@Composable
fun BestConnectionScreen(
    state: BestScanState,
    isConnectedTo: (String, String) -> Boolean,
    selectedKey: String?,
    onClose: () -> Unit,
    onScanAgain: () -> Unit,
    onConnect: (ScanRow) -> Unit,
) {
    // The system back gesture goes to onClose, the same callback as the close icon and the cancel
    // button, so back also leaves while a scan is running.
    BackHandler(onBack = onClose)
    // Rows are split by probe status: ok holds only ProbeStatus.OK rows for the result lists, and
    // unreachable holds every other status for the collapsible section, so each row lands in
    // exactly one of the two.
    val ok = state.rows.filter { it.status == ProbeStatus.OK }
    val unreachable = state.rows.filter { it.status != ProbeStatus.OK }
    // Both pieces of UI state live in remember, so they last across recompositions but reset to
    // null and false whenever the screen leaves composition.
    var filterKey by remember { mutableStateOf<String?>(null) }
    var showUnreachable by remember { mutableStateOf(false) }

    Box(
        modifier = Modifier.fillMaxSize().background(AppColors.bg),
        contentAlignment = Alignment.TopCenter,
    ) {
        Column(modifier = Modifier.fillMaxSize().widthIn(max = Layout.contentMaxWidth)) {
            ScanTopBar(state, onClose, onScanAgain)
            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())
                    .padding(start = 16.dp, end = 16.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The phase picks the body: Failed shows the error card, Done shows results, and
                // any other phase is treated as in progress.
                when (val p = state.phase) {
                    is ScanPhase.Failed -> FailedCard(tooMany = p.tooMany, onRetry = onScanAgain)
                    ScanPhase.Done -> {
                        val best = state.best
                        // A Done scan can end with no best row; then the empty-state card replaces
                        // both the best card and the full results list.
                        if (best != null) {
                            BestCard(
                                row = best,
                                connected = isConnectedTo(best.nodeId, best.transport),
                                selected = selectedKey == best.key,
                                onClick = { onConnect(best) },
                            )
                            SectionHeader(stringResource(R.string.best_all_results))
                            ResultList(
                                ok, true, filterKey,
                                { k -> filterKey = if (filterKey == k) null else k },
                                isConnectedTo, selectedKey, onConnect,
                            )
                        } else {
                            EmptyStateCard(onScanAgain)
                        }
                        // The unreachable section is shown after a Done scan whether or not a best
                        // row exists, and only when at least one row did not return OK.
                        if (unreachable.isNotEmpty()) {
                            UnreachableSection(unreachable, showUnreachable, { showUnreachable = !showUnreachable })
                        }
                    }
                    else -> {
                        // Progress is drawn from the phase object itself, so the bar and step
                        // indicator follow each new phase emitted in state.
                        ProgressCard(p, state.includeSpeed)
                        if (ok.isNotEmpty()) {
                            SectionHeader(stringResource(R.string.best_results_so_far))
                            // Partial results get no filter key, a no-op filter callback, no
                            // selected key and a no-op connect, so rows listed during the scan
                            // cannot select or connect.
                            ResultList(ok, false, null, {}, StringPairFunction(0) as (String, String) -> Boolean, null, {})
                        }
                    }
                }
            }
        }
    }
}

/**
 * Top bar with close icon, title and one phase-dependent text action on the right; the large end
 * padding keeps that action clear of the screen's trailing edge.
 */
@Composable
internal fun ScanTopBar(state: BestScanState, onClose: () -> Unit, onScanAgain: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = 4.dp, top = 4.dp, end = 60.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onClose) {
            Icon(Icons.Filled.Close, contentDescription = null, tint = AppColors.text)
        }
        Text(
            text = stringResource(R.string.best_screen_title),
            color = AppColors.text, fontSize = 18.sp, fontWeight = FontWeight.Bold,
            maxLines = 1, overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f).semantics { heading() },
        )
        // While running, the right-hand action is Cancel and calls onClose, so cancelling also
        // closes the screen. Scan again appears only after Done or Failed; any other idle phase
        // shows no action.
        if (state.running) {
            TextButton(onClick = onClose) {
                Text(stringResource(R.string.best_cancel), color = AppColors.red)
            }
        } else if (state.phase == ScanPhase.Done || state.phase is ScanPhase.Failed) {
            TextButton(onClick = onScanAgain) {
                Text(stringResource(R.string.best_scan_again), color = AppColors.red)
            }
        }
    }
}

/**
 * Draws the numbered scan steps. Each step keeps a fixed position (0 check, 1 speed, 2 done) even
 * when the speed step is omitted, so index compares against the same positions in both layouts.
 */
@Composable
internal fun StepIndicator(index: Int, includeSpeed: Boolean) {
    val steps = buildList {
        add(0 to stringResource(R.string.best_step_check))
        if (includeSpeed) add(1 to stringResource(R.string.best_step_speed))
        add(2 to stringResource(R.string.best_step_done))
    }
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
        // The shown number comes from i, the list index, not pos. Without speed, the done step has
        // pos 2 but shows "2". With speed and index 1, check is done (green tick), speed is active
        // (red "2") and done is pending (grey "3").
        steps.forEachIndexed { i, (pos, label) ->
            val active = pos == index
            // A step counts as done when its position is before the current index, so every step
            // before the active one shows a tick instead of its number.
            val done = pos < index
            Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                Box(
                    modifier = Modifier.size(22.dp).clip(CircleShape).background(
                        if (done) AppColors.green else if (active) AppColors.red else AppColors.border,
                    ),
                    contentAlignment = Alignment.Center,
                ) {
                    if (done) Icon(Icons.Filled.Check, null, Modifier.size(14.dp), tint = Color.White)
                    else Text(
                        String.format(Locale.getDefault(), "%d", i + 1),
                        color = if (active) Color.White else AppColors.muted,
                        fontSize = 11.sp, fontWeight = FontWeight.Bold,
                    )
                }
                Spacer(Modifier.height(4.dp))
                Text(
                    label,
                    color = if (active) AppColors.text else AppColors.muted,
                    fontSize = 12.sp,
                    fontWeight = if (active) FontWeight.Bold else FontWeight.Normal,
                    textAlign = TextAlign.Center, lineHeight = 15.sp, maxLines = 2,
                )
            }
        }
    }
}

@Composable
internal fun ProgressCard(phase: ScanPhase, includeSpeed: Boolean) {
    // Target progress in 0..1. Checking uses done over total, for example 3 of 12 gives 0.25; a
    // total of 0 gives 0 instead of dividing by zero. SpeedTesting uses the phase's own fraction,
    // and any other phase gives 0.
    val target = when (phase) {
        is ScanPhase.Checking -> if (phase.total > 0) phase.done.toFloat() / phase.total else 0f
        is ScanPhase.SpeedTesting -> phase.fraction
        else -> 0f
    }
    // Each new target is approached over a 300 ms tween, so progress jumps between phase updates
    // show as smooth movement on the bar.
    val progress by animateFloatAsState(target, animationSpec = tween(300), label = "scan-progress")
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = CardShape,
        colors = CardDefaults.cardColors(containerColor = AppColors.bgCard),
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            // Phase maps to step positions 0, 1 and 2 to match StepIndicator; any phase other than
            // Checking or SpeedTesting is shown as the final step.
            StepIndicator(
                index = when (phase) {
                    is ScanPhase.Checking -> 0
                    is ScanPhase.SpeedTesting -> 1
                    else -> 2
                },
                includeSpeed = includeSpeed,
            )
            Spacer(Modifier.height(14.dp))
            LinearProgressIndicator(
                progress = { progress },
                modifier = Modifier.fillMaxWidth(),
                color = AppColors.red,
            )
        }
    }
}

/**
 * Collapsible list of rows whose probe did not return OK; the header shows the count and toggles
 * the expanded flag owned by the caller.
 */
@Composable
private fun UnreachableSection(items: List<ScanRow>, expanded: Boolean, onToggle: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = CardShape,
        colors = CardDefaults.cardColors(containerColor = AppColors.bgCard),
    ) {
        Column {
            // The whole header row is the click target, so a tap anywhere on it, not just on the
            // chevron, flips the expanded flag.
            Row(
                modifier = Modifier.fillMaxWidth().clickable(onClick = onToggle).padding(horizontal = 14.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(stringResource(R.string.best_unreachable_count, items.size), color = AppColors.muted, fontSize = 12.sp, modifier = Modifier.weight(1f))
                Icon(if (expanded) Icons.Filled.ExpandLess else Icons.Filled.ExpandMore, null, Modifier.size(20.dp), tint = AppColors.subtle)
            }
            // Rows are composed only while expanded, with the default enter and exit animation
            // when the flag flips.
            AnimatedVisibility(visible = expanded) {
                Column(modifier = Modifier.padding(start = 14.dp, end = 14.dp, bottom = 8.dp)) {
                    for (r in items) {
                        Row(modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                            Text(flagEmoji(r.countryCode), fontSize = 14.sp)
                            Column(modifier = Modifier.weight(1f).padding(start = 6.dp)) {
                                Text(r.shortName, color = AppColors.text, fontSize = 13.sp,
                                    maxLines = 1, overflow = TextOverflow.Ellipsis)
                                Text(methodDisplayLabel(r.transport), color = AppColors.muted, fontSize = 10.sp)
                            }
                            // The right column gives the failure reason, looked up from the row's
                            // status through reasonRes.
                            Text(
                                stringResource(reasonRes(r.status)),
                                color = AppColors.muted,
                                fontSize = 11.sp, modifier = Modifier.padding(start = 8.dp),
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Maps a probe status to its reason string. The when has no else branch, so adding a ProbeStatus
 * value stops this from compiling until a branch is added for it.
 */
private fun reasonRes(status: ProbeStatus): Int = when (status) {
    ProbeStatus.TIMEOUT -> R.string.best_reason_timeout
    ProbeStatus.REFUSED -> R.string.best_reason_refused
    ProbeStatus.BLOCKED -> R.string.best_reason_blocked
    ProbeStatus.DNS -> R.string.best_reason_dns
    ProbeStatus.OK -> R.string.best_reason_timeout
}

/**
 * Highlighted card for the chosen best row; it holds only the tint and border, and BestCardContent
 * receives the row, both flags and the click callback.
 */
@Composable
internal fun BestCard(row: ScanRow, connected: Boolean, selected: Boolean, onClick: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = CardShape,
        colors = CardDefaults.cardColors(containerColor = BestTint),
        border = BorderStroke(1.5.dp, AppColors.green),
    ) {
        BestCardContent(row, connected, selected, onClick)
    }
}

/**
 * Card that holds the result rows. rankColor, filterKey and the callbacks are not used here but
 * handed on to ResultListLambda, which builds the card body.
 */
@Composable
internal fun ResultList(
    items: List<ScanRow>,
    rankColor: Boolean,
    filterKey: String?,
    onFilterChange: (String) -> Unit,
    isConnectedTo: (String, String) -> Boolean,
    selectedKey: String?,
    onConnect: (ScanRow) -> Unit,
) {
    // The callbacks are cast to the types ResultListLambda takes, and the resulting object is cast
    // back to a ColumnScope composable so it can serve as the Card content.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = CardShape,
        colors = CardDefaults.cardColors(containerColor = AppColors.bgCard),
        content = ResultListLambda(items, rankColor, filterKey, onFilterChange as c_2, isConnectedTo as e_2, selectedKey,
            onConnect as c_2) as @Composable ColumnScope.() -> Unit,
    )
}

/**
 * One result row: flag, name, transport, optional download and connect-failure notes, and either a
 * ping value or a reason on the right. When expanded it also shows a metric grid and a connect
 * button.
 */
@Composable
internal fun ResultRow(
    row: ScanRow,
    expandable: Boolean,
    showDetails: Boolean,
    onClick: () -> Unit,
    connected: Boolean,
    connecting: Boolean,
    onConnect: () -> Unit,
) {
    // tcpDesc is null whenever tcpMs is null; the ping indicator below needs it to be non-null.
    val tcpDesc = row.tcpMs?.let { stringResource(R.string.best_ms, it.toInt()) }
    val pingLabel = stringResource(R.string.best_ping)
    // The row is clickable only when expandable. animateContentSize comes before padding, so the
    // height change when details open or close is animated.
    Column(
        modifier = Modifier.fillMaxWidth()
            .then(if (expandable) Modifier.clickable(onClick = onClick) else Modifier)
            .animateContentSize()
            .padding(horizontal = 14.dp, vertical = 12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(flagEmoji(row.countryCode), fontSize = 20.sp)
            Spacer(Modifier.width(10.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(row.shortName, color = AppColors.text, fontSize = 15.sp, fontWeight = FontWeight.Medium,
                    maxLines = 1, overflow = TextOverflow.Ellipsis)
                // The download figure is appended only when the row has a speed result with a
                // download value, and the connect-failure note only when speedConnectFailed is
                // set; both may appear together, each preceded by two spaces.
                val downText = row.speed?.downMbps?.let { "\u2193 " + stringResource(R.string.best_mbps, formatMbps(it)) }
                val failText = if (row.speedConnectFailed) stringResource(R.string.best_couldnt_connect) else null
                Text(
                    buildAnnotatedString {
                        withStyle(SpanStyle(color = AppColors.muted)) {
                            append(methodDisplayLabel(row.transport))
                        }
                        if (downText != null) {
                            append("  ")
                            withStyle(SpanStyle(color = AppColors.blue, fontWeight = FontWeight.Medium)) {
                                append(downText)
                            }
                        }
                        if (failText != null) {
                            append("  ")
                            withStyle(SpanStyle(color = AppColors.orange, fontWeight = FontWeight.Medium)) {
                                append(failText)
                            }
                        }
                    },
                    fontSize = 12.sp, lineHeight = 16.sp,
                )
            }
            Spacer(Modifier.width(8.dp))
            // The ping dot and value appear only for OK rows that have a TCP time; any other case,
            // including OK without a TCP time, shows the reason text for the status instead.
            if (row.status == ProbeStatus.OK && tcpDesc != null) {
                Row(
                    modifier = Modifier.clearAndSetSemantics(MetricGridAdapter(pingLabel, tcpDesc, 1) as SemanticsPropertyReceiver.() -> Unit),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // tcpMs is non-null here because tcpDesc was built from it. The dot colour
                    // comes from pingColor, for example 120 gives amber.
                    Box(modifier = Modifier.size(8.dp).clip(CircleShape).background(pingColor(row.tcpMs!!)))
                    Spacer(Modifier.width(6.dp))
                    Text(tcpDesc, color = AppColors.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                }
            } else {
                Text(
                    stringResource(reasonRes(row.status)),
                    modifier = Modifier.widthIn(max = 160.dp),
                    color = AppColors.muted, fontSize = 12.sp,
                    textAlign = TextAlign.End, lineHeight = 16.sp,
                )
            }
            if (expandable) {
                Spacer(Modifier.width(4.dp))
                Icon(if (showDetails) Icons.Filled.ExpandLess else Icons.Filled.ExpandMore, null, Modifier.size(20.dp), tint = AppColors.subtle)
            }
        }
        AnimatedVisibility(visible = showDetails) {
            Column(
                modifier = Modifier.padding(start = 30.dp, top = 12.dp),
            ) {
                // Up to five label/value pairs are collected in a fixed order: TCP, TLS, download,
                // upload, VPN ping. Each is added only when its value is present.
                val labels = buildList {
                    row.tcpMs?.let { add(stringResource(R.string.best_tcp) to stringResource(R.string.best_ms, it.toInt())) }
                    row.tlsMs?.let { add(stringResource(R.string.best_tls) to stringResource(R.string.best_ms, it.toInt())) }
                    val speed = row.speed
                    if (speed != null) {
                        speed.downMbps?.let { add(stringResource(R.string.best_download) to stringResource(R.string.best_mbps, formatMbps(it))) }
                        speed.upMbps?.let { add(stringResource(R.string.best_upload) to stringResource(R.string.best_mbps, formatMbps(it))) }
                        speed.tunnelPingMs?.let { add(stringResource(R.string.best_vpn_ping) to stringResource(R.string.best_ms, it.toInt())) }
                    }
                }
                // The first four metrics fill one grid and any remainder goes in a second grid.
                // With all five present, the second grid holds only the VPN ping.
                MetricGrid(labels.take(4))
                if (labels.size > 4) {
                    Spacer(Modifier.height(10.dp))
                    MetricGrid(labels.drop(4))
                }
                Spacer(Modifier.height(12.dp))
                // The details panel always uses the outlined, unfilled connect button.
                ConnectButton(connected, connecting, false, onConnect)
            }
        }
    }
}

/**
 * Draws nothing for an empty list; otherwise MetricGridContent builds the layout inside
 * BoxWithConstraints from the pairs.
 */
@Composable
internal fun MetricGrid(labels: List<Pair<String, String>>) {
    if (labels.isEmpty()) return
    BoxWithConstraints(modifier = Modifier.fillMaxWidth(), content = MetricGridContent(labels) as @Composable BoxWithConstraintsScope.() -> Unit)
}

/**
 * Turns a latency into a quality label. Each bound is exclusive: 79 is excellent, 80 to 149 good,
 * 150 to 299 fair (amber), 300 and above poor (red). For example, 120 gives good in green.
 */
@Composable
internal fun QualityPill(ms: Int) {
    val (labelRes, color) = when {
        ms < 80 -> R.string.best_q_excellent to AppColors.green
        ms < 150 -> R.string.best_q_good to AppColors.green
        ms < 300 -> R.string.best_q_fair to AppColors.amber
        else -> R.string.best_q_poor to AppColors.red
    }
    // The pill background is its label colour at 12% alpha, so each quality level keeps its colour
    // as both a tint and the text colour.
    Surface(shape = RoundedCornerShape(20.dp), color = color.copy(alpha = 0.12f)) {
        Text(
            stringResource(labelRes),
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 3.dp),
            color = color, fontSize = 11.sp, fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Connect button with three states: connected (disabled with a green outline, and the callback is
 * never used), connecting (spinner and disabled), and idle. filled picks a solid or an outlined
 * style.
 */
@Composable
internal fun ConnectButton(connected: Boolean, connecting: Boolean, filled: Boolean, onClick: () -> Unit) {
    if (connected) {
        // Already connected: show a disabled, green-outlined button instead of a connect action.
        OutlinedButton(
            onClick = {},
            modifier = Modifier.fillMaxWidth(),
            enabled = false,
            shape = RoundedCornerShape(10.dp),
            border = BorderStroke(1.dp, AppColors.green.copy(alpha = 0.5f)),
        ) {
            Text(stringResource(R.string.best_connected), color = AppColors.green, fontWeight = FontWeight.SemiBold)
        }
        // Returning early means the connecting and filled arguments have no effect once connected
        // is true.
        return
    }
    // The content is shared by both button styles; the spinner is white on the filled red button
    // and red on the outlined one, so it contrasts with either background.
    val content: @Composable RowScope.() -> Unit = {
        if (connecting) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = if (filled) Color.White else AppColors.red,
                strokeWidth = 2.dp,
            )
            Spacer(Modifier.width(8.dp))
        }
        Text(stringResource(R.string.best_connect), fontWeight = FontWeight.SemiBold)
    }
    // In both styles, enabled is false while connecting, so repeated taps cannot start a second
    // connect. The filled style's disabled colours keep a red background and white text while
    // disabled.
    if (filled) {
        Button(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
            enabled = !connecting,
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = AppColors.red,
                disabledContainerColor = AppColors.red.copy(alpha = 0.7f),
                disabledContentColor = Color.White,
            ),
            content = content,
        )
    } else {
        OutlinedButton(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
            enabled = !connecting,
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.outlinedButtonColors(contentColor = AppColors.red),
            border = BorderStroke(1.dp, AppColors.red),
            content = content,
        )
    }
}

/**
 * Entry card that starts a scan and offers the last scan's result; every argument goes to
 * BestConnectionEntryCardContent, which builds the card body.
 */
@Composable
fun BestConnectionEntryCard(
    includeSpeed: Boolean,
    onIncludeSpeedChange: (Boolean) -> Unit,
    lastScan: LastScanResult?,
    lastConnecting: Boolean,
    lastConnected: Boolean,
    onStart: () -> Unit,
    onConnectLast: () -> Unit,
) {
    // Arguments are passed in a different order from this function's parameters: onStart comes
    // third and lastConnected comes before lastConnecting.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = CardShape,
        colors = CardDefaults.cardColors(containerColor = AppColors.bgCard),
        // The fourth value is whether the last result's node is still offered, so it decides
        // whether the connect button shows.
        content = BestConnectionEntryCardContent(includeSpeed, onIncludeSpeedChange, onStart, lastScan, lastConnected,
            lastConnecting, onConnectLast) as @Composable ColumnScope.() -> Unit,
    )
}

/**
 * Compact green tick with the connected label, padded horizontally to sit inline beside other row
 * content.
 */
@Composable
internal fun ConnectedLabel() {
    Row(modifier = Modifier.padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Filled.CheckCircle, null, Modifier.size(16.dp), tint = AppColors.green)
        Spacer(Modifier.width(4.dp))
        Text(stringResource(R.string.best_connected), color = AppColors.green, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Shown for a Failed phase. tooMany switches the icon to an hourglass, changes the message and
 * hides the retry button; otherwise a cloud-off icon, the failure message and a retry button are
 * shown.
 */
@Composable
internal fun FailedCard(tooMany: Boolean, onRetry: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = CardShape,
        colors = CardDefaults.cardColors(containerColor = AppColors.bgCard),
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 28.dp),
        ) {
            Box(
                modifier = Modifier.size(56.dp).clip(CircleShape).background(AppColors.orangeBg),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    if (tooMany) Icons.Filled.HourglassEmpty else Icons.Filled.CloudOff,
                    null, Modifier.size(28.dp), tint = AppColors.orange,
                )
            }
            Spacer(Modifier.height(14.dp))
            Text(
                stringResource(if (tooMany) R.string.best_too_many else R.string.best_failed),
                color = AppColors.text, fontSize = 14.sp, textAlign = TextAlign.Center,
                lineHeight = 20.sp,
            )
            // A retry button is shown only for failures other than tooMany.
            if (!tooMany) {
                Spacer(Modifier.height(18.dp))
                Button(onRetry, shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = AppColors.red)) {
                    Text(stringResource(R.string.best_retry), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}

/**
 * Shown when a scan finishes Done with no best row; its button calls the same scan-again callback
 * as the top bar.
 */
@Composable
internal fun EmptyStateCard(onScanAgain: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = CardShape,
        colors = CardDefaults.cardColors(containerColor = AppColors.bgCard),
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 28.dp),
        ) {
            Box(
                modifier = Modifier.size(56.dp).clip(CircleShape).background(AppColors.orangeBg),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Filled.WifiOff, null, Modifier.size(28.dp), tint = AppColors.orange)
            }
            Spacer(Modifier.height(14.dp))
            Text(stringResource(R.string.best_empty_title), color = AppColors.text, fontSize = 16.sp, fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center)
            Spacer(Modifier.height(6.dp))
            Text(stringResource(R.string.best_empty_body), color = AppColors.muted, fontSize = 13.sp, textAlign = TextAlign.Center,
                lineHeight = 18.sp)
            Spacer(Modifier.height(18.dp))
            Button(onScanAgain, shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(containerColor = AppColors.red)) {
                Text(stringResource(R.string.best_scan_again), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}

/**
 * Muted section title marked as a heading, so screen readers can jump between the sections of the
 * results list.
 */
@Composable
internal fun SectionHeader(text: String) {
    Text(
        text,
        color = AppColors.muted, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
        modifier = Modifier.padding(start = 4.dp, top = 4.dp, end = 4.dp).semantics { heading() },
    )
}

/**
 * Small red-tinted label for a method name, drawn on redLight with red text.
 */
@Composable
internal fun MethodChip(label: String) {
    Surface(shape = RoundedCornerShape(8.dp), color = AppColors.redLight) {
        Text(
            label,
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
            color = AppColors.red, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Colour for a ping time, used for the result row's dot. Each bound is exclusive: 99 is green, 100
 * to 249 amber, 250 and above red. These bounds differ from QualityPill's.
 */
private fun pingColor(ms: Int): Color = when {
    ms < 100 -> AppColors.green
    ms < 250 -> AppColors.amber
    else -> AppColors.red
}

/**
 * Speeds of 10 or more drop the decimals and smaller ones keep one: 12.34 gives "12" and 9.87
 * gives "9.9". The default locale sets the decimal separator.
 */
internal fun formatMbps(v: Float): String =
    if (v >= 10f) String.format(Locale.getDefault(), "%.0f", v) else String.format(Locale.getDefault(), "%.1f", v)

/**
 * Formats how long ago a timestamp was, as whole minutes, hours or days in the device locale's
 * short style, using the ICU formatter.
 */
internal fun relativeTime(whenMillis: Long): String {
    return try {
        val fmt = RelativeDateTimeFormatter.getInstance(
            ULocale.forLocale(java.util.Locale.getDefault()),
            null,
            RelativeDateTimeFormatter.Style.SHORT,
            DisplayContext.CAPITALIZATION_NONE,
        )
        // Integer division truncates: 90 seconds gives 1 minute. A timestamp in the future gives a
        // negative value, which is clamped to 0 and so reads as now.
        var minutes = (System.currentTimeMillis() - whenMillis) / 60_000
        if (minutes < 0) minutes = 0
        // Anything under one minute, including clamped future times, uses the absolute now unit
        // instead of "0 minutes ago".
        if (minutes < 1) fmt.format(RelativeDateTimeFormatter.Direction.PLAIN, RelativeDateTimeFormatter.AbsoluteUnit.NOW)
        else {
            // Units step up at 60 minutes and at one day, each by truncating division: 59 gives 59
            // minutes, 90 gives 1 hour, and 1500 gives 1 day, since 1500 / 1440 = 1.
            val (n, unit) = when {
                minutes < 60 -> minutes.toDouble() to RelativeDateTimeFormatter.RelativeUnit.MINUTES
                minutes < 24 * 60 -> (minutes / 60).toDouble() to RelativeDateTimeFormatter.RelativeUnit.HOURS
                else -> (minutes / (24 * 60)).toDouble() to RelativeDateTimeFormatter.RelativeUnit.DAYS
            }
            // LAST direction makes the value read as past time, for example 3 minutes becomes "3
            // min. ago" in short English style. Any throwable raised while formatting is caught
            // below, and the function returns an empty string instead.
            fmt.format(n, RelativeDateTimeFormatter.Direction.LAST, unit)
        }
    } catch (_: Throwable) { "" }
}

/** Wrap interpolated substrings so they read the same inside an RTL sentence. */
internal fun bidiIsolate(s: String): String = "\u2068$s\u2069"

/** The progress card's ring reads the eased progress through this. */
internal fun progressCardAnimated(animated: State<*>): Float = animated.value as Float
