/*
 * Renders an acknowledge button that dismisses the pending update prompt.
 */
package com.quadanor.app

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

/** Clears the pending update URL without opening it. */
@Composable
fun UpdateDismissPrompt(updateUrl: MutableState<String?>) {
    // Setting the URL to null clears the pending update, and no link is opened.
    TextButton(onClick = { setUpdateUrl(updateUrl, null) }) { Text(stringResource(R.string.ok)) }
}
