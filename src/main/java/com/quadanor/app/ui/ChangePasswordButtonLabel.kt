/*
 * Shows the text of the password dialog's confirm button, switching from the update string to the
 * updating string while the shared loading state is true.
 */
package com.quadanor.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.quadanor.app.R

@Composable
internal fun ChangePasswordButtonLabel(loading: MutableState<Boolean>) {
    Text(
        if (loading.value) {
            stringResource(R.string.common_updating)
        } else {
            stringResource(R.string.common_update)
        },
    )
}
