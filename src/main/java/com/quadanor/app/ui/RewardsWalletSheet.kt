/*
 * Builds the wallet screen and gives it a dismiss callback made from the showWallet state.
 */
package com.quadanor.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Bottom sheet content for the wallet screen.
@Composable
fun RewardsWalletSheet(token: String, showWallet: MutableState<Boolean>) {
    // remember keeps one callback instance across recompositions instead of creating a new one
    // each time.
    val onDismiss = remember { ClickAction(24, showWallet) as () -> Unit }
    WalletScreen(token, onDismiss)
}
