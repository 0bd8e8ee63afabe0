/*
 * Draws the VPN tab from the view model's state flow: a power orb that connects or disconnects, a
 * status line, rows for location and connection method, and at most one plan banner. Two saveable
 * flags, showLocations and showMethods, open the location and method panels. The panels' clicks
 * clear the flag and pass the choice to the caller's onNodeSelected or onProtocolSelected, so this
 * screen never stores a choice itself. On wide windows the location list sits beside the main
 * column instead of over it. Most composables here are a plain wrapper plus a function that opens
 * a restart group with a fixed key, draws, and registers a lambda that calls it again with the
 * same arguments.
 */
package com.quadanor.app.ui

import androidx.compose.material.icons.filled.OfflineBolt
import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.HourglassTop
import androidx.compose.material.icons.filled.Hub
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quadanor.app.R
import com.quadanor.app.api.VpnConfig
import com.quadanor.app.api.VpnNode
import com.quadanor.app.api.nodeDisplayName
import kotlinx.coroutines.launch
import s0.runComposable
import java.time.Duration
import java.time.Instant
import java.util.Locale

// The VPN tab: power orb, location and connection-method rows with their panels, plan banners.

/**
 * Tab 0. The orb connects to [recentNodeId] ("auto" or a node id; null counts as "auto") and
 * disconnects again. The location and method rows open their panels; a choice goes to
 * [onNodeSelected] or [onProtocolSelected] (method key and the node to re-apply it on), which
 * store it and reconnect a tunnel that is up.
 */
@Composable
fun VpnScreen(
    vm: VpnViewModel,
    token: String,
    recentNodeId: String?,
    selectedProtocol: String,
    onProtocolSelected: (String, String?) -> Unit,
    onNodeSelected: (String) -> Unit,
) {
    // Hands every argument on in declared order, then zeros and currentComposer, the same calling
    // shape each wrapper in this file uses for its restart-group function.
    recomposeViewModelScreen(vm, token, recentNodeId, selectedProtocol, onProtocolSelected, onNodeSelected, 0, 0, currentComposer, 0)
}

