/*
 * Builds the items of a slot's menu from the slot's codeStatus. An unbound slot gets show-QR,
 * share, regenerate and delete items, with an i0_2.e call in the border color between the first
 * two and the last two. A bound slot that has a deviceId gets only a revoke item. Each click is a
 * RowActionLambda that holds its callback, menuOpen and a fixed index from 0 to 4. The companion's
 * handlers each call SlotRow1_clearFlag(menuOpen, false) before running their action.
 */
package com.quadanor.app.ui

import com.quadanor.app.api.SlotDto
import p0.i0_2
import s0.*
import s0.W_2
import s0.m_2
import s0.p_2

@Suppress("MagicNumber")
internal class SlotMenuItems(
    private val slot: SlotDto,
    private val onShowQr: () -> Unit,
    private val onShare: () -> Unit,
    private val onRegenerate: () -> Unit,
    private val onDelete: () -> Unit,
    private val onRevokeDevice: () -> Unit,
    private val menuOpen: W_2
) : Function3<b0.w_2, m_2, Int, Unit> {

    override fun invoke(menuScope: b0.w_2, composer: m_2, i: Int) {
        // Here the mask is 0x11: i = 18 gives 18 and 0x11 = 16, so when B() is also true only P()
        // runs.
        if ((i and 0x11) == 16 && (composer as p_2).B()) {
            composer.P()
        } else {
            val impl = composer as p_2
            impl.U(-2052119181)
            // The comparison is an exact string match. Any codeStatus other than "unbound" or
            // "bound" produces no items at all.
            val unbound = slot.codeStatus == "unbound"
            val empty = s0.l_2.a
            if (unbound) {
                val singletons = ComposableSingletonsDevicesScreens

                val showQrText = singletons.lambda_29
                impl.U(-2052111281)
                val showQrChanged = impl.f(onShowQr)
                var showQrClick = impl.K()
                // A click is rebuilt only when its own callback reports a change or on first use.
                // This keeps each index paired with the item it was created for: 0 show-QR, 1
                // share, 2 regenerate, 3 delete, 4 revoke.
                if (showQrChanged || showQrClick === empty) {
                    showQrClick = RowActionLambda(onShowQr, menuOpen, 0)
                    impl.d0(showQrClick)
                }
                impl.p(false)
                p0.l_2.b(showQrText, showQrClick as () -> Unit, null, singletons.lambda_30, false,
                    null, null, impl, 3078)

                val shareText = singletons.lambda_31
                impl.U(-2052101938)
                val shareChanged = impl.f(onShare)
                var shareClick = impl.K()
                if (shareChanged || shareClick === empty) {
                    shareClick = RowActionLambda(onShare, menuOpen, 1)
                    impl.d0(shareClick)
                }
                impl.p(false)
                p0.l_2.b(shareText, shareClick as () -> Unit, null, singletons.lambda_32, false,
                    null, null, impl, 3078)

                i0_2.e(null, 0.0f, AppColors.Border, impl, 384, 3)

                val regenerateText = singletons.lambda_33
                impl.U(-2052084461)
                val regenerateChanged = impl.f(onRegenerate)
                var regenerateClick = impl.K()
                if (regenerateChanged || regenerateClick === empty) {
                    regenerateClick = RowActionLambda(onRegenerate, menuOpen, 2)
                    impl.d0(regenerateClick)
                }
                impl.p(false)
                p0.l_2.b(regenerateText, regenerateClick as () -> Unit, null, singletons.lambda_34,
                    false, null, null, impl, 3078)

                val deleteText = singletons.lambda_35
                impl.U(-2052072177)
                val deleteChanged = impl.f(onDelete)
                var deleteClick = impl.K()
                if (deleteChanged || deleteClick === empty) {
                    deleteClick = RowActionLambda(onDelete, menuOpen, 3)
                    impl.d0(deleteClick)
                }
                impl.p(false)
                p0.l_2.b(deleteText, deleteClick as () -> Unit, null, singletons.lambda_36, false,
                    null, null, impl, 3078)
            }
            impl.p(false)
            // A bound slot whose deviceId is null gets no revoke item. Because codeStatus cannot
            // be both values, at most one of the two groups appears.
            if (slot.codeStatus == "bound" && slot.deviceId != null) {
                val singletons = ComposableSingletonsDevicesScreens
                val revokeText = singletons.lambda_37
                impl.U(-2052049227)
                val revokeChanged = impl.f(onRevokeDevice)
                var revokeClick = impl.K()
                if (revokeChanged || revokeClick === empty) {
                    revokeClick = RowActionLambda(onRevokeDevice, menuOpen, 4)
                    impl.d0(revokeClick)
                }
                impl.p(false)
                p0.l_2.b(revokeText, revokeClick as () -> Unit, null, singletons.lambda_38, false,
                    null, null, impl, 3078)
            }
        }
    }

    internal companion object {

        fun onShowQrClick(action: () -> Unit, menuOpen: W_2) {
            // All five handlers share this body and differ only by name. The flag is cleared
            // before the action runs, so menuOpen is already false even if the action throws.
            SlotRow1_clearFlag(menuOpen, false)
            action()
        }

        fun onShareClick(action: () -> Unit, menuOpen: W_2) {
            SlotRow1_clearFlag(menuOpen, false)
            action()
        }

        fun onRegenerateClick(action: () -> Unit, menuOpen: W_2) {
            SlotRow1_clearFlag(menuOpen, false)
            action()
        }

        fun onDeleteClick(action: () -> Unit, menuOpen: W_2) {
            SlotRow1_clearFlag(menuOpen, false)
            action()
        }

        fun onRevokeDeviceClick(action: () -> Unit, menuOpen: W_2) {
            SlotRow1_clearFlag(menuOpen, false)
            action()
        }
    }
}
