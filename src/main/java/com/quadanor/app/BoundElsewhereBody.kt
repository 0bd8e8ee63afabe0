/*
 * Shows the bound-elsewhere message, passing the email as the format argument of the named string
 * when it is non-null and using the generic text otherwise.
 */
package com.quadanor.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
internal fun BoundElsewhereBody(
    email: String?,
) {
    val s = if (email != null) {
        stringResource(R.string.devices_bound_elsewhere_body_named, email)
    } else {
        stringResource(R.string.devices_bound_elsewhere_body)
    }
    Text(text = s)
}
