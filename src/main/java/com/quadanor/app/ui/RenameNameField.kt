/*
 * Draws a single-line, full-width outlined text field bound both ways to the shared name state. It
 * shows name.value and writes every edit back into that state.
 */
package com.quadanor.app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.quadanor.app.R

internal class RenameNameField(
    private val name: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        OutlinedTextField(
            value = name.value,
            onValueChange = { name.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.devices_device_name)) },
            singleLine = true
        )
    }
}
