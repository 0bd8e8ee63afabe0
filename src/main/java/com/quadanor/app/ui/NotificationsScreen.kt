@file:JvmName("ScreensKt")
@file:JvmMultifileClass

package com.quadanor.app.ui

import android.text.format.DateUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quadanor.app.R
import com.quadanor.app.api.ApiClient
import com.quadanor.app.api.UserNotification
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The notification inbox of the bottom sheet: the server's latest items, newest first, and "Mark
 * all as read". [onRefreshUnread] gets the unread count after each load and after marking.
 */
@Composable
fun NotificationsScreen(token: String, onRefreshUnread: (Int) -> Unit, onDismiss: () -> Unit) {
    val scope = rememberCoroutineScope()
    val itemsState = remember { mutableStateOf<List<UserNotification>?>(null) }
    var items by itemsState
    val errorState = remember { mutableStateOf<String?>(null) }
    var error by errorState
    // True while "Mark all as read" is on its way; the button is hidden meanwhile.
    val marking = remember { mutableStateOf(false) }
    // Bumped by Retry, which starts the load again.
    var attempt by remember { mutableIntStateOf(0) }
    val loadFailedMsg = stringResource(R.string.common_error)

    LaunchedEffect(token, attempt) {
        error = null
        runCatching { ApiClient.fetchNotifications(token) }
            .onSuccess {
                items = it.items
                onRefreshUnread(it.unreadCount)
            }
            .onFailure { error = it.message ?: loadFailedMsg }
    }

    Column(Modifier.fillMaxWidth().heightIn(min = 240.dp)) {
        Row(
            Modifier.fillMaxWidth().padding(start = 20.dp, end = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                stringResource(R.string.notifications_title),
                Modifier.weight(1f).semantics { heading() },
                color = AppColors.text,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
            )
            val list = items
            if (list != null && list.any { !it.isRead } && !marking.value) {
                TextButton(
                    onClick = LoginActionThunk(scope, itemsState, marking, token, onRefreshUnread, errorState) as () -> Unit,
                    content = MarkAllReadButtonSingleton.markAllReadButton as @Composable RowScope.() -> Unit,
                )
            }
            IconButton(onClick = onDismiss, content = NotificationsCloseIconSingleton.closeIcon as @Composable () -> Unit)
        }
        val list = items
        when {
            error != null -> Column(
                Modifier.fillMaxWidth().padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                ErrorBox(error!!)
                TextButton(onClick = { attempt++ }, content = RetryButtonSingleton.retryButton as @Composable RowScope.() -> Unit)
            }
            list == null -> Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(Modifier.size(24.dp), color = AppColors.muted, strokeWidth = 2.dp)
            }
            list.isEmpty() -> Text(
                stringResource(R.string.notifications_empty),
                Modifier.fillMaxWidth().padding(32.dp),
                color = AppColors.muted,
                textAlign = androidx.compose.ui.text.style.TextAlign.Center,
            )
            else -> LazyColumn(Modifier.fillMaxWidth()) { notificationsScreenContent(itemsState, this) }
        }
    }
}

/**
 * "Mark all as read" ([LoginActionThunk] kind 3): the server marks every item read and the list
 * shows them so; [marking] hides the button meanwhile. The server call swallows its own failures,
 * so the list shows them read either way, and an old load [error] no longer applies.
 */
fun notificationItem(
    scope: CoroutineScope,
    items: MutableState<List<UserNotification>?>,
    marking: MutableState<Boolean>,
    token: String,
    onRefreshUnread: (Int) -> Unit,
    error: MutableState<String?>,
): Any {
    val list = items.value ?: return Unit
    marking.value = true
    scope.launch {
        ApiClient.markNotificationsRead(token)
        items.value = list.map { it.copy(isRead = true) }
        error.value = null
        marking.value = false
        onRefreshUnread(0)
    }
    return Unit
}

/** The inbox list: one [NotificationItem] per item (NotificationItemContent), keyed by id. */
fun notificationsScreenContent(items: MutableState<List<UserNotification>?>, scope: LazyListScope) {
    val list = items.value.orEmpty()
    scope.items(list.size, key = ItemKeyAt({ (it as UserNotification).id }, list) as (Int) -> Any, contentType = ContentTypeAt(NullItemKey, list),
        itemContent = NotificationItemContent(list).content)
}

/** One inbox row: a dot while unread, the title, the body and how long ago it came. */
@Composable
fun NotificationItem(n: UserNotification) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Box(
            Modifier
                .padding(top = 6.dp)
                .size(8.dp)
                .clip(CircleShape)
                .background(if (n.isRead) androidx.compose.ui.graphics.Color.Transparent else AppColors.red),
        )
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(n.title, color = AppColors.text, fontSize = 15.sp,
                fontWeight = if (n.isRead) FontWeight.Normal else FontWeight.SemiBold)
            Text(n.body, color = AppColors.muted, fontSize = 13.sp)
            parseServerInstantMs(n.createdAt)?.let { ms ->
                Text(DateUtils.getRelativeTimeSpanString(ms).toString(), color = AppColors.subtle, fontSize = 11.sp)
            }
        }
    }
}