/** What [VpnScreen] draws, through its compiled-form entry [recomposeViewModelScreen]. */
@Composable
internal fun VpnContent(
    vm: VpnViewModel,
    token: String,
    recentNodeId: String?,
    selectedProtocol: String,
    onProtocolSelected: (String, String?) -> Unit,
    onNodeSelected: (String) -> Unit,
) {
    // Reading value here subscribes this composition to the state flow, so every new VpnUiState
    // redraws the tab. stateHolder itself also goes to the method row and the elapsed-time cell,
    // so they can read the latest state themselves.
    val stateHolder = vm.state.collectAsState()
    val state = stateHolder.value
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Saveable, so an open panel stays open across a configuration change such as rotation. Both
    // flags start false and change only through the open and close actions further down.
    val showLocations = rememberSaveable { mutableStateOf(false) }
    val showMethods = rememberSaveable { mutableStateOf(false) }

    val nodes = state.nodes
    // Every node takes part in naming, so two unnamed nodes of one country are told apart.
    val caNodes = nodes
    // A null recentNodeId means no choice is stored yet, and it is treated exactly like an
    // explicit "auto".
    val selectedNodeId = recentNodeId ?: "auto"
    val isAuto = selectedNodeId == "auto"
    // If the stored id is not in the current node list, selectedNode is null while isAuto is
    // false, and the location label then falls back to the choose-location prompt.
    val selectedNode = if (isAuto) null else nodes.firstOrNull { it.id == selectedNodeId }
    val autoTarget = pickAutoNode(nodes)
    // Only CONNECTED counts here, so CONNECTING neither tints the map nor shows the timer row.
    val connected = state.status == VpnStatus.CONNECTED

    // Android asks once for the right to run a VPN; the connect goes ahead when it is given.
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) vm.connect(token, selectedNodeId)
    }
    // Acts on the status at the time of the tap. A tunnel that is up or coming up is dropped, and
    // DISCONNECTING ignores taps, as the orb is disabled then anyway. From off or failed it
    // connects, but when vpnPermissionIntent returns an intent the consent screen comes first and
    // the launcher connects only on RESULT_OK, so a refused consent leaves the tunnel down.
    val onOrbClick: () -> Unit = {
        when (state.status) {
            VpnStatus.CONNECTED, VpnStatus.CONNECTING -> vm.disconnect()
            VpnStatus.DISCONNECTING -> {}
            VpnStatus.DISCONNECTED, VpnStatus.METHOD_FAILED -> {
                val ask = vm.vpnPermissionIntent()
                if (ask != null) permission.launch(ask) else vm.connect(token, selectedNodeId)
            }
        }
    }
    // Plans are bought in the web billing portal; a portal that cannot be opened leaves the screen as it is.
    val onUpgrade = ScreenActionThunk(scope, token, ctx, 5) as () -> Unit

    // BoxWithConstraints is what exposes maxWidth for the expanded check below.
    BoxWithConstraints(Modifier.fillMaxSize().background(AppColors.bg)) {
        // Decides the layout of the whole tab: true puts the location list in a fixed side panel
        // and suppresses the overlay panel further down.
        val expanded = isExpandedWidth(maxWidth)
        // The world map is the tab's backdrop, tinted green while protected.
        WorldMap(if (connected) AppColors.green else null, Modifier.fillMaxWidth().height(240.dp))
        Row(Modifier.fillMaxSize()) {
            // Weight 1 gives the main column whatever width the 360dp side panel leaves, or the
            // full width when there is none, and the column scrolls on its own.
            Column(
                Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // At most one banner shows, in this priority: needsPurchase, then trial grace,
                // then plain trial. With needsPurchase and isTrial both true only the buy banner
                // appears, and with all three false none does.
                when {
                    state.needsPurchase -> BuyPlanBanner(onUpgrade)
                    state.inTrialGrace -> TrialGraceBanner(trialGraceText(state.trialGraceEndsAt), onUpgrade)
                    state.isTrial -> UpgradeCard(
                        UpgradeTone.FREE,
                        stringResource(R.string.upgrade_free_title),
                        stringResource(R.string.upgrade_free_subtitle),
                        stringResource(R.string.upgrade_cta),
                        Icons.Filled.WorkspacePremium,
                        ComposeActionSupplier(onUpgrade, 1) as () -> Unit,
                    )
                }
                Spacer(Modifier.height(8.dp))
                // Phase and colour come from the same orbPhaseOf inputs, so they cannot disagree,
                // and enabled is false only while disconnecting.
                PowerOrb(
                    phase = orbPhaseOf(state.status, state.isReconnecting, state.trafficVerified),
                    color = orbColor(state),
                    failed = state.status == VpnStatus.METHOD_FAILED,
                    enabled = state.status != VpnStatus.DISCONNECTING,
                    contentDescription = stringResource(R.string.vpn_connect_content_desc),
                    onClick = onOrbClick,
                )
                // statusText returns a resource id, which is resolved here against the current
                // locale.
                Text(
                    stringResource(statusText(state)),
                    color = AppColors.text,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    (VpnLocationIconContent(isAuto, selectedNode) as @Composable () -> Unit)()
                    (VpnLocationLabelContent(isAuto, selectedNode, caNodes) as @Composable () -> Unit)()
                }
                // Shown only while the trial cooldown counts down, so a zero or negative count
                // hides the line.
                if (state.trialCooldownSecondsLeft > 0) {
                    Text(
                        stringResource(R.string.vpn_reconnect_available_in, formatHms(state.trialCooldownSecondsLeft.toLong())),
                        color = AppColors.orange,
                        fontSize = 13.sp,
                    )
                }
                // Errors show in red whenever present, whatever the status.
                state.error?.let { message ->
                    Text(message, color = AppColors.red, fontSize = 13.sp, textAlign = TextAlign.Center)
                }
                // The failure card appears only in METHOD_FAILED. It receives showMethods so its
                // pick-another button opens the same panel as the method row.
                if (state.status == VpnStatus.METHOD_FAILED) {
                    MethodFailedCard(showMethods, onProtocolSelected, selectedNode)
                }
                // While connected, the icon follows the transport that actually carries the
                // tunnel, falling back to the chosen method when none is named. Example: connected
                // with activeTransport "cdn" and selectedProtocol "auto" gives "cdn"; disconnected
                // with the same values gives "auto".
                val methodKey = if (connected) state.activeTransport ?: selectedProtocol else selectedProtocol
                val (methodIcon, methodTint) = methodVisual(methodKey)
                RowGroup {
                    LocationRowContent(isAuto, autoTarget, caNodes, showLocations, selectedNode)()
                    RowDivider(56)
                    // The subtitle tint turns orange after a failed method. stateHolder is passed
                    // whole so the row reads fresh state itself.
                    MethodRowContent(
                        methodCarrier(connected, state.activeTransport, selectedProtocol),
                        showMethods,
                        methodIcon,
                        methodTint,
                        selectedProtocol,
                        if (state.status == VpnStatus.METHOD_FAILED) AppColors.orange else AppColors.muted,
                        connected,
                        stateHolder,
                    )()
                    // The time-protected row and its divider exist only while connected, and the
                    // timer cell reads stateHolder on each redraw rather than a value captured
                    // here.
                    if (connected) {
                        RowDivider(56)
                        HomeRow(
                            title = stringResource(R.string.vpn_time_protected),
                            showChevron = false,
                            leading = `ComposableSingletons$ScreensKt`.`lambda-9` as @Composable () -> Unit,
                            trailing = { ElapsedTimeContent(stateHolder)() },
                        )
                    }
                }
            }
            if (expanded) {
                // Wide screens keep the locations beside the orb; the side panel has nothing to close.
                Surface(Modifier.width(360.dp).fillMaxHeight(), color = AppColors.bgCard) {
                    // A pick here passes the node id straight on. No flag is cleared because this
                    // panel is always visible on wide screens, and orderedNodes is recomputed on
                    // every composition of the tab.
                    LocationPanelContent(
                        nodes, caNodes, selectedNodeId, { node -> onNodeSelected(node.id) },
                        orderedNodes(nodes), state.configs, state.premiumAvailable,
                        NoArgActionDispatcher(14) as () -> Unit,
                    )
                }
            }
        }
        // Hidden on wide screens even when showLocations is true. The flag is not cleared, so
        // narrowing the window again brings the overlay back open.
        if (showLocations.value && !expanded) {
            LocationPanelAndroid(
                nodes, caNodes, state.configs, selectedNodeId, state.premiumAvailable,
                { id: String -> showLocations.value = false; onNodeSelected(id) },
                ResetAction(17, showLocations) as () -> Unit,
            )
        }
        // Unlike the location list, the method panel covers the tab at every width.
        if (showMethods.value) {
            // Picks go through NodeCallbackLambda with the current method and node, which per
            // onVpnKeySelected closes the panel and reports only a changed key.
            ConnectionMethodPanel(
                selectedProtocol, state.availableTransports, state.premiumAvailable, state.iranRelayAvailable,
                NodeCallbackLambda(onProtocolSelected, selectedProtocol, selectedNode, showMethods) as (String) -> Unit,
                ResetAction(17, showMethods) as () -> Unit,
            )
        }
    }
}

