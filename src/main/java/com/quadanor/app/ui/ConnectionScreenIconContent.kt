/*
 * Draws the connection status icon through HomeIcon: the VerifiedUser shape whenever connected is
 * true, and RemoveModerator otherwise.
 */
package com.quadanor.app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.RemoveModerator
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.runtime.Composable

internal class ConnectionScreenIconContent(
    private val connected: Boolean,
    private val verified: Boolean,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        HomeIcon(
            if (connected) Icons.Filled.VerifiedUser else Icons.Filled.RemoveModerator,
            when {
                // Verified is checked before connected, so verified gives green even if connected
                // is false; connected but unverified gives amber.
                verified -> AppColors.green
                connected -> AppColors.amber
                else -> AppColors.muted
            },
        )
    }
}
