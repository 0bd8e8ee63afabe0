/*
 * Draws one connection-method row, picked by list index, followed by an inset divider. The row's
 * enabled state combines an entitlement flag with the available-key set. A tap passes the method's
 * key to the selection callback.
 */
package com.quadanor.app.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.LazyItemScope

class ConnectionMethodItemContent(
    private val items: List<ConnectionMethod>,
    private val iranRelayEntitled: Boolean,
    private val premiumEntitled: Boolean,
    private val available: Set<String>,
    private val selected: String,
    private val onSelect: (String) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(
        `$this$items`: LazyItemScope,
        index: Int,
    ) {
        val m = items[index]
        // Only the "cyberport_ai_ir" key and methods whose detail is "cdn" depend on an
        // entitlement flag. All other methods count as entitled.
        val entitled = if (m.key == "cyberport_ai_ir") {
            iranRelayEntitled
        } else if (m.detail == "cdn") {
            premiumEntitled
        } else true
        // An empty available set means no restriction. The "auto" method stays enabled even when
        // it is unentitled or missing from the set.
        val enabled = m.key == "auto" || (entitled && (available.isEmpty() || m.key in available))
        ConnectionMethodRow(
            method = m,
            selected = m.key == selected,
            enabled = enabled,
            onClick = { onSelect(m.key) },
        )
        HorizontalDivider(
            modifier = Modifier.padding(start = 56.dp),
        )
    }
}