/** Orb colour: green once protected, amber while working, orange after a failed method, red when off. */
private fun orbColor(state: VpnUiState): Color = when (orbPhaseOf(state.status, state.isReconnecting, state.trafficVerified)) {
    // Each phase maps to exactly one colour. The when has no else branch, so a new phase needs a
    // branch here before this compiles.
    OrbPhase.PROTECTED -> AppColors.green
    OrbPhase.WORKING -> AppColors.amber
    OrbPhase.ATTENTION -> AppColors.orange
    OrbPhase.OFF -> AppColors.red
}

/** The status line under the orb. */
private fun statusText(state: VpnUiState): Int = when (state.status) {
    // CONNECTED reads as checking until trafficVerified is true, and CONNECTING names a reconnect
    // separately from a first connect.
    VpnStatus.CONNECTED -> if (state.trafficVerified) R.string.vpn_status_protected else R.string.vpn_status_checking
    VpnStatus.CONNECTING -> if (state.isReconnecting) R.string.vpn_status_reconnecting else R.string.vpn_status_connecting
    VpnStatus.DISCONNECTING -> R.string.vpn_status_disconnecting
    VpnStatus.METHOD_FAILED -> R.string.vpn_status_method_failed
    VpnStatus.DISCONNECTED -> R.string.vpn_status_not_protected
}

/** The method row's subtitle: the transport carrying the tunnel, else what the chosen method does. */
@Composable
private fun methodCarrier(connected: Boolean, activeTransport: String?, selectedProtocol: String): String =
    if (connected && activeTransport != null) {
        // Taken only when connected and a transport is known. Connected with a null
        // activeTransport falls through to the chosen method's description, the same as
        // disconnected.
        stringResource(R.string.home_via_method, methodDisplayLabel(activeTransport))
    } else {
        stringResource(methodDetailText(methodDetail(selectedProtocol)))
    }

/** How much trial is left before grace ends: days, else hours, else just "full access". */
@Composable
private fun trialGraceText(endsAt: String?): String {
    // runCatching turns a timestamp that will not parse into null instead of throwing out of
    // composition.
    val left = endsAt?.let { runCatching { Duration.between(Instant.now(), Instant.parse(it)) }.getOrNull() }
    // Example with 20 minutes left: toDays and toHours are both 0, so the last branch shows
    // maxOf(1, 0) = 1 hour rather than zero.
    return when {
        // A null timestamp, an unparsable one and one already past all show the plain full-access
        // text.
        left == null || left.isNegative -> stringResource(R.string.trial_full_access)
        // Days are truncated: 47 hours left gives toDays 1.
        left.toDays() >= 1 -> stringResource(R.string.trial_full_access_days, left.toDays().toString())
        else -> stringResource(R.string.trial_full_access_hours, maxOf(1, left.toHours()).toString())
    }
}

