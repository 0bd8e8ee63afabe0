package com.quadanor.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quadanor.app.AppResources
import com.quadanor.app.vpn.PublicIpModel

/**
 * Bouton "Copier" de la ligne "Mon IP publique" : un tap copie l'IP dans le
 * presse-papier, puis la confirmation remplace l'icône.
 */
@Composable
internal fun PublicIpRowContent(
    answer: PublicIpModel.State?,
    clipboard: ClipboardManager,
    copied: MutableState<Boolean>
) {
            // With no answer or no ip, this is an empty string. Tapping still copies it and shows
            // the confirmation.
            val ip = answer?.ip.orEmpty()

            // The 44dp minimum keeps the tap target usable around an 18dp icon. Clipping before
            // clickable keeps the ripple inside the rounded corners.
            Box(
                modifier = Modifier
                    .defaultMinSize(minWidth = 44.dp, minHeight = 44.dp)
                    .clip(RoundedCornerShape(8.dp))
                    // copied is never reset in this function. The confirmation stays until the
                    // caller clears it.
                    .clickable(onClick = ScreenActionThunk(clipboard, ip, copied, 0) as () -> Unit),
                contentAlignment = Alignment.Center
            ) {
                // While copied is true, the text takes the icon's place and the icon's content
                // description is not present.
                if (copied.value) {
                    Text(
                        text = stringResource(AppResources.string.ip_copied),
                        color = AppColors.green,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                } else {
                    Icon(
                        imageVector = Icons.Rounded.ContentCopy,
                        contentDescription = stringResource(AppResources.string.ip_copy_content_desc),
                        modifier = Modifier.size(18.dp),
                        tint = AppColors.muted
                    )
                }
            }
}
