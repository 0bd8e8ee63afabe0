@file:JvmName("HomeComponentsKt")
@file:JvmMultifileClass

package com.quadanor.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material.icons.filled.Public
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quadanor.app.R
import com.quadanor.app.api.flagEmoji
import com.quadanor.app.vpn.PublicIpModel
import java.util.Locale
import s0.runComposable

// The home components' compiled-form entries that the Java lambda classes re-enter, and the
// components that draw through them (row card, flag tile, public-IP rows).

/**
 * Compiled-form entry of [RowGroup]: its restart group re-enters through [ScreenContentDispatcher]
 * (id 2).
 */
fun rowGroupComposable(title: String?, content: @Composable ColumnScope.() -> Unit, changed: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(-1546521478)
    runComposable(c) { RowGroup(title, content) }
    c.endRestartGroup()?.updateScope(ScreenContentDispatcher(changed or 1, 2, title, content) as (Composer, Int) -> Unit)
    return Unit
}

/** The group title is a heading, so screen readers can jump between groups. */
fun rowGroupSemantics(receiver: SemanticsPropertyReceiver): Any {
    receiver.heading()
    return Unit
}

/** Compiled-form entry of [RowCard]; [ComponentLambda] (kind 0) re-enters it. */
fun rowCardComposable(modifier: Modifier, content: @Composable ColumnScope.() -> Unit, changed: Int, defaults: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(1052369722)
    runComposable(c) { RowCard(modifier, content) }
    c.endRestartGroup()?.updateScope(ComponentLambda(modifier, content as Function3<Any?, Any?, Any?, Any?>, changed or 1, defaults) as (Composer, Int) -> Unit)
    return Unit
}

/** Compiled-form entry of the rows' chevron (as [HomeRow] draws it); [IntPairFunction] (kind 1) re-enters it. */
fun chevronComposable(changed: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(-1939394011)
    runComposable(c) { Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = AppColors.subtle) }
    c.endRestartGroup()?.updateScope(IntPairFunction(changed or 1, 1) as (Composer, Int) -> Unit)
    return Unit
}

/** A node's country flag on a tile the size of a [HomeIcon]. */
@Composable
fun FlagTile(countryCode: String) {
    flagTileComposable(countryCode, 0, currentComposer, 0)
}

/** Compiled-form entry of [FlagTile]; [StringComposableAdapter] (kind 2) re-enters it. */
fun flagTileComposable(countryCode: String, changed: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(-2092216470)
    runComposable(c) {
        Box(
            Modifier
                .size(36.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(AppColors.bg),
            contentAlignment = Alignment.Center,
        ) {
            Text(flagEmoji(countryCode), fontSize = 20.sp)
        }
    }
    c.endRestartGroup()?.updateScope(StringComposableAdapter(countryCode, changed or 1, 2) as (Composer, Int) -> Unit)
    return Unit
}

/** Compiled-form entry of [PublicIpRowFor]; [ScreenContentDispatcher] (id 1) re-enters it. */
fun publicIpRowForComposable(vm: VpnViewModel, state: VpnUiState, changed: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(-1361357093)
    runComposable(c) { PublicIpRowFor(vm, state) }
    c.endRestartGroup()?.updateScope(ScreenContentDispatcher(changed or 1, 1, vm, state) as (Composer, Int) -> Unit)
    return Unit
}

/** Compiled-form entry of [PublicIpRow]; [ScanActionFunction] (kind 1) re-enters it. */
fun publicIpRowComposable(connected: Boolean, verified: Boolean, ip: PublicIpModel.State, country: String, changed: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(1797312357)
    runComposable(c) {
        val hidden = connected && verified
        val clipboard = LocalClipboardManager.current
        val copied = remember(ip.ip) { mutableStateOf(false) }
        HomeRow(
            title = stringResource(if (hidden) R.string.ip_hidden else R.string.ip_your_ip),
            subtitle = when {
                ip.ip == null -> null
                !hidden && !connected -> stringResource(R.string.ip_not_protected_detail)
                country.isNotEmpty() -> stringResource(R.string.ip_websites_see_you_in, country)
                else -> null
            },
            showChevron = false,
            leading = { HomeIcon(Icons.Filled.Public, if (hidden) AppColors.green else AppColors.amber) },
            trailing = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    if (ip.loading && ip.ip == null) {
                        CircularProgressIndicator(Modifier.size(14.dp), color = AppColors.muted, strokeWidth = 1.5.dp)
                    } else if (ip.ip != null) {
                        Text(ip.ip, color = AppColors.text, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        PublicIpRowContent(ip, clipboard, copied)
                    }
                }
            },
        )
    }
    c.endRestartGroup()?.updateScope(ScanActionFunction(connected, verified, ip, country, changed or 1) as (Composer, Int) -> Unit)
    return Unit
}

/** The copy button's action ([ScreenActionThunk] kind 0): puts [ip] on the clipboard and shows "Copied". */
fun copyIpToClipboard(clipboard: ClipboardManager, ip: String, copied: MutableState<Boolean>): Any {
    clipboard.setText(AnnotatedString(ip))
    copied.value = true
    return Unit
}
