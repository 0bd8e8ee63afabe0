/*
 * Gathers the devices sheet's fixed texts and its one icon as stateless objects. Each object is a
 * function value that looks up one string resource and hands a Material 3 Text or Icon to
 * runComposable with the composer it receives. There are two shapes: the (RowScope, Composer, Int)
 * ones fit the content slot of a Material 3 button, and the (Composer, Int) ones fit a plain
 * composable slot. Since they capture nothing, one instance serves every use, and every caller
 * gets the same label and style.
 */
package com.quadanor.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhonelinkErase
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.quadanor.app.R
import s0.runComposable

// The devices sheet's shared texts and icons that [ComposableSingletonsDevicesScreens] holds besides the
// named ones: titles, bodies and button labels of the sheet and its dialogs.

/** Delete-code dialog: the confirm label, in red. */
internal object DeleteCodeConfirmTextLambda : (RowScope, Composer, Int) -> Unit {
    /**
     * Red marks the destructive and confirming labels here. The same AppColors.red recurs in the
     * revoke, share-device and share-confirm labels, so a palette change touches all four.
     */
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) = runComposable(composer) {
        Text(stringResource(R.string.devices_delete_code_confirm), color = AppColors.red)
    }
}

/** Revoke-device dialog: the confirm label, in red. */
internal object RevokeConfirmTextLambda : (RowScope, Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) = runComposable(composer) {
        Text(stringResource(R.string.devices_revoke), color = AppColors.red)
    }
}

/** The sheet's title. */
internal object DevicesTitleLambda : (Composer, Int) -> Unit {
    /**
     * At 17 sp bold this is the largest style in the set. The slots header (15 sp semibold), the
     * banner and empty text (14 sp) and the QR hint (13 sp) step down from it.
     */
    override fun invoke(composer: Composer, changed: Int) = runComposable(composer) {
        Text(stringResource(R.string.devices_title), color = AppColors.text, fontSize = 17.sp, fontWeight = FontWeight.Bold)
    }
}

/** Revoke-device dialog: the title. */
internal object RevokeTitleLambda : (Composer, Int) -> Unit {
    /**
     * Dialog titles and bodies set no colour or size, so Text takes whatever LocalContentColor and
     * LocalTextStyle hold where they are placed.
     */
    override fun invoke(composer: Composer, changed: Int) = runComposable(composer) {
        Text(stringResource(R.string.devices_revoke_title))
    }
}

/** Revoke-device dialog: the body for one of this account's own devices. */
internal object RevokeBodyLambda : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = runComposable(composer) {
        Text(stringResource(R.string.devices_revoke_body))
    }
}

/** Revoke-device dialog: the body for a device that joined with a share code. */
internal object RevokeSlotDeviceBodyLambda : (Composer, Int) -> Unit {
    /**
     * Differs from RevokeBodyLambda only in its resource, so both bodies keep the same default
     * styling.
     */
    override fun invoke(composer: Composer, changed: Int) = runComposable(composer) {
        Text(stringResource(R.string.devices_revoke_body_shared))
    }
}

/** New-code dialog: the title. */
internal object ShareTitleLambda : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = runComposable(composer) {
        Text(stringResource(R.string.devices_share_title))
    }
}

/** The header above the share slots. */
internal object SlotsHeaderLambda : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = runComposable(composer) {
        Text(stringResource(R.string.devices_slots_header), color = AppColors.text, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    }
}

/** Shown when the account has no devices. */
internal object DevicesEmptyLambda : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = runComposable(composer) {
        // Muted at 14 sp, the empty text reads as secondary. The limit banner has the same size
        // but is red and medium weight.
        Text(stringResource(R.string.devices_empty), color = AppColors.muted, fontSize = 14.sp)
    }
}

/** The "share a device" button's label, in red. */
internal object ShareDeviceTextLambda : (RowScope, Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) = runComposable(composer) {
        Text(stringResource(R.string.devices_share_device), color = AppColors.red)
    }
}

/** Slot menu: the icon of "revoke the device", in red. */
internal object RevokeIconLambda : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = runComposable(composer) {
        // With contentDescription null the icon is treated as decorative, so nothing is announced
        // for it.
        Icon(Icons.Filled.PhonelinkErase, contentDescription = null, tint = AppColors.red)
    }
}

/** QR dialog: the share label, in red. */
internal object ShareConfirmTextLambda : (RowScope, Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) = runComposable(composer) {
        Text(stringResource(R.string.devices_share), color = AppColors.red)
    }
}

/** The device-limit banner's text. */
internal object DeviceLimitBannerLambda : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = runComposable(composer) {
        Text(stringResource(R.string.devices_limit_banner), color = AppColors.red, fontSize = 14.sp, fontWeight = FontWeight.Medium)
    }
}

/** QR dialog: the close label. */
internal object ShareCloseTextLambda : (RowScope, Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) = runComposable(composer) {
        // This is the only RowScope label here without a colour, so it takes the content colour of
        // the place it is put rather than red.
        Text(stringResource(R.string.common_close))
    }
}

/** QR dialog: the hint under the code. */
internal object QrHintLambda : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = runComposable(composer) {
        // At 13 sp muted, this is the smallest text of the sheet.
        Text(stringResource(R.string.devices_qr_hint), color = AppColors.muted, fontSize = 13.sp)
    }
}
