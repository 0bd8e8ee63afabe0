/*
 * Emits one rail item per NAV_DESTINATIONS entry inside a ColumnScope, marking as selected the
 * item whose index matches selectedTab. Because it walks the same list by index as the bottom bar,
 * an index written by either one selects the same destination.
 */
package com.quadanor.app

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.NavigationRailItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.res.stringResource
import com.quadanor.app.ui.AppColors

// Contenido del NavigationRail lateral: mismos destinos y misma selección que
// la barra inferior; solo cambia el layout.
@Composable
fun ColumnScope.NavigationRailContent(
    selectedTab: MutableIntState
) {
    NAV_DESTINATIONS.forEachIndexed { j, (labelRes, icon) ->
        val label = stringResource(labelRes)
        // Only one item can match at a time, and a value outside the list's indices leaves none
        // selected.
        val selected = selectedTab.intValue == j
        NavigationRailItem(
            selected = selected,
            onClick = IndexedAction(j, selectedTab, 1) as () -> Unit,
            icon = { Icon(icon, contentDescription = label) },
            label = { Text(label) },
            colors = NavigationRailItemDefaults.colors(
                indicatorColor = AppColors.redLight,
                selectedIconColor = AppColors.red,
                selectedTextColor = AppColors.red
            )
        )
    }
}
