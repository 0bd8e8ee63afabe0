/*
 * Renders the connection tab from the view model's VPN state and the best-connection scanner's
 * scan state and last result. It shows exactly one view, checked in this order: the scan screen
 * while a scan is open, the speed test, the best-connection entry page, and otherwise the main
 * page with status, tools and plan groups. Plan details are fetched once per token into local
 * state that only the plan group reads. The top-level functions below hold the actions those views
 * call, and they write through the MutableState holders passed to them. The rest turn server
 * timestamps, byte counts and seconds into display text.
 */
package com.quadanor.app.ui

import android.icu.text.DateFormat
import android.icu.util.ULocale
import android.text.format.DateUtils
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quadanor.app.R
import com.quadanor.app.api.ApiClient
import s0.runComposable
import com.quadanor.app.connectiontest.ScanRow
import com.quadanor.app.connectiontest.LastScanResult
import com.quadanor.app.connectiontest.BestScanState
import com.quadanor.app.connectiontest.BestConnectionScanner
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.Date
import java.util.Locale
import com.quadanor.app.ui.AppColors as C

/**
 * The token keys the plan fetch and goes to every scan start. The userRole is passed unchanged to
 * the scanner. The onConnect callback receives a node id and a transport, from either a scan row
 * or the last result.
 */
