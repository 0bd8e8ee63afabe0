/*
 * Builds the rounded cards, rows, icon tiles, notification bell and public-IP row used across the
 * tabs. RowGroup and RowCard draw the bordered card shape, and HomeRow and SettingsRow fill it,
 * with RowDivider between rows; ToolRow and the IP row are HomeRow variants. HomeIcon and RowIcon
 * both end in IconTile, at 36 dp and 32 dp. Like NotificationBell, they open a restart group whose
 * scope is updated with a HomeRingLambda or HomeFlagLambda that holds the same arguments.
 * PublicIpRowFor reads the public-IP state from VpnViewModel, asks for a refresh when the tunnel
 * state changes, and hands the answer to PublicIpRow.
 */
@file:JvmName("HomeComponentsKt")
@file:JvmMultifileClass

package com.quadanor.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Public
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quadanor.app.R
import com.quadanor.app.api.flagEmoji
import com.quadanor.app.vpn.PublicIpModel
import kotlinx.coroutines.delay
import s0.runComposable

// Shared rows, groups and icon tiles of the home, connection and profile tabs.

/** [text] inside Unicode isolate marks, so a name or number keeps its own direction inside translated text. */
fun bidi(text: String): String = bidiIsolate(text)

/** Rounded tile holding an icon in [tint] over a light wash of the same colour, at the start of rows and cards. */
@Composable
fun HomeIcon(icon: ImageVector, tint: Color) {
    // Color.value is a ULong. toLong keeps its bits and homeIconComposable turns them back with
    // toULong, so the tint arrives unchanged; changed and force start at 0.
    homeIconComposable(icon, tint.value.toLong(), 0, currentComposer, 0)
}

/**
 * Compiled-form entry of [HomeIcon]: its restart group re-enters through [HomeRingLambda] (kind 0),
 * the lambda the compiler made for it.
 */
fun homeIconComposable(icon: ImageVector, color: Long, changed: Int, composer: Composer, force: Int): Any {
    // Each entry uses its own fixed group key, which must stay distinct from the other keys in
    // this file.
    val c = composer.startRestartGroup(-1707592046)
    runComposable(c) { IconTile(icon, Color(color.toULong()), 36.dp) }
    @Suppress("UNCHECKED_CAST")
    c.endRestartGroup()?.updateScope(HomeRingLambda(icon, color, changed or 1, 0) as (Composer, Int) -> Unit)
    return Unit
}

/** The smaller tile at the start of a [SettingsRow]. */
@Composable
private fun RowIcon(icon: ImageVector, tint: Color) {
    rowIconComposable(icon, tint.value.toLong(), 0, currentComposer, 0)
}

/** Compiled-form entry of [RowIcon]; [HomeRingLambda] (any kind but 0) re-enters it. */
fun rowIconComposable(icon: ImageVector, color: Long, changed: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(1183594702)
    // Follows the same flow as homeIconComposable, with a 32 dp tile and kind 1 in the stored
    // lambda.
    runComposable(c) { IconTile(icon, Color(color.toULong()), 32.dp) }
    @Suppress("UNCHECKED_CAST")
    c.endRestartGroup()?.updateScope(HomeRingLambda(icon, color, changed or 1, 1) as (Composer, Int) -> Unit)
    return Unit
}

/**
 * Draws a square tile with sides of length size, 10 dp rounded corners and a fill of tint at 12 %
 * alpha. The icon takes 55 % of the side: 36 dp gives 19.8 dp and 32 dp gives 17.6 dp.
 */
@Composable
private fun IconTile(icon: ImageVector, tint: Color, size: Dp) {
    Box(
        Modifier
            .size(size)
            .clip(RoundedCornerShape(10.dp))
            .background(tint.copy(alpha = 0.12f)),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(size * 0.55f), tint = tint)
    }
}

/**
 * A titled white card whose rows stack inside it. The title, when given, sits above the card as a
 * heading.
 */
@Composable
fun RowGroup(title: String? = null, content: @Composable ColumnScope.() -> Unit) {
    // The 8 dp spacing falls between the heading and the card. Without a title the column holds
    // only the card, so no gap appears.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (title != null) {
            Text(
                title,
                Modifier
                    .padding(start = 4.dp)
                    .semantics { heading() },
                color = AppColors.muted,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        // clip comes before background so the fill is rounded, and border uses the same
        // RoundedCornerShape so the outline follows it. content runs in this inner column's
        // ColumnScope.
        Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(AppColors.CornerRadius.dp))
                .background(AppColors.bgCard)
                .border(1.dp, AppColors.border, RoundedCornerShape(AppColors.CornerRadius.dp)),
            content = content,
        )
    }
}