/** Nodes best first: the server's score, then the lighter load; offline nodes last. */
internal fun orderedNodes(nodes: List<VpnNode>): List<VpnNode> =
    nodes.sortedWith(
        compareByDescending<VpnNode> { it.isOnline }
            .thenByDescending { it.autoScore ?: Int.MIN_VALUE }
            .thenBy { it.load ?: Int.MAX_VALUE },
    )

/** What the location row names as the origin of the tunnel: smart location, the chosen node, or the prompt. */
@Composable
fun originNodeLabel(isAuto: Boolean, selectedNode: VpnNode?): String = when {
    isAuto -> stringResource(R.string.vpn_smart_location)
    // Names the node against a one-item list rather than caNodes, so this label may differ from
    // the name the panel gives the same node.
    selectedNode != null -> bidi(nodeDisplayName(selectedNode, listOf(selectedNode)))
    else -> stringResource(R.string.vpn_choose_location)
}

/** Label of the chosen method key on the method row. */
fun methodLabel(protocolKey: String): String = methodDisplayLabel(protocolKey.ifBlank { "auto" })

/** The kind of a method or transport: "auto", "direct", "cdn" or "relay". */
private fun methodDetail(key: String?): String = when (key) {
    // null is auto, and "cdn" and "relay" pass through as their own kinds. Any other key takes the
    // detail of its CONNECTION_METHODS entry, and a key found nowhere counts as "direct".
    null -> "auto"
    "cdn", "relay" -> key
    else -> CONNECTION_METHODS.firstOrNull { it.key == key }?.detail ?: "direct"
}

/**
 * Any detail other than the three named ones, including an unexpected string, gets the direct
 * text.
 */
private fun methodDetailText(detail: String): Int = when (detail) {
    "auto" -> R.string.method_detail_auto
    "cdn" -> R.string.method_detail_cdn
    "relay" -> R.string.method_detail_relay
    else -> R.string.method_detail_direct
}

// ── Location panel ───────────────────────────────────────────────────────────────────────────────

/**
 * The location list over the VPN tab: Auto first, then every node best first. A choice goes to
 * [onSelect] as "auto" or the node's id.
 */
@Composable
fun LocationPanelAndroid(
    nodes: List<VpnNode>,
    caNodes: List<VpnNode>,
    configs: List<VpnConfig>,
    selectedNodeId: String,
    premiumEntitled: Boolean,
    onSelect: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Same wrapper shape as VpnScreen: the arguments in order, zeros, then the current composer.
    locationPanel(nodes, caNodes, configs, selectedNodeId, premiumEntitled, onSelect, onDismiss, 0, 0, currentComposer, 0)
}

/** Compiled-form entry of [LocationPanelAndroid]; [ScreenContentLambda] (id 1) re-enters it. */
fun locationPanel(
    nodes: List<VpnNode>, caNodes: List<VpnNode>, configs: List<VpnConfig>, selectedNodeId: String, premiumEntitled: Boolean,
    onSelect: (String) -> Unit, onDismiss: () -> Unit, changed: Int, defaults: Int, composer: Composer, force: Int,
): Any {
    // The fixed integer identifies this restart group to the composer. The body runs inside
    // runComposable between the start and end calls.
    val c = composer.startRestartGroup(-1311473458)
    runComposable(c) {
        PanelSurface {
            PanelHeader(stringResource(R.string.vpn_choose_location), onDismiss)
            LazyColumn {
                // Auto is always the first item, before any node, and is not part of orderedNodes.
                item { LocationPanelAutoItem(nodes, caNodes, selectedNodeId, onSelect)(this) }
                // Example: online A (score 5, load 70), online B (score 5, load 20) and offline C
                // (score 9) come out as B, A, C. A missing score sorts as lowest and a missing
                // load as heaviest. Each row's methods are its configs' resolvedProtocol values
                // with repeats dropped and the first occurrence kept.
                items(orderedNodes(nodes), contentType = LocationPanelDefaultKey) { node ->
                    LocationRow(
                        node = node,
                        displayName = nodeDisplayName(node, caNodes),
                        protocols = configs.filter { it.nodeId == node.id }.map { it.resolvedProtocol }.distinct(),
                        isSelected = node.id == selectedNodeId,
                        premiumEntitled = premiumEntitled,
                        onClick = SelectLocationNode(onSelect, node),
                    )
                    // Every node row, the last one included, is followed by a divider.
                    HorizontalDivider(Modifier.padding(start = 56.dp), color = AppColors.border)
                }
            }
        }
    }
    // endRestartGroup returns null when nothing inside needs a restart scope. Otherwise the scope
    // gets a lambda that calls this function again with the same arguments and changed ORed with
    // 1.
    c.endRestartGroup()?.updateScope(
        ScreenContentLambda(nodes, caNodes, configs, selectedNodeId, premiumEntitled, onSelect, onDismiss, changed or 1, defaults)
            as (Composer, Int) -> Unit,
    )
    return Unit
}

