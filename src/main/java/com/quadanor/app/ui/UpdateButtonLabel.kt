/*
 * Draws the button label, which reads the busy flag on each recomposition. It shows the updating
 * string while the flag is true and the update string otherwise.
 */
package com.quadanor.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.quadanor.app.R

internal class UpdateButtonLabel(
    private val busy: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(
        scope: RowScope
    ) {
        Text(
            text = if (busy.value) {
                stringResource(R.string.common_updating)
            } else {
                stringResource(R.string.common_update)
            }
        )
    }
}
