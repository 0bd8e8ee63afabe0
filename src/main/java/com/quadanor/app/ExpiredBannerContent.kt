/*
 * Draws a red, full-width warning strip for an expired subscription, written as an extension of
 * AnimatedVisibilityScope so it runs inside an AnimatedVisibility block. A Row places a warning
 * icon, a column with a bold title over a lighter body, and a close button. The button's click is
 * handled by ActivityAction built from the activity.
 */
package com.quadanor.app

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quadanor.app.ui.AppColors

// Full-width banner shown when the subscription has expired.
@Composable
internal fun AnimatedVisibilityScope.ExpiredBannerContent(activity: MainActivity) {
    // statusBarsPadding comes after background, so the red fills behind the status bar while the
    // content starts below it. The 16dp horizontal and 10dp vertical padding is added on top of
    // that inset.
    val modifier = Modifier
        .fillMaxWidth()
        .background(AppColors.red, RectangleShape)
        .statusBarsPadding()
        .padding(horizontal = 16.dp, vertical = 10.dp)

    Row(
        modifier,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With a null contentDescription, accessibility services skip the icon and read only the
        // title and body text.
        Icon(Icons.Filled.Warning, contentDescription = null, modifier = Modifier.size(18.dp), tint = Color.White)

        // weight(1f) gives the text column all the width left after the 18dp icon, the 28dp button
        // and the two 10dp gaps. Long translations therefore wrap instead of pushing the close
        // button off the screen.
        Column(Modifier.weight(1f)) {
            Text(
                text = stringResource(R.string.banner_subscription_expired_title),
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
            )

            // The body uses white at 85% opacity and 11sp, so it reads as secondary to the bold
            // 13sp title.
            Text(
                text = stringResource(R.string.banner_subscription_expired_body),
                color = Color.White.copy(alpha = 0.85f),
                fontSize = 11.sp,
            )
        }

        // Dismiss button
        IconButton(onClick = ActivityAction(activity, 1) as () -> Unit, modifier = Modifier.size(28.dp)) {
            // No content description is set, so screen readers announce this button without a
            // label.
            Icon(Icons.Filled.Close, contentDescription = null, tint = Color.White)
        }
    }
}
