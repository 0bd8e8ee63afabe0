package com.quadanor.app

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.quadanor.app.ui.NotificationsScreen

// Content of the notifications bottom sheet.
@Composable
internal fun ColumnScope.NotificationsSheetContent(
    tok: String,
    activity: MainActivity,
    showNotificationsDelegate: MutableState<Boolean>,
) {
    // The same token is used by the screen and by the unread refresh.
    NotificationsScreen(tok,
        // The reported value is ignored; the unread count is fetched again.
        onRefreshUnread = ResultHandler(activity, tok, 1) as (Int) -> Unit,
        onDismiss = { showNotificationsDelegate.value = false },
    )
}