/** The Auto item's click ([ResultAction] kind 1). */
fun selectAuto(onSelect: (String) -> Unit): Any {
    // Auto is reported as the literal id "auto", the same value VpnContent substitutes for a null
    // recentNodeId.
    onSelect("auto")
    return Unit
}

/** The side panel's close button: the panel stays ([NoArgActionDispatcher] kind 14). */
fun locationPanelAction(): Any = Unit

/**
 * The Auto entry: the node Auto would take now, selected while the location is "auto". Its
 * [AutoLocationRow] is also the panel's first row.
 */
@Composable
fun AutoLocationRow(node: VpnNode?, caNodes: List<VpnNode>, selected: Boolean, onClick: () -> Unit) {
    nodeRow(node, caNodes, selected, onClick, 0, currentComposer, 0)
}

/** Compiled-form entry of [AutoLocationRow]; [NodeScreenContent] (id 0) re-enters it. */
fun nodeRow(node: VpnNode?, caNodes: List<VpnNode>, selected: Boolean, onClick: () -> Unit, changed: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(1629018412)
    runComposable(c) {
        // With no node for Auto, the subtitle is null and the row shows only its title. The bolt
        // icon matches RecommendedLocationRow.
        HomeRow(
            title = stringResource(R.string.vpn_smart_location),
            subtitle = node?.let { stringResource(R.string.home_fastest_now, bidi(nodeDisplayName(it, caNodes))) },
            showChevron = false,
            onClick = onClick,
            leading = { HomeIcon(Icons.Filled.OfflineBolt, AppColors.green) },
            trailing = { if (selected) SelectedMark() },
        )
    }
    c.endRestartGroup()?.updateScope(NodeScreenContent(node, caNodes, selected, onClick, changed or 1, 0) as (Composer, Int) -> Unit)
    return Unit
}

/** The best-scored node, offered by name above the full list of the side panel. */
@Composable
fun RecommendedLocationRow(caNodes: List<VpnNode>, orderedNodes: List<VpnNode>, selectedNodeId: String?, onSelect: (VpnNode) -> Unit) {
    // When pickAutoNode finds nothing the row is not drawn at all, and it is given the sorted list
    // rather than the raw one.
    val best = pickAutoNode(orderedNodes) ?: return
    // Title and subtitle name the same node. The check mark shows only when its id equals
    // selectedNodeId, so a null selectedNodeId never marks it.
    HomeRow(
        title = nodeDisplayName(best, caNodes),
        subtitle = stringResource(R.string.home_fastest_now, bidi(nodeDisplayName(best, caNodes))),
        showChevron = false,
        onClick = { onSelect(best) },
        leading = { HomeIcon(Icons.Filled.OfflineBolt, AppColors.green) },
        trailing = { if (best.id == selectedNodeId) SelectedMark() },
    )
}

/**
 * One node of the list: flag, name, the methods its configs use (or "offline"), its load and a
 * premium mark, dimmed while the plan lacks premium. An offline node cannot be chosen.
 */
@Composable
fun LocationRow(
    node: VpnNode,
    displayName: String,
    protocols: List<String>,
    isSelected: Boolean,
    premiumEntitled: Boolean,
    onClick: () -> Unit,
) {
    // clickable's enabled flag blocks taps on offline nodes, so onClick never fires for them.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(enabled = node.isOnline, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        FlagTile(node.countryCode)
        Column(Modifier.weight(1f)) {
            Text(displayName, color = if (node.isOnline) AppColors.text else AppColors.muted, fontSize = 15.sp)
            // Offline wins over methods. An online node with no configs joins an empty list into
            // "", and the check below then drops the second line.
            val detail = if (!node.isOnline) stringResource(R.string.node_offline)
                else protocols.joinToString(" · ") { methodDisplayLabel(it) }
            if (detail.isNotEmpty()) Text(detail, color = AppColors.muted, fontSize = 12.sp)
        }
        // The premium mark appears for every premium-capable node, and only its tint shows whether
        // the plan covers it.
        if (node.supportsPremium) {
            Icon(
                Icons.Filled.WorkspacePremium,
                contentDescription = methodDisplayLabel("cyberport_premium"),
                modifier = Modifier.size(16.dp),
                tint = if (premiumEntitled) AppColors.amber else AppColors.subtle,
            )
        }
        // Load bars and percentage are hidden for offline nodes.
        if (node.isOnline) {
            LoadBars(node.load)
            LoadLabel(node.load)
        }
        if (isSelected) SelectedMark()
    }
}

