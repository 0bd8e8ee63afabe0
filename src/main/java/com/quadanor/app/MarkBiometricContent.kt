/*
 * Renders the button that declines the biometric lock offer: it only records the offer as made and
 * hides it, never calling setEnabled.
 */
package com.quadanor.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun MarkBiometricContent(
    activity: MainActivity,
    offerBiometric: androidx.compose.runtime.MutableState<Boolean>,
    content: @Composable RowScope.() -> Unit,
) {
    TextButton(
        onClick = remember(activity) {
            {
                BiometricLock.setOffered(activity)
                offerBiometric.value = false
            }
        },
        enabled = true,
        content = content,
    )
}