@Composable
fun ConnectionScreen(
    vm: VpnViewModel,
    token: String,
    userRole: String? = null,
    onConnect: (nodeId: String, transport: String) -> Unit = StringPairFunction(1) as (String, String) -> Unit,
    requestVpnPermission: (onGranted: () -> Unit) -> Unit = {},
    notificationCount: Int = 0,
    onOpenNotifications: () -> Unit = {},
) {
    // The State object itself is kept as well as the delegated value, so that helpers given
    // stateDelegate read the latest value when they run rather than a captured snapshot.
    val stateDelegate = vm.state.collectAsState()
    val state by stateDelegate
    val bestConnection = vm.bestConnection
    // startScan receives this holder and reads includeSpeed from it at click time, so a rescan
    // repeats the previous scan's choice.
    val scanStateDelegate = bestConnection.state.collectAsState()
    val scanState by scanStateDelegate
    val lastScan by bestConnection.lastResult.collectAsState()
    @Suppress("UNCHECKED_CAST")
    val includeSpeedDelegate = rememberSaveable(init = ScannerAction(bestConnection, 0) as () -> MutableState<Boolean>)
    var includeSpeed by includeSpeedDelegate
    // This holds the key of the scan row whose connect was last tapped. It uses plain remember, so
    // recreation loses it.
    val connectingKeyDelegate = remember { mutableStateOf<String?>(null) }
    var connectingKey by connectingKeyDelegate

    // The effect re-runs on every status change. Once the status is neither CONNECTING nor
    // DISCONNECTING, the key is cleared, so no row stays marked as connecting after the attempt
    // ends.
    LaunchedEffect(state.status) {
        if (state.status != VpnStatus.CONNECTING && state.status != VpnStatus.DISCONNECTING) {
            connectingKey = null
        }
    }

    // Each plan field starts null, and its row appears only after the fetch sets it.
    val productLabelDelegate = remember { mutableStateOf<String?>(null) }
    var productLabel by productLabelDelegate
    var usedBytes by remember { mutableStateOf<Long?>(null) }
    var expiryMs by remember { mutableStateOf<Long?>(null) }
    var autoRenews by remember { mutableStateOf(false) }
    // This stays true until the fetch coroutine ends; the finally block clears it even on the
    // early return.
    var planLoading by remember { mutableStateOf(true) }
    val showSpeedTestDelegate = remember { mutableStateOf(false) }
    var showSpeedTest by showSpeedTestDelegate
    // The entry page flag is saveable but the speed-test flag is not, so recreation closes the
    // speed test while the entry page stays open.
    val showBestEntryDelegate = rememberSaveable { mutableStateOf(false) }
    var showBestEntry by showBestEntryDelegate

    // A new token cancels the running fetch and starts another.
    LaunchedEffect(token) {
        try {
            // A failed status call returns at once and leaves the plan fields as they were.
            val status = runCatching { ApiClient.fetchSubscriptionStatus(token) }.getOrNull()
                ?: return@LaunchedEffect
            usedBytes = status.dataUsedBytes
            // An expiry shows only if it parses, the service is not refused, and it is still ahead
            // of now; a past expiry yields null and hides the row.
            expiryMs = parseServerInstantMs(status.expiresAt)
                ?.takeIf { !status.refusesService && it > System.currentTimeMillis() }
            // A null autoRenew counts as not renewing.
            autoRenews = status.autoRenew == true
            // Without a plan name, look the plan id up in the trial plans first, then the regular plans.
            productLabel = status.planName?.trim()?.takeIf { it.isNotEmpty() } ?: run {
                // Both lists are fetched before either is searched. A failed fetch becomes null,
                // and if neither list holds the id the label stays null.
                val trials = runCatching { ApiClient.fetchTrialPlans() }.getOrNull()
                val plans = runCatching { ApiClient.fetchPlans() }.getOrNull()
                (trials?.find { it.id == status.planId } ?: plans?.find { it.id == status.planId })?.name
            }
        } finally {
            planLoading = false
        }
    }

    // The scan screen wins over every other view, including an open speed test or entry page.
    if (scanState.open) {
        // This repeats the effect's condition, so a stale key is not shown during the frame before
        // the effect clears it.
        val shownKey =
            if (state.status != VpnStatus.CONNECTING && state.status != VpnStatus.DISCONNECTING) null else connectingKey
        BestConnectionScreen(
            scanState,
            { nodeId, transport -> vm.isConnectedTo(nodeId, transport) },
            shownKey,
            ScannerAction(bestConnection, 1) as () -> Unit,
            { startScan(bestConnection, token, userRole, scanStateDelegate) },
            { row -> selectScanRow(onConnect, connectingKeyDelegate, row) },
        )
        // Each branch draws a whole screen and returns, so nothing below composes under it.
        return
    }

    // The handler exists only while this branch composes, so back closes the speed test instead of
    // leaving the screen.
    if (showSpeedTest) {
        BackHandler { showSpeedTest = false }
        SpeedTestScreen(vm)
        return
    }

    // Copying into a local val lets the null checks below smart-cast inside the lambdas.
    val result = lastScan

    if (showBestEntry) {
        BackHandler { showBestEntry = false }
        Column(
            Modifier
                .fillMaxSize()
                .background(C.bg)
                .widthIn(max = Layout.contentMaxWidth)
        ) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The back icon closes the entry page just as the system back does.
                IconButton(onClick = { showBestEntry = false }, content = ComposableSingletonsConnectionScreenKt.lambda_1 as @Composable () -> Unit)
                Text(
                    stringResource(R.string.best_screen_title),
                    Modifier.semantics { heading() },
                    color = C.text,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            Column(
                Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp)
            ) {
                // Whether the last scanned node is still in the node list.
                val lastNodeAvailable = result != null && state.nodes.any { it.id == result.nodeId }
                // This is false when there is no result; otherwise the view model decides for the
                // result's node and transport.
                val lastConnected = result != null && vm.isConnectedTo(result.nodeId, result.transport)
                // The switch writes straight to the saveable includeSpeed. The connect action
                // hides the entry page even when there is no result.
                BestConnectionEntryCard(
                    includeSpeed,
                    { includeSpeed = it },
                    result,
                    lastNodeAvailable,
                    lastConnected,
                    ConnectionActionThunk(vm, requestVpnPermission, bestConnection, token, userRole, includeSpeedDelegate,
                        showBestEntryDelegate) as () -> Unit,
                    { selectLastResult(result, showBestEntryDelegate, onConnect) },
                )
            }
        }
        return
    }

    // Verified requires connected, so a trafficVerified flag on a non-connected state counts for
    // nothing.
    val connected = state.status == VpnStatus.CONNECTED
    val verified = connected && state.trafficVerified
    // The configuration's first locale formats the expiry date.
    val locale = LocalConfiguration.current.locales[0]

    Column(
        Modifier
            .fillMaxSize()
            .background(C.bg)
            .widthIn(max = Layout.contentMaxWidth)
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 8.dp, end = 10.dp, bottom = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                stringResource(R.string.nav_connection),
                Modifier
                    .weight(1f)
                    .semantics { heading() },
                color = C.text,
                fontSize = 24.sp,
                fontWeight = FontWeight.SemiBold,
            )
            NotificationBell(notificationCount, false, onOpenNotifications)
        }
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(22.dp),
        ) {
            RowGroup(stringResource(R.string.connection_group_this)) {
                HomeRow(
                    title = stringResource(R.string.connection_status),
                    showChevron = false,
                    leading = { ConnectionScreenIconContent(connected, verified)() },
                    trailing = { ConnectionScreenStatusText(verified, connected)() },
                )
                // The duration and route rows exist only while connected.
                if (connected) {
                    RowDivider()
                    HomeRow(
                        title = stringResource(R.string.connection_connected_for),
                        showChevron = false,
                        leading = { Icon(Icons.Default.Refresh, contentDescription = null, tint = C.muted) },
                        trailing = { if (state.connectedSinceMs != null) ConnectionScreenElapsedText(stateDelegate)() },
                    )
                    val activeTransport = state.activeTransport
                    if (activeTransport != null) {
                        // methodVisual gives the icon and tint for the active transport.
                        val (icon, tint) = methodVisual(activeTransport)
                        RowDivider()
                        HomeRow(
                            title = stringResource(R.string.connection_route),
                            showChevron = false,
                            leading = { ConnectionScreenToolIcon(icon, tint)() },
                            trailing = { ConnectionScreenTransportText(activeTransport)() },
                        )
                    }
                }
                RowDivider()
                // The public IP row shows in every status, not only when connected.
                PublicIpRowFor(vm, state)
            }

            RowGroup(stringResource(R.string.connection_group_tools)) {
                // The tools content gets the last result and the holders for the entry page, scan
                // state and speed test, and it is invoked on the group's receiver scope.
                ConnectionScreenRowGroupContent(result, showBestEntryDelegate, scanStateDelegate, showSpeedTestDelegate)(this)
            }

            RowGroup(stringResource(R.string.connection_group_plan)) {
                HomeRow(
                    title = stringResource(R.string.connection_current_product),
                    showChevron = false,
                    leading = ComposableSingletonsConnectionScreenKt.lambda_3 as @Composable () -> Unit,
                    trailing = { ConnectionScreenPlanText(productLabelDelegate, stateDelegate)() },
                )
                val used = usedBytes
                if (used != null) {
                    RowDivider()
                    HomeRow(
                        title = stringResource(R.string.connection_data_used),
                        showChevron = false,
                        leading = ComposableSingletonsConnectionScreenKt.lambda_4 as @Composable () -> Unit,
                        trailing = { ConnectionScreenBytesText(used)() },
                    )
                }
                val expiry = expiryMs
                if (expiry != null) {
                    RowDivider()
                    HomeRow(
                        title = stringResource(if (autoRenews) R.string.connection_renews else R.string.connection_expires),
                        showChevron = false,
                        leading = { Icon(Icons.Default.DateRange, contentDescription = null, tint = C.muted) },
                        trailing = { ConnectionScreenDateText(expiry, locale)() },
                    )
                }
                // The spinner shows only while loading with no usage yet. If the fetch fails,
                // planLoading ends false with usedBytes null, which shows neither spinner nor
                // usage row.
                if (planLoading && usedBytes == null) {
                    RowDivider()
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .padding(12.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(
                            Modifier.size(20.dp),
                            color = C.muted,
                            strokeWidth = 2.dp,
                        )
                    }
                }
            }
        }
    }
}

