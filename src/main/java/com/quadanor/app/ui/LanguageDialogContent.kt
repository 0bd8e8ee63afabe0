/*
 * Renders a scrollable list of languages. Each row shows a label above a smaller muted line, with
 * a check mark when its code equals the selected one. Tapping anywhere on a row reports that
 * language's code through the callback. Nothing here changes the selection itself, so the check
 * mark moves only when the caller supplies a new selected value.
 */
package com.quadanor.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class LanguageDialogContent(
    private val onSelect: (String) -> Unit,
    private val selected: String,
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            // Each LANGUAGES entry destructures into a code, a label and a muted subtitle, in that
            // order.
            LANGUAGES.forEach { (code, label, muted) ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onSelect(code) }
                        .padding(vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The weight gives the text column all remaining width, which pushes the check
                    // icon to the row's end.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(label, color = AppColors.text)
                        Text(muted, color = AppColors.muted, fontSize = 12.sp)
                    }
                    if (code == selected) {
                        Icon(Icons.Filled.Check, contentDescription = null, tint = AppColors.red)
                    }
                }
            }
        }
    }
}
