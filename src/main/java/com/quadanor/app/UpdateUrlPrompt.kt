/*
 * Renders the update action button, handing its click to a MultiStateAction built from the
 * activity, link and pending-URL state.
 */
package com.quadanor.app

import android.content.Intent
import android.net.Uri
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

/** Opens the update link, then clears the pending update URL. */
@Composable
fun UpdateUrlPrompt(
    activity: MainActivity,
    url: String,
    updateUrl: MutableState<String?>,
) {
    // The cast to a no-argument function lets the MultiStateAction be passed as the onClick
    // handler.
    TextButton(onClick = MultiStateAction(activity, url, updateUrl) as () -> Unit) { Text(stringResource(R.string.update_action)) }
}