/** The scan screen's "scan again": a new scan with the speed phase as the last one had it. */
fun startScan(scanner: BestConnectionScanner, token: String, userRole: String?, scanState: State<BestScanState>) {
    // The speed choice comes from the scan state's current value, not the entry page switch.
    scanner.start(token, scanState.value.includeSpeed, userRole)
}

/** A result row's connect: remembers which row is connecting, then connects to its node and transport. */
fun selectScanRow(onConnect: (String, String) -> Unit, connectingKey: MutableState<String?>, row: ScanRow) {
    // The key is set before connecting so the row shows as connecting at once; the status effect
    // clears it later.
    connectingKey.value = row.key
    onConnect(row.nodeId, row.transport)
}

/** The entry page's start: asks for the VPN permission a speed phase needs, closes the entry page and scans. */
fun startScanWithPermission(
    vm: VpnViewModel,
    requestVpnPermission: (() -> Unit) -> Unit,
    scanner: BestConnectionScanner,
    token: String,
    userRole: String?,
    includeSpeed: MutableState<Boolean>,
    showBestEntry: MutableState<Boolean>,
) {
    // Permission is asked for only when a speed phase is chosen and the view model reports none
    // granted.
    if (includeSpeed.value && !vm.hasVpnPermission()) {
        requestVpnPermission {}
    }
    // Closing the entry page first means that, once the scan opens, back leads to the main page.
    showBestEntry.value = false
    scanner.start(token, includeSpeed.value, userRole)
}

