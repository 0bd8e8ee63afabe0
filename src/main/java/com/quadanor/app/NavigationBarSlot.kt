/*
 * Renders a bottom navigation bar with one item per NAV_DESTINATIONS entry, where the selected
 * item is the one whose list index equals the shared selectedTab value. Tapping an item writes its
 * index back into that state, so any other composable reading selectedTab sees the change.
 */
package com.quadanor.app

import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.res.stringResource
import com.quadanor.app.ui.AppColors

// Barra de navegación inferior; solo se muestra cuando la ventana no es expandida.
@Composable
fun NavigationBarSlot(
    selectedTab: MutableIntState,
    expanded: Boolean
) {
    // With expanded true nothing is composed at all, not even an empty bar.
    if (expanded) return
    NavigationBar(containerColor = AppColors.bgCard) {
        NAV_DESTINATIONS.forEachIndexed { j, (labelRes, icon) ->
            val label = stringResource(labelRes)
            // For example, intValue 2 highlights the third destination.
            val selected = selectedTab.intValue == j
            NavigationBarItem(
                selected = selected,
                onClick = { selectedTab.intValue = j },
                icon = { Icon(icon, contentDescription = label) },
                label = { Text(label) },
                colors = NavigationBarItemDefaults.colors(
                    indicatorColor = AppColors.redLight,
                    selectedIconColor = AppColors.red,
                    selectedTextColor = AppColors.red
                )
            )
        }
    }
}
