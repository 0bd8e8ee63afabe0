/*
 * Supplies the scanner trigger placed beside the code entry. ClickAction(10, showScanner) is built
 * on first use and reused while K returns it, then passed to i0_2.f with a fixed content lambda.
 * The companion's openScanner sets showScanner to true.
 */
package com.quadanor.app.ui

import p0.i0_2
import s0.*
import s0.W_2
import s0.m_2
import s0.p_2

@Suppress("MagicNumber")
internal class ScannerDialogContent(
    private val showScanner: W_2
) : Function2<m_2, Int, Unit> {

    override fun invoke(composer: m_2, i: Int) {
        if ((i and 3) == 2 && (composer as p_2).B()) {
            composer.P()
        } else {
            val impl = composer as p_2
            impl.U(-589649459)
            var openScanner = impl.K()
            if (openScanner === s0.l_2.a) {
                openScanner = ClickAction(10, showScanner)
                impl.d0(openScanner)
            }
            impl.p(false)

            i0_2.f(
                openScanner as () -> Unit,
                null,
                false,
                null,
                ComposableSingletonsDevicesScreens.lambda_51,
                impl,
                196614,
                30
            )
        }
    }

    internal companion object {

        fun openScanner(showScanner: W_2) {
            RedeemCodeDialog_setShowScanner(showScanner, true)
        }
    }
}