/** A white rounded card for content that is not a list of rows. */
@Composable
fun RowCard(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // The caller's modifier comes first, so its padding or size applies outside the clipped and
    // bordered area.
    Column(
        modifier
            .clip(RoundedCornerShape(AppColors.CornerRadius.dp))
            .background(AppColors.bgCard)
            .border(1.dp, AppColors.border, RoundedCornerShape(AppColors.CornerRadius.dp)),
        content = content,
    )
}

/** Hairline between two rows of a group, starting [insetStart] dp in from the left edge. */
@Composable
fun RowDivider(insetStart: Int = 16) {
    RowDivider(insetStart.dp)
}

@Composable
fun RowDivider(insetStart: Dp) {
    // Only the start is padded, so the line runs on to the right edge of the card.
    HorizontalDivider(Modifier.padding(start = insetStart), thickness = 1.dp, color = AppColors.border)
}

/**
 * One row of a group: [leading] content, the title (and [subtitle]), then [trailing] content and,
 * when [showChevron], a chevron. Without [onClick] the row is not clickable.
 */
@Composable
fun HomeRow(
    title: String,
    subtitle: String? = null,
    showChevron: Boolean = true,
    onClick: (() -> Unit)? = null,
    leading: @Composable () -> Unit = {},
    trailing: @Composable () -> Unit = {},
) {
    // clickable comes before heightIn and padding, so the whole row, padding included, reacts to
    // touch. With onClick null, Modifier adds nothing.
    Row(
        Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .heightIn(min = 52.dp)
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        leading()
        // weight(1f) gives the title column whatever width leading, trailing and the chevron
        // leave. The title keeps to one line and the subtitle to two, both ending in an ellipsis.
        Column(Modifier.weight(1f)) {
            Text(title, color = AppColors.text, fontSize = 15.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            if (subtitle != null) {
                Text(subtitle, color = AppColors.muted, fontSize = 12.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
        }
        // The trailing content can take at most 200 dp, which keeps room for the title.
        Box(Modifier.widthIn(max = 200.dp)) { trailing() }
        if (showChevron) {
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = AppColors.subtle)
        }
    }
}

/** A tool entry (best connection, speed test): coloured tile, title, subtitle, chevron. */
@Composable
fun ToolRow(icon: ImageVector, tint: Color, title: String, onClick: () -> Unit, subtitle: String? = null) {
    // A ToolRow is always clickable and always shows the chevron; its leading slot is the 36 dp
    // HomeIcon tile.
    HomeRow(title = title, subtitle = subtitle, showChevron = true, onClick = onClick, leading = { HomeIcon(icon, tint) })
}

/**
 * A profile or wallet row: tile, title (and [subtitle]), an optional [value] at the end, then the
 * [accessory] (a chevron, an open-outside mark, or nothing).
 */
@Composable
fun SettingsRow(
    icon: ImageVector,
    tint: Color,
    title: String,
    value: String? = null,
    subtitle: String? = null,
    accessory: RowAccessory = RowAccessory.CHEVRON,
    onClick: () -> Unit,
) {
    // Unlike HomeRow, this row is always clickable, pads 12 dp instead of 14 dp and starts with
    // the 32 dp RowIcon tile.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .heightIn(min = 52.dp)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        RowIcon(icon, tint)
        Column(Modifier.weight(1f)) {
            // Title and subtitle set no maxLines here, so they wrap instead of being cut.
            Text(title, color = AppColors.text, fontSize = 15.sp)
            if (subtitle != null) {
                Text(subtitle, color = AppColors.muted, fontSize = 12.sp)
            }
        }
        // The value stays on one line at most 180 dp wide, cut with an ellipsis.
        if (value != null) {
            Text(value, color = AppColors.muted, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis,
                modifier = Modifier.widthIn(max = 180.dp))
        }
        // The when covers CHEVRON, EXTERNAL and NONE; EXTERNAL draws the OpenInNew icon at 18 dp,
        // and NONE adds nothing.
        when (accessory) {
            RowAccessory.CHEVRON ->
                Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = AppColors.subtle)
            RowAccessory.EXTERNAL ->
                Icon(Icons.AutoMirrored.Filled.OpenInNew, contentDescription = null, modifier = Modifier.size(18.dp),
                    tint = AppColors.subtle)
            RowAccessory.NONE -> {}
        }
    }
}

/**
 * The bell that opens the notifications, with the unread [count] as a badge. [onDark] draws it for
 * a dark header.
 */
@Composable
fun NotificationBell(count: Int, onDark: Boolean, onClick: () -> Unit) {
    notificationBellComposable(count, onDark, onClick, 0, currentComposer, 0)
}

/** Compiled-form entry of [NotificationBell]; [HomeFlagLambda] re-enters it. */
fun notificationBellComposable(count: Int, onDark: Boolean, onClick: () -> Unit, changed: Int, composer: Composer, force: Int): Any {
    // Key and re-entry work as in homeIconComposable. HomeFlagLambda receives count, the changed
    // value with its low bit set, onClick and onDark, in an order unlike this function's
    // parameters.
    val c = composer.startRestartGroup(-455720178)
    runComposable(c) { Bell(count, onDark, onClick) }
    @Suppress("UNCHECKED_CAST")
    c.endRestartGroup()?.updateScope(HomeFlagLambda(count, changed or 1, onClick, onDark) as (Composer, Int) -> Unit)
    return Unit
}

