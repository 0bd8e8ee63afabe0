/*
 * Renders the logout dialog's Cancel button; clicking it only sets the shared showLogoutDialog
 * state to false, which hides the dialog without logging out.
 */
package com.quadanor.app.ui

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Dismiss button of the logout dialog: only hides the dialog. */
@Composable
internal fun DismissLogoutButton(
    showLogoutDialog: MutableState<Boolean>
) {
    TextButton(onClick = { dismissLogoutDialog(showLogoutDialog) }) {
        Text("Cancel")
    }
}

private fun dismissLogoutDialog(showLogoutDialog: MutableState<Boolean>) {
    showLogoutDialog.value = false
}
