package com.quadanor.app.vpn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the public IP shown on screen, keyed by [keyFor], so every surface reads the
 * same state. At most one lookup runs at a time.
 */
class PublicIpModel(private val scope: CoroutineScope) {

    /** The shown answer plus the key of the lookup in flight, if any. */
    data class State(
        val ip: String? = null,
        val countryCode: String? = null,
        val key: String? = null,
        val loading: Boolean = false,
        val loadingKey: String? = null,
    )

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()

    private var job: Job? = null

    /**
     * Starts a lookup for the current key. Nothing happens while connected but not yet
     * established, or while paused. Without [forceShow], a key that is already answered
     * or already in flight is not asked again.
     */
    fun refresh(
        connected: Boolean,
        established: Boolean,
        paused: Boolean,
        endpointToken: Long,
        forceShow: Boolean = false,
    ) {
        if (connected && !established) return
        if (paused) return
        val key = keyFor(connected, endpointToken)
        val current = _state.value
        if (!forceShow && current.key == key && current.ip != null) return
        if (!forceShow && current.loading && current.loadingKey == key) return
        // One answer at a time: a refresh cancels whatever is in flight.
        job?.cancel()
        _state.value = if (current.key == key) {
            current.copy(loading = true, loadingKey = key)
        } else {
            State(loading = true, loadingKey = key)
        }
        job = scope.launch {
            val answer = withContext(Dispatchers.IO) { PublicIpLookup.fetch(useTunnel = connected) }
            _state.value = State(
                ip = answer?.ip,
                countryCode = answer?.countryCode,
                key = if (answer == null) null else key,
            )
        }
    }

    companion object {
        fun keyFor(connected: Boolean, endpointToken: Long): String =
            if (connected) "$endpointToken" else "direct"
    }
}
