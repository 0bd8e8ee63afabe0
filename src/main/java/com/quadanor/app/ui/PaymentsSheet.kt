package com.quadanor.app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Content of the payments bottom sheet; going back hides the sheet. */
@Composable
internal fun ColumnScope.PaymentsSheet(
    token: String,
    showPayments: MutableState<Boolean>
) {
    PaymentsScreen(token, { hidePayments(showPayments) })
}

private fun hidePayments(showPayments: MutableState<Boolean>) {
    // Sets false rather than toggling, so repeated back calls keep the sheet hidden.
    showPayments.value = false
}