/** Four bars filled by [load] (percent): green while light, amber, then red when busy. */
@Composable
fun LoadBars(load: Int?) {
    loadBars(load, 0, currentComposer, 0)
}

/** Compiled-form entry of [LoadBars]; [ScreenValueLambda] (kind 0) re-enters it. */
fun loadBars(load: Int?, changed: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(-560383315)
    runComposable(c) {
        // Rounds up to quarters after clamping: 0 gives 0 bars, 1 to 25 gives 1, 26 gives 2, and
        // 100 or more gives 4. Negative and null loads give 0.
        val filled = if (load == null) 0 else (load.coerceIn(0, 100) + 24) / 25
        val tint = loadColor(load)
        Row(verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.spacedBy(2.dp)) {
            for (bar in 1..4) {
                // Bar heights grow 7, 10, 13 and 16dp and are aligned to the bottom, and unfilled
                // bars take the border colour.
                Box(
                    Modifier
                        .size(width = 3.dp, height = (4 + bar * 3).dp)
                        .clip(RoundedCornerShape(1.dp))
                        .background(if (bar <= filled) tint else AppColors.border),
                )
            }
        }
    }
    c.endRestartGroup()?.updateScope(ScreenValueLambda(load, changed or 1, 0) as (Composer, Int) -> Unit)
    return Unit
}

/** [load] as a percentage next to the bars; nothing when the server sent none. */
@Composable
fun LoadLabel(load: Int?) {
    loadLabel(load, 0, currentComposer, 0)
}

/** Compiled-form entry of [LoadLabel]; [ScreenValueLambda] (any other kind) re-enters it. */
fun loadLabel(load: Int?, changed: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(-1914063700)
    runComposable(c) {
        // Prints the raw value without clamping, so 120 shows "120%" although the bars stop at
        // four.
        if (load != null) Text("$load%", color = loadColor(load), fontSize = 11.sp)
    }
    c.endRestartGroup()?.updateScope(ScreenValueLambda(load, changed or 1, 1) as (Composer, Int) -> Unit)
    return Unit
}

private fun loadColor(load: Int?): Color = when {
    // Null and anything under 50, negatives included, is green; 50 to 79 is amber; 80 and above is
    // red. Bars and label share these bands.
    load == null || load < 50 -> AppColors.green
    load < 80 -> AppColors.amber
    else -> AppColors.red
}

// ── Connection-method panel ──────────────────────────────────────────────────────────────────────

/**
 * The methods of [CONNECTION_METHODS]: the ones the plan or the routes lack are shown but cannot
 * be chosen. A choice goes to [onSelect].
 */
@Composable
fun ConnectionMethodPanel(
    selected: String,
    available: Set<String>,
    premiumEntitled: Boolean,
    iranRelayEntitled: Boolean,
    onSelect: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    PanelSurface {
        PanelHeader(stringResource(R.string.home_connection_method), onDismiss)
        LazyColumn {
            // Keys come from each method's key, so CONNECTION_METHODS keys must be unique, because
            // LazyColumn rejects a key used twice.
            items(
                CONNECTION_METHODS.size,
                key = ConnectionMethodKeyLambda({ it.key }, CONNECTION_METHODS) as (Int) -> Any,
                contentType = ConnectionMethodContentTypeLambda(ConnectionMethodDefaultKey, CONNECTION_METHODS),
                // Called from an ordinary item lambda: the class has no bridge for the runtime's composable arity.
                itemContent = { i -> ConnectionMethodItemContent(CONNECTION_METHODS, iranRelayEntitled, premiumEntitled, available, selected, onSelect)(this, i) },
            )
        }
    }
}

/** One method: icon, name and what it does; one that cannot be chosen says so and ignores taps. */
@Composable
fun ConnectionMethodRow(method: ConnectionMethod, selected: Boolean, enabled: Boolean, onClick: () -> Unit) {
    connectionMethodRow(method, selected, enabled, onClick, 0, currentComposer, 0)
}

/** Compiled-form entry of [ConnectionMethodRow]; [ScanActionFunction] (kind 2) re-enters it. */
fun connectionMethodRow(method: ConnectionMethod, selected: Boolean, enabled: Boolean, onClick: () -> Unit, changed: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(-278716913)
    runComposable(c) {
        // Icon and tint come from the same methodVisual as the tab's method row, so both show the
        // same mark for a key.
        val (icon, tint) = methodVisual(method.key)
        // The auto entry gets the recommended title instead of its label. A disabled row still
        // takes taps, but its click becomes the do-nothing dispatcher and its subtitle and icon
        // turn to the unavailable text and subtle tint.
        HomeRow(
            title = if (method.key == "auto") stringResource(R.string.method_auto_recommended) else method.label,
            subtitle = stringResource(if (enabled) methodDetailText(method.detail) else R.string.method_unavailable),
            showChevron = false,
            onClick = if (enabled) onClick else NoArgActionDispatcher(12) as () -> Unit,
            leading = { HomeIcon(icon, if (enabled) tint else AppColors.subtle) },
            trailing = { if (selected) SelectedMark() },
        )
    }
    c.endRestartGroup()?.updateScope(ScanActionFunction(method, selected, enabled, onClick, changed or 1, 2) as (Composer, Int) -> Unit)
    return Unit
}

