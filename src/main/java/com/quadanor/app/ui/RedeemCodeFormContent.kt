/*
 * Lays out the redeem form as spaced children. After success it shows only the success text in
 * green. Otherwise it shows three muted hint texts, a text entry whose value is the code holder, a
 * trailing ScannerDialogContent, and an ErrorBox when error holds a value. Edits reach the code
 * holder through a StringActionLambda that is built once and then reused. The companion's
 * onCodeChanged writes text into code through RedeemCodeDialog_setCode.
 */
package com.quadanor.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import W2.O6
import X2.p4_2
import androidx.compose.foundation.layout.c_2
import com.quadanor.app.R
import d1.n_2
import p0.Z1_2
import s0.*
import s0.W_2
import s0.d_2
import s0.m_2
import s0.p_2

@Suppress("MagicNumber")
internal class RedeemCodeFormContent(
    private val success: W_2,
    private val code: W_2,
    private val showScanner: W_2,
    private val error: W_2
) : Function2<m_2, Int, Unit> {

    override fun invoke(composer: m_2, i: Int) {
        // With i = 6 the low two bits are 2; if B() also returns true, only P() runs and no
        // children are produced.
        if ((i and 3) == 2 && (composer as p_2).B()) {
            composer.P()
        } else {
            val arrangement: Arrangement.Horizontal = Arrangement.Start
            val spacing = Arrangement.spacedBy(8.dp)
            val modifier = Modifier

            // Column layout node with 8 spacing between children
            val measurePolicy = b0.t_2.a(spacing, Alignment.Start, composer, 6)
            val impl = composer as p_2
            val keyHash = impl.P
            val localMap = impl.m()
            val materialized = E0.a_2.c(modifier, composer)
            val factory: n_2 = d1.i.b
            impl.X()
            // When O is true a node is created through l(factory); otherwise g0() is called. The S
            // calls that follow then store the measure policy, the local map and the materialized
            // modifier.
            if (impl.O) {
                impl.l(factory)
            } else {
                impl.g0()
            }
            d_2.S(d1.i.e, measurePolicy, composer)
            d_2.S(d1.i.d, localMap, composer)
            val setKeyHash: d1.h_2 = d1.i.f
            // The key hash is written on the first pass, when O is true, or whenever K returns
            // something other than the P value read above.
            if (impl.O || impl.K() != keyHash) {
                A.k_2.s(keyHash, impl, keyHash, setKeyHash)
            }
            d_2.S(d1.i.c, materialized, composer)

            // Each branch calls U with its own key and ends with p(false). The final p(true) after
            // the branch pairs with the node opened by X().
            if (RedeemCodeDialog_isSuccess(success)) {
                impl.U(2031304260)
                Z1_2.b(O6.b(composer, R.string.redeem_success), null, AppColors.Green, 0L, null, null, 0L, null,
                    0L, 0, false, 0, 0, null, composer, 384, 0, 131066)
                impl.p(false)
            } else {
                impl.U(2031450208)
                Z1_2.b(O6.b(composer, R.string.redeem_intro), null, AppColors.Muted, p4_2.b(13), null, null, 0L,
                    null, 0L, 0, false, 0, 0, null, composer, 3456, 0, 131058)
                Z1_2.b(O6.b(composer, R.string.redeem_family_note), null, AppColors.Muted, p4_2.b(12), null, null,
                    0L, null, 0L, 0, false, 0, 0, null, composer, 3456, 0, 131058)
                Z1_2.b(O6.b(composer, R.string.redeem_tv_hint), null, AppColors.Muted, p4_2.b(12), null, null, 0L,
                    null, 0L, 0, false, 0, 0, null, composer, 3456, 0, 131058)

                val value = RedeemCodeDialog_code(code)
                val fullWidth = c_2.d(modifier, 1.0f)
                impl.U(-1874113467)
                var onValueChange = impl.K()
                // Unlike the dialog's action, this value is checked only against the l_2.a
                // sentinel. The StringActionLambda built on the first pass is reused for as long
                // as K returns it.
                if (onValueChange === s0.l_2.a) {
                    onValueChange = StringActionLambda(1, code)
                    impl.d0(onValueChange)
                }
                impl.p(false)

                val singletons = ComposableSingletonsDevicesScreens
                p0.k1_2.a(
                    value, onValueChange as (String) -> Unit, fullWidth, false, null,
                    singletons.lambda_49, singletons.lambda_50,
                    A0.i.b(144485359, ScannerDialogContent(showScanner), composer), null, null, null, true, 0,
                    0, null, null, composer, 819462576, 12582912, 8256824
                )
                // A null error leaves only the hints and the text entry. Any non-null value is
                // passed to ErrorBox.
                val redeemError = RedeemCodeDialog_error(error)
                if (redeemError != null) {
                    runComposable(composer) { ErrorBox(redeemError) }
                }
                impl.p(false)
            }
            impl.p(true)
        }
    }

    internal companion object {

        /**
         * Stores s exactly as typed. Normalization happens only where the dialog's enable check
         * runs normalizeShareCode on the stored code.
         */
        fun onCodeChanged(code: W_2, s: String) {
            RedeemCodeDialog_setCode(code, s)
        }
    }
}
