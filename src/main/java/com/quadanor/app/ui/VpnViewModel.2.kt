package com.quadanor.app.ui

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.quadanor.app.LocaleHelper
import com.quadanor.app.R
import com.quadanor.app.SessionPrefs
import com.quadanor.app.api.ApiClient
import com.quadanor.app.api.ApiException
import com.quadanor.app.api.ConfigRoutesResponse
import com.quadanor.app.api.VpnConfig
import com.quadanor.app.connectiontest.ConnectionTestTunnel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

// ─────────────────────────────────────────────────────────────────────────────
// VpnViewModel
//
// Handles:
//   • Configuration list, connection state, error surface.
//   • Session elapsed timer.
//   • Automatic reconnect with backoff, failover and method-failed state.
//   • Realtime SSE subscription.
// ─────────────────────────────────────────────────────────────────────────────

class VpnViewModel(application: Application) : AndroidViewModel(application), ConnectionTestTunnel {

    internal val sessionPrefs: SessionPrefs by lazy { SessionPrefs(application) }

    private val reconnectDelaysMs = longArrayOf(2_000L, 5_000L, 10_000L, 20_000L, 30_000L)
    private val maxReconnectAttempts = 5

    internal val _state = MutableStateFlow(VpnUiState())

    @Volatile internal var userInitiatedDisconnect = false
    @Volatile internal var connectIntent: Long = 0L
    @Volatile private var lastSession: LastSession? = null
    private var lastConnected: Pair<String, String>? = null
    private var reconnectJob: Job? = null
    private var reconnectAttempts = 0
    @Volatile private var connectionTestActive: Boolean = false
    @Volatile private var failoverInProgress: Boolean = false

    // Resolves a string resource in the user's stored app language.
    internal fun locStr(id: Int, vararg args: Any): String {
        // The stored language is read on each call, so a language change applies to the next
        // string resolved.
        val ctx = LocaleHelper.attach(getApplication(), LocaleHelper.storedLanguage(getApplication()))
        return if (args.isEmpty()) ctx.getString(id) else ctx.getString(id, *args)
    }

    private fun considerReconnect(message: String?) {
        if (userInitiatedDisconnect) { cancelReconnect(); return }
        if (connectionTestActive || failoverInProgress) return
        // Once the method has failed, retrying stops until a new state replaces METHOD_FAILED.
        if (_state.value.status == VpnStatus.METHOD_FAILED) { cancelReconnect(); return }
        val last = lastSession ?: return
        if (!isRetryableError(message)) {
            Log.i("VpnViewModel", "reconnect: not retrying, server refusal: $message")
            cancelReconnect()
            return
        }
        if (reconnectAttempts >= maxReconnectAttempts) {
            Log.i("VpnViewModel", "reconnect: giving up after $reconnectAttempts")
            cancelReconnect()
            return
        }
        // Only one reconnect is pending at a time, and a failure reported while it waits does not
        // use up another attempt.
        if (reconnectJob?.isActive == true) return

        // Clamps the index so attempts past the table reuse the last delay: attempt 0 waits 2000
        // ms, attempt 4 waits 30000 ms.
        val delayMs = reconnectDelaysMs[minOf(reconnectAttempts, reconnectDelaysMs.size - 1)]
        reconnectAttempts += 1
        _state.value = _state.value.copy(isReconnecting = true)
        val attempt = reconnectAttempts
        // Captured so the delayed job can tell whether a newer connect, failover, test or
        // disconnect has changed connectIntent in the meantime.
        val intentAtSchedule = connectIntent
        Log.i("VpnViewModel", "reconnect: attempt $attempt in ${delayMs}ms")
        reconnectJob = viewModelScope.launch {
            delay(delayMs)
            if (userInitiatedDisconnect) return@launch
            // The user moved on (started a new connect / failover / test /
            // manual disconnect) while we were waiting. A stale reconnect
            // must not fire performConnect over their new intent.
            if (intentAtSchedule != connectIntent) {
                Log.i("VpnViewModel", "reconnect: cancelled \u2014 newer connect intent")
                return@launch
            }
            performConnect(last.configId, last.publicKey, last.sessionId, isAutoReconnect = true)
        }
    }

    private fun isRetryableError(message: String?): Boolean {
        // A failure with no message is treated as transient and retried.
        if (message.isNullOrBlank()) return true
        val normalized = message.lowercase()
        val nonRetryable = listOf(
            "revoked", "unauthorized", "unauthorised", "forbidden",
            "subscription", "expired", "licence", "license", "payment",
            "not entitled", "device limit", "another device",
        )
        // Substring match on the lowercased message, so "License expired" or "Device limit
        // reached" stop the retries.
        return nonRetryable.none { it in normalized }
    }