/** A method that cannot be chosen is tapped: nothing happens ([NoArgActionDispatcher] kind 12). */
fun connectionMethodPanel(): Any = Unit

/**
 * A method was picked ([NodeCallbackLambda] kind 0): the panel closes and, for a new method, the
 * choice goes to [onProtocolSelected] with the node it applies to ("auto" while Auto picks).
 */
fun onVpnKeySelected(onProtocolSelected: (String, String?) -> Unit, current: String, node: VpnNode?, showMethods: MutableState<Boolean>, key: String): Any {
    // The panel closes on every pick, even a pick of the current method.
    showMethods.value = false
    // Only a different key reaches the callback, so picking the same method again does not
    // reconnect. Example: current "auto", key "cdn", node null gives onProtocolSelected("cdn",
    // "auto").
    if (key != current) onProtocolSelected(key, node?.id ?: "auto")
    return Unit
}

// ── Method-failed card ───────────────────────────────────────────────────────────────────────────

/** The hand-picked method failed: pick another one, or go back to Auto on the same location. */
@Composable
private fun MethodFailedCard(showMethods: MutableState<Boolean>, onProtocolSelected: (String, String?) -> Unit, node: VpnNode?) {
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(AppColors.CornerRadius.dp))
            .background(AppColors.orangeBg)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Icon(Icons.Filled.Warning, contentDescription = null, modifier = Modifier.size(18.dp), tint = AppColors.orange)
            Text(stringResource(R.string.method_failed_title), color = AppColors.text, fontWeight = FontWeight.SemiBold)
        }
        Text(stringResource(R.string.method_failed_body), color = AppColors.muted, fontSize = 13.sp)
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            // Opens the method panel through ClickAction kind 23, the same action as the method
            // row.
            TextButton(
                onClick = ClickAction(23, showMethods) as () -> Unit,
                content = PickAnotherMethodButtonSingleton.pickAnotherMethodButton as @Composable RowScope.() -> Unit,
            )
            // Sends the method "auto" for the current node, or node "auto" when none is chosen.
            // Unlike a panel pick, it is sent even when the selected method is already auto.
            TextButton(
                onClick = ScreenActionThunk(onProtocolSelected, "auto", node, 6) as () -> Unit,
                content = UseAutoButtonSingleton.useAutoButton as @Composable RowScope.() -> Unit,
            )
        }
    }
}

/** "Use Auto" ([ScreenActionThunk]'s default kind): [protocol] on [node], or on "auto". */
fun selectNode(onProtocolSelected: (String, String?) -> Unit, protocol: String, node: VpnNode?): Any {
    onProtocolSelected(protocol, node?.id ?: "auto")
    return Unit
}

/** The location row's click ([ClickAction] kind 22): opens the location panel. */
fun openLocationPanel(showLocations: MutableState<Boolean>): Any {
    showLocations.value = true
    return Unit
}

/** The method row's and "Pick another"'s click ([ClickAction] kind 23): opens the method panel. */
fun openMethodPanel(showMethods: MutableState<Boolean>): Any {
    showMethods.value = true
    return Unit
}

/** A panel's close ([ResetAction] kind 17). */
fun vpnScreenContent(panel: MutableState<Boolean>): Any {
    // ResetAction kind 17 serves both panels, and the flag passed in decides which one closes.
    panel.value = false
    return Unit
}

// ── Plan banners ─────────────────────────────────────────────────────────────────────────────────

/** In trial grace: [text] says how long full access lasts; the button opens the plans. */
@Composable
fun TrialGraceBanner(text: String, onUpgrade: () -> Unit) {
    trialGraceBanner(text, onUpgrade, 0, currentComposer, 0)
}

/** Compiled-form entry of [TrialGraceBanner]; [StringActionContent] (id 2) re-enters it. */
fun trialGraceBanner(text: String, onUpgrade: () -> Unit, changed: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(904316013)
    runComposable(c) {
        UpgradeCard(
            UpgradeTone.GRACE, text, stringResource(R.string.trial_grace_subtitle), stringResource(R.string.upgrade_cta),
            Icons.Filled.HourglassTop, ComposeActionSupplier(onUpgrade, 0) as () -> Unit,
        )
    }
    c.endRestartGroup()?.updateScope(StringActionContent(text, onUpgrade, changed or 1, 2) as (Composer, Int) -> Unit)
    return Unit
}