@Composable
private fun Bell(count: Int, onDark: Boolean, onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Box {
            // On a light ground the bell is the shared singleton icon (20 dp, text colour).
            if (!onDark) ComposableSingletonsHomeComponents.lambda_1(currentComposer, 0) else Icon(
                Icons.Filled.Notifications,
                contentDescription = stringResource(R.string.notifications_content_desc),
                tint = Color.White,
            )
            // No badge is shown for 0 or negative counts. A count of 5 shows "5", 99 shows "99",
            // and 100 and above show "99+".
            if (count > 0) {
                // The offset moves the badge 6 dp right and 4 dp up from the top end, over the
                // bell's corner. The 16 dp minimums with CircleShape give a circle for one digit,
                // and longer text widens it into a pill.
                Box(
                    Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = 6.dp, y = (-4).dp)
                        .heightIn(min = 16.dp)
                        .widthIn(min = 16.dp)
                        .clip(CircleShape)
                        .background(AppColors.red)
                        .padding(horizontal = 4.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(if (count > 99) "99+" else count.toString(), color = Color.White, fontSize = 10.sp,
                        fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

/** The connection tab's public-IP row for [vm]'s connection; it asks for the address again when the tunnel changes. */
@Composable
fun PublicIpRowFor(vm: VpnViewModel, state: VpnUiState) {
    // collectAsState subscribes to vm.publicIp.state, so each new answer recomposes the row.
    val answer by vm.publicIp.state.collectAsState()
    val connected = state.status == VpnStatus.CONNECTED
    // The effect is keyed on all three values. The refresh runs on first composition and again
    // whenever connection, traffic verification or session start changes, cancelling any run still
    // going. A reconnect with a new sessionStartedAtMs therefore refreshes even while connected
    // stays true.
    LaunchedEffect(connected, state.trafficVerified, state.sessionStartedAtMs) {
        vm.publicIp.refresh(connected, state.trafficVerified, false, state.sessionStartedAtMs)
    }
    // verified needs both connected and trafficVerified, so a trafficVerified left true after
    // disconnecting does not show the verified state.
    PublicIpRow(connected, connected && state.trafficVerified, answer, stringResource(R.string.ip_your_ip))
}

/**
 * The address websites see, where they place it, and a copy button; unprotected when not
 * [connected], green once [verified].
 */
@Composable
fun PublicIpRow(connected: Boolean, verified: Boolean, answer: PublicIpModel.State, title: String) {
    val clipboard = LocalClipboardManager.current
    val copied = remember { mutableStateOf(false) }
    // The confirmation gives way to the copy icon again after a moment.
    LaunchedEffect(copied.value) {
        // Setting copied to true starts a 1.5 s wait. Setting it to true again while it is already
        // true does not restart the timer, because the key is unchanged. The reset to false
        // relaunches the effect, which then does nothing.
        if (copied.value) {
            delay(1500)
            copied.value = false
        }
    }
    val country = answer.countryCode
    HomeRow(
        title = title,
        subtitle = when {
            // Subtitle order: a disconnected tunnel wins even when a country is known. Connected
            // with a country shows the flag and code, such as flagEmoji("DE") followed by " DE";
            // connected without one shows ip_hidden.
            !connected -> stringResource(R.string.ip_not_protected_detail)
            country != null -> stringResource(R.string.ip_websites_see_you_in, flagEmoji(country) + " " + country)
            else -> stringResource(R.string.ip_hidden)
        },
        showChevron = false,
        leading = if (verified) {
            // Verified rows lead with the shared ComposableSingletonsConnectionScreenKt.lambda_2.
            // Otherwise a Public tile shows, amber when connected and muted when not.
            ComposableSingletonsConnectionScreenKt.lambda_2 as @Composable () -> Unit
        } else {
            { HomeIcon(Icons.Filled.Public, if (connected) AppColors.amber else AppColors.muted) }
        },
        trailing = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The address takes precedence over loading, so a known address stays visible
                // during a refresh; with neither, the slot stays empty.
                when {
                    answer.ip != null -> Text(answer.ip, color = AppColors.text, fontSize = 13.sp, maxLines = 1)
                    answer.loading -> CircularProgressIndicator(Modifier.size(14.dp), color = AppColors.muted, strokeWidth = 1.5.dp)
                }
                // The copy content appears only when there is an address. It receives the
                // clipboard read at composition and the copied flag that the effect above resets.
                if (answer.ip != null) PublicIpRowContent(answer, clipboard, copied)
            }
        },
    )
}