    // ── Realtime ──────────────────────────────────────────────────────────────
    private fun currentNetworkKey(): String {
        // Any failure while reading the network state yields "default".
        return runCatching {
            val ctx = getApplication<Application>()
            val cm = ctx.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as? android.net.ConnectivityManager
            val caps = cm?.getNetworkCapabilities(cm.activeNetwork)
            when {
                caps?.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI) == true -> "wifi"
                else -> {
                    val tm = ctx.getSystemService(android.content.Context.TELEPHONY_SERVICE) as? android.telephony.TelephonyManager
                    // Gives keys such as "cell:<operator name>", or "default" when the operator
                    // name is blank or unavailable.
                    tm?.networkOperatorName?.takeIf { it.isNotBlank() }?.let { "cell:$it" } ?: "default"
                }
            }
        }.getOrDefault("default")
    }

    private fun currentNodeId(): String? {
        val id = lastConnected?.first ?: return null
        // Null when nothing is connected or the connected config is no longer in the list.
        return _state.value.configs.find { it.id == id }?.nodeId
    }

    // ── Helpers ──────────────────────────────────────────────────────────────
    internal fun handleDeviceRevoked(message: String) {
        val current = sessionPrefs.deviceId ?: return
        // A device id in the message names the revoked device; without one the whole message is compared.
        val reported = Regex("[0-9a-fA-F]{8}-[0-9a-fA-F-]{27}").find(message)?.value ?: message.trim()
        // An empty message means no device is named and revocation goes ahead; any other id that
        // differs from ours is ignored.
        if (reported.isNotEmpty() && !reported.equals(current, ignoreCase = true)) return
        // Disconnects before the stored ids and session are cleared.
        disconnect()
        sessionPrefs.deviceId = null
        ApiClient.deviceId = null
        sessionPrefs.clearSession()
        stopSse()
        _state.value = _state.value.copy(
            errorForRegister = locStr(R.string.error_device_revoked),
            unregistered = true,
        )
    }

    private fun endTestCandidateFailed() {
        _state.value = _state.value.copy(
            status       = VpnStatus.DISCONNECTED,
            candidateNodeId = null,
            candidateConfigId = null,
            errorForFailure = null,
        )
        stopElapsedTimer()
    }

    private fun enterMethodFailed(lastMessage: String) {
        // Resetting the counter makes a later session start again from the first, shortest delay.
        reconnectAttempts = 0
        _state.value = _state.value.copy(
            status         = VpnStatus.METHOD_FAILED,
            errorForRegister = null,
            isReconnecting = false,
            candidateNodeId = null,
            candidateConfigId = null,
            errorForFailure = lastMessage,
        )
        stopElapsedTimer()
    }

    /** True when [throwable] is an [ApiException] saying the config is not
     *  known server-side. */
    private fun isMissingConfig(throwable: Throwable): Boolean {
        val e = throwable as? ApiException ?: return false
        val msg  = e.message ?: ""
        val code = e.code   ?: ""
        return msg.contains("config not found", ignoreCase = true) ||
            code.contains("config not found", ignoreCase = true)
    }

    /** Fetches the routes for [initialConfig], re-provisioning once via
     *  [provisionConfig] when the server no longer knows the config.
     *  Returns the config actually used together with its routes. */
    private suspend fun fetchRoutesRecovering(
        initialConfig: VpnConfig,
        orgSlug: String,
        deviceId: String,
        publicKey: String,
    ): Pair<VpnConfig, ConfigRoutesResponse> {
        var config = initialConfig
        // Limits re-provisioning to one attempt per call, so a config that keeps missing ends in
        // the thrown error instead of looping.
        var retried = false
        while (true) {
            try {
                val fresh = withDeviceRetry(deviceId) { ApiClient.fetchConfigRoutes(deviceId, config.id, publicKey) }
                // A failure to cache the routes does not fail a fetch that succeeded.
                runCatching {
                    sessionPrefs.cacheRoutes(config.id, Json.encodeToString(ConfigRoutesResponse.serializer(), fresh))
                }
                return config to fresh
            } catch (e: CancellationException) {
                // Rethrown so coroutine cancellation is not handled as a fetch failure.
                throw e
            } catch (e: DeviceRegistrationBlocked) {
                // Rethrown unchanged so it is handled by the caller rather than here.
                throw e
            } catch (t: Exception) {
                if (!retried && isMissingConfig(t)) {
                    Log.w("VpnViewModel", "config ${config.id} not found server-side — re-provisioning once")
                    // Drops routes cached under the old id, so the offline fallback cannot serve
                    // routes for a config the server no longer knows.
                    sessionPrefs.clearCachedRoutes(config.id)
                    config = provisionConfig(orgSlug, deviceId, config.id)
                    retried = true
                    continue
                }
                // On a transient network failure, fall back to the last
                // routes successfully fetched for this config.
                if (ApiClient.isTransientNetworkFailure(t)) {
                    val cached = sessionPrefs.cachedRoutes(config.id)
                        ?.let { runCatching { Json.decodeFromString(ConfigRoutesResponse.serializer(), it) }.getOrNull() }
                    if (cached != null) {
                        Log.w("VpnViewModel", "routes fetch failed (${t.message}); using cached routes for ${config.id}")
                        return config to cached
                    }
                    throw t
                }
                throw t
            }
        }
    }
}
