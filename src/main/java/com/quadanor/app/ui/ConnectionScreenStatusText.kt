/*
 * Status line whose text and color follow the same order of checks: verified, then connected, and
 * otherwise not protected.
 */
package com.quadanor.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.quadanor.app.R

internal class ConnectionScreenStatusText(
    private val verified: Boolean,
    private val connected: Boolean,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Text(
            text = stringResource(
                when {
                    // Verified wins even when connected is false, matching the icon's ordering.
                    verified -> R.string.vpn_status_protected
                    connected -> R.string.vpn_status_checking
                    else -> R.string.vpn_status_not_protected
                },
            ),
            color = when {
                // The not-protected case uses the normal text color, not the muted color the icon
                // uses.
                verified -> AppColors.green
                connected -> AppColors.amber
                else -> AppColors.text
            },
        )
    }
}