/** The entry page's "connect to last result". */
fun selectLastResult(result: LastScanResult?, showBestEntry: MutableState<Boolean>, onConnect: (String, String) -> Unit) {
    // The entry page closes whether or not there is a result to connect to.
    showBestEntry.value = false
    if (result != null) {
        onConnect(result.nodeId, result.transport)
    }
}

/** The entry page's include-speed switch starts from the scanner's own default. */
fun createIncludeSpeedState(scanner: BestConnectionScanner): MutableState<Boolean> = mutableStateOf(scanner.defaultIncludeSpeed())

/** The entry page starts closed. */
fun createFalseState(): MutableState<Boolean> = mutableStateOf(false)

/**
 * Compiled-form entries of [ConnectionScreen], one per place it returns from (scan screen, speed
 * test, entry page, main page); [ConnectionScreenLambda] re-enters them.
 */
fun restartConnectionPanel(
    vm: VpnViewModel, token: String, userRole: String?, onConnect: Function2<*, *, *>, requestVpnPermission: Function1<*, *>,
    notificationCount: Int, onOpenNotifications: Function0<*>, changed: Int, defaults: Int, composer: Composer, force: Int,
): Any = reenterConnectionScreen(vm, token, userRole, onConnect, requestVpnPermission, notificationCount, onOpenNotifications, changed, defaults, composer, 0)

/**
 * This matches the entry above but passes kind 1.
 */
fun restartConnectionStatus(
    vm: VpnViewModel, token: String, userRole: String?, onConnect: Function2<*, *, *>, requestVpnPermission: Function1<*, *>,
    notificationCount: Int, onOpenNotifications: Function0<*>, changed: Int, defaults: Int, composer: Composer, force: Int,
): Any = reenterConnectionScreen(vm, token, userRole, onConnect, requestVpnPermission, notificationCount, onOpenNotifications, changed, defaults, composer, 1)

fun restartConnectionActions(
    vm: VpnViewModel, token: String, userRole: String?, onConnect: Function2<*, *, *>, requestVpnPermission: Function1<*, *>,
    notificationCount: Int, onOpenNotifications: Function0<*>, changed: Int, defaults: Int, composer: Composer, force: Int,
): Any = reenterConnectionScreen(vm, token, userRole, onConnect, requestVpnPermission, notificationCount, onOpenNotifications, changed, defaults, composer, 2)

fun restartConnectionDetails(
    vm: VpnViewModel, token: String, userRole: String?, onConnect: Function2<*, *, *>, requestVpnPermission: Function1<*, *>,
    notificationCount: Int, onOpenNotifications: Function0<*>, changed: Int, defaults: Int, composer: Composer, force: Int,
): Any = reenterConnectionScreen(vm, token, userRole, onConnect, requestVpnPermission, notificationCount, onOpenNotifications, changed, defaults, composer, 3)

