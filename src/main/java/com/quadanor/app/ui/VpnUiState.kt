package com.quadanor.app.ui

import com.quadanor.app.api.VpnConfig
import com.quadanor.app.api.VpnNode
import com.quadanor.app.vpn.PublicIpLookup

/**
 * All fields are val, so a change means copy(), which keeps every field not named. Every field has
 * a default, so VpnUiState() is the starting state: disconnected and loading, with no configs,
 * nodes or error. Each field marks "nothing" in its own way. trialCooldownSecondsLeft is 0 when no
 * cooldown is running, and sessionStartedAtMs is 0L while disconnected. planName and
 * subscriptionActive are null until known, so for subscriptionActive null and false mean different
 * things. Two states are equal only when every field matches.
 */
data class VpnUiState(
    val status: VpnStatus = VpnStatus.DISCONNECTED,
    val configs: List<VpnConfig> = emptyList(),
    val nodes: List<VpnNode> = emptyList(),
    val loading: Boolean = true,
    val error: String? = null,
    val subscriptionExpired: Boolean = false,
    val elapsedSeconds: Long = 0,
    val forceLogout: Boolean = false,
    val isReconnecting: Boolean = false,
    /** Number of unread announcements. */
    val unreadCount: Int = 0,
    /** Shows the expired-subscription banner while keeping the user logged in. */
    val subscriptionExpiredBanner: Boolean = false,
    /** Seconds remaining before the user can reconnect after a trial auto-disconnect.
     *  0 = no cooldown active. */
    val trialCooldownSecondsLeft: Int = 0,
    /** Server-controlled trial disconnect interval in minutes.
     *  null = not provided by the server. */
    val trialDisconnectIntervalMinutes: Int? = null,
    /** Trial grace-window fields. trialGraceEndsAt is the instant grace ends. */
    val inTrialGrace: Boolean = false,
    val trialGraceEndsAt: String? = null,
    /** True when the user has no plan and must purchase one. */
    val needsPurchase: Boolean = false,
    /** True when the current subscription is a trial. */
    val isTrial: Boolean = false,
    /** True when the current install is signed in and confirmed. */
    val isVerified: Boolean = false,
    /** True if the user's plan includes the premium layer. */
    val premiumAvailable: Boolean = false,
    /** True if an Iran relay is configured on this server. */
    val iranRelayAvailable: Boolean = false,
    /** Transport IDs available for this server. */
    val availableTransports: Set<String> = emptySet(),
    /** Transport ID of the currently active connection, null if disconnected. */
    val activeTransport: String? = null,
    /** Set to true once traffic through the tunnel has been verified. */
    val trafficVerified: Boolean = false,
    /** Wall-clock ms when the current VPN session started (0 while disconnected). */
    val sessionStartedAtMs: Long = 0L,
    /** Speed-test host for in-app tests. */
    val speedTestHost: String? = null,
    /** Key of the tunnel method that most recently failed to connect, as
     *  "protocol_transport". Null when nothing has failed. */
    val failedMethodKey: String? = null,
    /** User-selected protocol ("auto" = try best first). */
    val selectedProtocol: String = "auto",
    /** Plan display name. Null until known. */
    val planName: String? = null,
    /** Subscription validity. Null until known. */
    val subscriptionActive: Boolean? = null,
    /** True when a connect was blocked because the key is at its device limit. */
    val deviceLimitPrompt: Boolean = false,
    /** True when a connect was blocked because this key is bound to a
     *  different email. */
    val boundElsewherePrompt: Boolean = false,
    val boundElsewhereEmail: String? = null,
    /** Milliseconds connected, ticked by the session timer while it runs. */
    val elapsedMs: Long = 0,
    val isTimerRunning: Boolean = false,
    /** Shown while a tunnel comes up, e.g. the step of the connect; null otherwise. */
    val statusDetail: String? = null,
    val hasConnectedOnce: Boolean = false,
    /** Node of the tunnel that is up; null while disconnected. */
    val connectedNodeId: String? = null,
    val connectedServer: String? = null,
    val taskClosed: Boolean = false,
    /** Node and config a connection-test candidate is being connected to. */
    val candidateNodeId: String? = null,
    val candidateConfigId: String? = null,
    /** Why the hand-picked method failed (shown with METHOD_FAILED). */
    val errorForFailure: String? = null,
    /** Why this device is no longer registered, with [unregistered] set. */
    val errorForRegister: String? = null,
    val unregistered: Boolean = false,
    val activeConfig: VpnConfig? = null,
    val publicIpInfo: PublicIpLookup.Answer? = null,
    val isError: Boolean = false,
) {
    /** When the tunnel that is up connected, as the connection tab reads it; null while disconnected. */
    val connectedSinceMs: Long? get() = sessionStartedAtMs.takeIf { it > 0L }
}
