/*
 * Renders the redeem action of a code dialog. It decides whether the action may be pressed, builds
 * or reuses a DialogActionLambda that carries the constructor's values, and supplies a label that
 * follows the loading holder. The companion's createRedeemAction starts a redemption: it sets
 * loading, clears the error and launches RedeemCodeDialog_redeemBlock on the given scope. The
 * loading, success, code and error holders are read by the enable check and the label, and are
 * also handed to the launched block.
 */
package com.quadanor.app.ui

import W2.O6
import android.content.Context
import com.quadanor.app.R
import com.quadanor.app.api.normalizeShareCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import p0.Z1_2
import p0.i0_2
import s0.*
import s0.W_2
import s0.m_2
import s0.p_2

@Suppress("MagicNumber")
internal class RedeemCodeDialogContent(
    private val scope: CoroutineScope,
    private val fingerprint: String,
    private val context: Context,
    private val token: String,
    private val onRedeemed: () -> Unit,
    private val onDismiss: () -> Unit,
    private val redeemFailedMsg: String,
    private val loading: W_2,
    private val success: W_2,
    private val code: W_2,
    private val error: W_2
) : Function2<m_2, Int, Unit> {

    override fun invoke(composer: m_2, i: Int) {
        // When the low two bits of i equal 2 (for example i = 6, since 6 and 3 = 2) and B()
        // returns true, only P() runs and nothing below is built.
        if ((i and 3) == 2 && (composer as p_2).B()) {
            composer.P()
        } else {
            // The action may be pressed only when no redemption is loading, no success has been
            // recorded, and the code is non-empty after normalizeShareCode. An entry that
            // normalizes to an empty string keeps it unpressable.
            val redeemCanPress =
                !RedeemCodeDialog_isLoading(loading) &&
                    !RedeemCodeDialog_isSuccess(success) &&
                    normalizeShareCode(RedeemCodeDialog_code(code)).isNotEmpty()

            val impl = composer as p_2
            impl.U(1324273141)
            // Only these seven captured values are compared. The holder fields are not part of the
            // check, so a new action is built only when one of the seven reports a change or K
            // returns the l_2.a sentinel.
            val changed = impl.h(scope) or impl.f(fingerprint) or impl.h(context) or impl.f(token) or
                impl.f(onRedeemed) or impl.f(onDismiss) or impl.f(redeemFailedMsg)
            var onRedeem = impl.K()
            if (changed || onRedeem === s0.l_2.a) {
                onRedeem = DialogActionLambda(
                    scope, loading, error, fingerprint, context, token,
                    code, onRedeemed, onDismiss, success, redeemFailedMsg
                )
                impl.d0(onRedeem)
            }
            impl.p(false)

            i0_2.i(
                onRedeem as () -> Unit,
                null,
                redeemCanPress,
                null,
                null,
                null,
                A0.i.b(-1980299306, { _: b0.U_2, labelComposer: m_2, labelChanged: Int ->
                    if ((labelChanged and 0x11) == 16 && (labelComposer as p_2).B()) {
                        labelComposer.P()
                    } else {
                        val labelImpl = labelComposer as p_2
                        // The label reads loading on its own, so it shows the redeeming text while
                        // loading is true and the normal button text otherwise.
                        val label = if (RedeemCodeDialog_isLoading(loading)) {
                            labelImpl.U(-1874060255)
                            val text = O6.b(labelImpl, R.string.redeem_redeeming)
                            labelImpl.p(false)
                            text
                        } else {
                            labelImpl.U(-1874058082)
                            val text = O6.b(labelImpl, R.string.redeem_button)
                            labelImpl.p(false)
                            text
                        }
                        Z1_2.b(label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, labelComposer, 0, 0, 131070)
                    }
                }, impl),
                impl,
                805306368,
                506
            )
        }
    }

    internal companion object {

        fun createRedeemAction(
            scope: CoroutineScope,
            loading: W_2,
            error: W_2,
            fingerprint: String,
            context: Context,
            token: String,
            code: W_2,
            onRedeemed: () -> Unit,
            onDismiss: () -> Unit,
            success: W_2,
            redeemFailedMsg: String
        ) {
            // Loading is set and the previous error cleared before the launch. From here on,
            // redeemCanPress evaluates to false until loading is set back.
            RedeemCodeDialog_setLoading(loading, true)
            RedeemCodeDialog_setError(error, null)
            scope.launch(block = RedeemCodeDialog_redeemBlock(fingerprint, context, token, code, onRedeemed, onDismiss, success, redeemFailedMsg, error, loading, null))
        }
    }
}
