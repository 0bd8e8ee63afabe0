/*
 * Draws a text button with the shared cancel label. Clicking it sets the rename target state to
 * null, and every reader of that same state object sees the change.
 */
package com.quadanor.app.ui

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.quadanor.app.R
import com.quadanor.app.api.DeviceDto

internal class DismissRenameDialog(
    private val renameTarget: MutableState<DeviceDto?>
) {
    @Composable
    operator fun invoke() {
        TextButton(
            onClick = { renameTarget.value = null }
        ) {
            Text(stringResource(R.string.common_cancel))
        }
    }
}
