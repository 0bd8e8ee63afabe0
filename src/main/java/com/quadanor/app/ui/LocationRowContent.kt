/*
 * Builds a location row from plain values captured at construction: LocationRowContent fills a
 * HomeRow and hands its leading and trailing slots to LocationRowTitle and LocationRowSubtitle,
 * each of which composes one styled Text. None of these classes holds state of its own;
 * showLocations is the only mutable state, passed in by the caller and handed to the click
 * handler.
 */
package com.quadanor.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.quadanor.app.R
import com.quadanor.app.api.VpnNode
import com.quadanor.app.api.nodeDisplayName

// Location row of the VPN screen's row card; opens the location list when clicked.
internal class LocationRowContent(
    private val isAuto: Boolean,
    private val autoTarget: VpnNode?,
    private val caNodes: List<VpnNode>,
    private val showLocations: MutableState<Boolean>,
    private val selectedNode: VpnNode?,
) {
    @Composable
    operator fun invoke() {
        // Leading and trailing are lambdas, so each helper is constructed and invoked only when
        // HomeRow composes that slot.
        HomeRow(
            title = stringResource(R.string.home_location),
            // In auto mode the subtitle names the node currently chosen as fastest.
            subtitle = if (isAuto && autoTarget != null) {
                stringResource(R.string.home_fastest_now, bidi(nodeDisplayName(autoTarget, caNodes)))
            } else {
                // A null subtitle covers manual mode, and also auto mode while autoTarget is still
                // null.
                null
            },
            onClick = ClickAction(22, showLocations) as () -> Unit,
            leading = { LocationRowTitle(isAuto, selectedNode)() },
            trailing = { LocationRowSubtitle(isAuto, selectedNode, caNodes)() },
        )
    }
}

internal class LocationRowTitle(private val isAuto: Boolean, private val selectedNode: VpnNode?) {
    @Composable
    operator fun invoke() {
        // originNodeLabel derives the text from isAuto and selectedNode, and selectedNode may be
        // null here.
        val originLabel = originNodeLabel(isAuto, selectedNode)
        Text(
            text = originLabel,
            color = AppColors.text,
            fontSize = 15.sp,
            fontWeight = FontWeight.Normal,
        )
    }
}
internal class LocationRowSubtitle(private val isAuto: Boolean, private val selectedNode: VpnNode?, private val caNodes: List<VpnNode>) {
    @Composable
    operator fun invoke() {
        val originSubtitle = stringResource(R.string.home_location)
        Text(
            text = originSubtitle,
            color = AppColors.textMuted,
            fontSize = 12.sp,
        )
    }
}
