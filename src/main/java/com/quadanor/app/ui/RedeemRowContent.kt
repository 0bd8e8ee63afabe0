/*
 * Renders a settings row with the confirmation-number icon, the red colour and the redeem-code
 * label. Tapping the row sets the shared show-redeem flag to true.
 */
package com.quadanor.app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ConfirmationNumber
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.quadanor.app.R

internal class RedeemRowContent(
    private val showRedeem: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(
        scope: b0.w_2
    ) {
        SettingsRow(
            Icons.Filled.ConfirmationNumber,
            AppColors.red,
            stringResource(R.string.profile_redeem_code)
        ) {
            // This only turns the flag on; nothing here sets it back to false.
            showRedeem.value = true
        }
    }
}