@Suppress("UNCHECKED_CAST")
private fun reenterConnectionScreen(
    vm: VpnViewModel, token: String, userRole: String?, onConnect: Function2<*, *, *>, requestVpnPermission: Function1<*, *>,
    notificationCount: Int, onOpenNotifications: Function0<*>, changed: Int, defaults: Int, composer: Composer, kind: Int,
): Any {
    // The restart group wraps the call so its scope can be recomposed on its own.
    val c = composer.startRestartGroup(-1117541420)
    runComposable(c) {
        ConnectionScreen(vm, token, userRole, onConnect as (String, String) -> Unit,
            requestVpnPermission as (() -> Unit) -> Unit, notificationCount, onOpenNotifications as () -> Unit)
    }
    // endRestartGroup returns null when the scope needs no restart. Otherwise, the lambda is
    // registered to re-run with the same arguments and with the lowest bit of changed set.
    c.endRestartGroup()?.updateScope(ConnectionScreenLambda(vm, token, userRole, onConnect as Function2<Any?, Any?, Any?>,
        requestVpnPermission as Function1<Any?, Any?>, notificationCount, onOpenNotifications as Function0<Any?>, changed or 1, defaults, kind)
        as (Composer, Int) -> Unit)
    // Unit is returned as Any to match the declared type.
    return Unit
}

/**
 * ICU's medium date style is tried first. If it throws, java.text's medium style formats the same
 * instant in the same locale.
 */
fun formatAppDate(epochMs: Long, locale: Locale): String =
    runCatching {
        DateFormat.getDateInstance(DateFormat.MEDIUM, ULocale.forLocale(locale)).format(Date(epochMs))
    }.getOrElse {
        java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, locale).format(Date(epochMs))
    }

/**
 * Dividing by 1024 moves up one unit at a time. For example, 1536 becomes 1.5 KB and prints "2 KB"
 * with no decimals, while 5368709120 becomes 5 GB and prints "5.00 GB". The default locale sets
 * the decimal separator.
 */
internal fun formatBytes(bytes: Long): String {
    val units = listOf("B", "KB", "MB", "GB", "TB")
    var value = bytes.toDouble()
    var index = 0
    // The index stops at TB, so 2048 TB prints as "2048.00 TB". Negative values never divide and
    // print in B.
    while (value >= 1024.0 && index < units.lastIndex) {
        value /= 1024
        index++
    }
    return if (index <= 1) {
        "%.0f %s".format(value, units[index])
    } else {
        "%.2f %s".format(value, units[index])
    }
}

/** Parses an offset timestamp, an instant, a local date-time (UTC) or a plain date (UTC) into epoch millis. */
fun parseServerInstantMs(raw: String?): Long? {
    // Null, empty or whitespace-only input gives null without trying any parser.
    if (raw == null || raw.isBlank()) return null
    // The parsers run in order and the first success wins, so a value with an offset never reaches
    // the later ones. Text that fails all four gives null.
    return runCatching { OffsetDateTime.parse(raw).toInstant().toEpochMilli() }.getOrNull()
        ?: runCatching { Instant.parse(raw).toEpochMilli() }.getOrNull()
        ?: runCatching { LocalDateTime.parse(raw).toInstant(ZoneOffset.UTC).toEpochMilli() }.getOrNull()
        ?: runCatching {
            // Only the first ten characters are parsed, so a date followed by any other text still
            // yields midnight UTC of that date.
            LocalDate.parse(raw.take(10)).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
        }.getOrNull()
}

/** A whole number of seconds as H:MM:SS, or MM:SS under an hour. */
fun formatHms(seconds: Long): String {
    // Negative inputs clamp to zero and print as 00:00.
    val s = seconds.coerceAtLeast(0)
    return if (s >= 3600) {
        // Locale.ROOT keeps ASCII digits. For example, 3725 prints as 1:02:05 and 125 as 02:05;
        // the minutes wrap with % 60 only in the hour form.
        String.format(Locale.ROOT, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
    } else {
        String.format(Locale.ROOT, "%02d:%02d", s / 60, s % 60)
    }
}