/** No plan: buy one to keep access. */
@Composable
fun BuyPlanBanner(onBuy: () -> Unit) {
    invokeBuyPlanBanner(onBuy, 0, currentComposer, 0)
}

/** Compiled-form entry of [BuyPlanBanner]; [ComposableCallAdapter] (kind 3) re-enters it. */
fun invokeBuyPlanBanner(onBuy: () -> Unit, changed: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(-1076281036)
    runComposable(c) {
        UpgradeCard(
            UpgradeTone.LAPSED, stringResource(R.string.buy_plan_keep_access), stringResource(R.string.buy_plan_subtitle),
            stringResource(R.string.see_plans), Icons.Filled.Warning, ComposeActionSupplier(onBuy, 2) as () -> Unit,
        )
    }
    c.endRestartGroup()?.updateScope(ComposableCallAdapter(changed or 1, 3, onBuy) as (Composer, Int) -> Unit)
    return Unit
}

/** The banner buttons' clicks ([ComposeActionSupplier] kinds 0, 1 and 2). */
fun runAction(action: () -> Unit): Any {
    action()
    return Unit
}

/**
 * Same body as runAction: it runs action and returns Unit.
 */
fun upgradeBanner(action: () -> Unit): Any {
    action()
    return Unit
}

/**
 * Same body as runAction: it runs action and returns Unit.
 */
fun runClick(action: () -> Unit): Any {
    action()
    return Unit
}

/** A plan banner in the colours of its [tone]: icon, [title], [subtitle] and a [cta] button. */
@Composable
internal fun UpgradeCard(tone: UpgradeTone, title: String, subtitle: String, cta: String, icon: ImageVector, onClick: () -> Unit) {
    upgradeCard(tone, title, subtitle, cta, icon, onClick, 0, currentComposer, 0)
}

/** Compiled-form entry of [UpgradeCard]; [UpgradeToneLambda] (kind 0) re-enters it. */
internal fun upgradeCard(tone: UpgradeTone, title: String, subtitle: String, cta: String, icon: ImageVector, onClick: () -> Unit, changed: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(1417009650)
    runComposable(c) {
        // Accent per tone: amber for grace, indigo for free trial, red for lapsed. The when has no
        // else branch, so a new tone needs a colour here.
        val accent = when (tone) {
            UpgradeTone.GRACE -> AppColors.amber
            UpgradeTone.FREE -> AppColors.indigo
            UpgradeTone.LAPSED -> AppColors.red
        }
        // The accent is drawn at 10% alpha as fill and 30% as border, both with the shared corner
        // radius so fill and outline line up.
        Row(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(AppColors.CornerRadius.dp))
                .background(accent.copy(alpha = 0.1f))
                .border(1.dp, accent.copy(alpha = 0.3f), RoundedCornerShape(AppColors.CornerRadius.dp))
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = accent)
            Column(Modifier.weight(1f)) {
                Text(title, color = AppColors.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                Text(subtitle, color = AppColors.muted, fontSize = 12.sp)
            }
            // The call-to-action is a white pill. Tapping it runs onClick, which every banner here
            // wraps in a ComposeActionSupplier around the upgrade or buy action.
            Surface(onClick = onClick, shape = CircleShape, color = Color.White) {
                (UpgradeBannerCtaContent(cta) as @Composable () -> Unit)()
            }
        }
    }
    c.endRestartGroup()?.updateScope(UpgradeToneLambda(tone, title, subtitle, cta, icon, onClick, changed or 1) as (Composer, Int) -> Unit)
    return Unit
}

// ── Shared bits of the panels ────────────────────────────────────────────────────────────────────

@Composable
private fun PanelSurface(content: @Composable () -> Unit) {
    // Fills the whole screen in the card colour, which is why an open panel covers the tab instead
    // of sitting beside it.
    Surface(Modifier.fillMaxSize(), color = AppColors.bgCard) {
        Column(Modifier.fillMaxSize().widthIn(max = Layout.contentMaxWidth)) { content() }
    }
}

@Composable
private fun PanelHeader(title: String, onDismiss: () -> Unit) {
    // The title takes all the width left of the close button, and that button is the header's only
    // way to run onDismiss.
    Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(title, Modifier.weight(1f), color = AppColors.text, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        IconButton(onClick = onDismiss, content = `ComposableSingletons$ScreensKt`.`lambda-10` as @Composable () -> Unit)
    }
    HorizontalDivider(color = AppColors.border)
}

@Composable
private fun SelectedMark() {
    // Red check with a null content description, so accessibility services treat it as decorative.
    Icon(Icons.Filled.Check, contentDescription = null, modifier = Modifier.size(20.dp), tint = AppColors.red)
}
