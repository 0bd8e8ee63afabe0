package com.quadanor.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import com.quadanor.app.api.UserNotification

/**
 * Contenu d'item de la liste des notifications : rend la ligne [NotificationItem]
 * suivie d'un [HorizontalDivider] d'épaisseur par défaut en `AppColors.border`.
 */
internal class NotificationItemContent(
    private val items: List<UserNotification>,
) {
    /**
     * index must be below items.size. A divider follows every row, including the last one.
     */
    val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        val n = items[index]
        NotificationItem(n)
        HorizontalDivider(color = AppColors.border)
    }
}
