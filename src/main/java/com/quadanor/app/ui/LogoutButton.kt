package com.quadanor.app.ui

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Confirm button of the logout dialog: hides the dialog, then logs out. */
@Composable
internal fun LogoutButton(
    onLogout: () -> Unit,
    showLogoutDialog: MutableState<Boolean>
) {
    TextButton(onClick = { logoutAndHide(onLogout, showLogoutDialog) }) {
        Text("Log out")
    }
}

internal fun logoutAndHide(
    onLogout: () -> Unit,
    showLogoutDialog: MutableState<Boolean>
) {
    // The dialog is hidden before onLogout runs, so it stays closed even if logout navigates away
    // or throws.
    showLogoutDialog.value = false
    onLogout()
}
