/*
 * Supplies a text button's row content: a red QR-scanner icon, then the qr_scan_button label in
 * the same red with p4_2.b(14). The icon is built on the first call that is not skipped, from a
 * fixed sequence of path steps, and is kept in the shared A2_2.a. Every later call reuses that one
 * object. When the changed flags and the composer both allow skipping, the lambda only calls P()
 * on the composer and emits neither the icon nor the label.
 */
package com.quadanor.app.ui

import androidx.compose.ui.Modifier
import R0.*
import W2.O6
import X2.A2_2
import X2.p4_2
import androidx.compose.foundation.layout.c_2
import com.quadanor.app.AppResources
import p0.Z1_2
import s0.*
import s0.m_2

/**
 * Text-button content with a QR-scanner icon and the scan label. Skips when the composer
 * reports no changed input.
 */
internal object QrScanButtonSingleton {
    /**
     * This uses the same 0x11 check as the other row-taking buttons. When it skips, the icon cache
     * below is neither read nor written.
     */
    @JvmField
    val qrScanButton: (b0.U_2, m_2, Int) -> Unit = { row, composer, changed ->
        if (changed and 0x11 != 16 || !(composer as s0.p_2).B()) {
            // Filled.QrCodeScanner vector, built on first use and cached in A2_2.a.
            var icon = A2_2.a
            // A2_2.a is shared by every call, and the path below is built only while it is null.
            // Once it is set, changes to these steps take effect only in a process where A2_2.a
            // has not yet been assigned.
            if (icon == null) {
                // Every absolute coordinate in the steps below lies between 2 and 22, within the
                // 24f values passed here.
                val builder = R0.e_2(
                        "Filled.QrCodeScanner",
                        24f,
                        24f,
                        24f,
                        24f,
                        0L,
                        0,
                        false,
                        96,
                    )
                val fillType = R0.I_2.a
                val fill = L0.U_2(L0.u_2.b)
                // Every step below acts on this one object, and path.a is handed to R0.e_2.a only
                // after the last of them.
                val path = R0.g_2(0)
                // Each block runs from k calls to a closing d call. The first three blocks hold
                // two k runs each, and the remaining twelve blocks hold one.
                path.k(9.5f, 6.5f)
                path.p(3f)
                path.h(-3f)
                path.p(-3f)
                path.g(9.5f)
                path.k(11f, 5f)
                path.g(5f)
                path.p(6f)
                path.h(6f)
                path.o(5f)
                path.i(11f, 5f)
                path.d()
                path.k(9.5f, 14.5f)
                path.p(3f)
                path.h(-3f)
                path.p(-3f)
                path.g(9.5f)
                path.k(11f, 13f)
                path.g(5f)
                path.p(6f)
                path.h(6f)
                path.o(13f)
                path.i(11f, 13f)
                path.d()
                path.k(17.5f, 6.5f)
                path.p(3f)
                path.h(-3f)
                path.p(-3f)
                path.g(17.5f)
                path.k(19f, 5f)
                path.h(-6f)
                path.p(6f)
                path.h(6f)
                path.o(5f)
                path.i(19f, 5f)
                path.d()
                // The eight short blocks that follow each start at coordinates between 13 and 17.5
                // and move only in steps of 1.5.
                path.k(13f, 13f)
                path.h(1.5f)
                path.p(1.5f)
                path.g(13f)
                path.o(13f)
                path.d()
                path.k(14.5f, 14.5f)
                path.g(16f)
                path.o(16f)
                path.h(-1.5f)
                path.o(14.5f)
                path.d()
                path.k(16f, 13f)
                path.h(1.5f)
                path.p(1.5f)
                path.g(16f)
                path.o(13f)
                path.d()
                path.k(13f, 16f)
                path.h(1.5f)
                path.p(1.5f)
                path.g(13f)
                path.o(16f)
                path.d()
                path.k(14.5f, 17.5f)
                path.g(16f)
                path.o(19f)
                path.h(-1.5f)
                path.o(17.5f)
                path.d()
                path.k(16f, 16f)
                path.h(1.5f)
                path.p(1.5f)
                path.g(16f)
                path.o(16f)
                path.d()
                path.k(17.5f, 14.5f)
                path.g(19f)
                path.o(16f)
                path.h(-1.5f)
                path.o(14.5f)
                path.d()
                path.k(17.5f, 17.5f)
                path.g(19f)
                path.o(19f)
                path.h(-1.5f)
                path.o(17.5f)
                path.d()
                // The last four blocks each start with x at 2 or 22, the edges of the range noted
                // above.
                path.k(22f, 7f)
                path.h(-2f)
                path.o(4f)
                path.h(-3f)
                path.o(2f)
                path.h(5f)
                path.o(7f)
                path.d()
                path.k(22f, 22f)
                path.p(-5f)
                path.h(-2f)
                path.p(3f)
                path.h(-3f)
                path.p(2f)
                path.g(22f)
                path.d()
                path.k(2f, 22f)
                path.h(5f)
                path.p(-2f)
                path.g(4f)
                path.p(-3f)
                path.g(2f)
                path.o(22f)
                path.d()
                path.k(2f, 2f)
                path.p(5f)
                path.h(2f)
                path.o(4f)
                path.h(3f)
                path.o(2f)
                path.g(2f)
                path.d()
                // The path is added with fill from L0.u_2.b, and fillType is not passed. The red
                // is supplied separately to p0.a0_2.a below.
                R0.e_2.a(builder, path.a, fill)
                // b() runs once per build, and its result is stored in A2_2.a before it is used.
                // Later calls then take the non-null branch and reuse the same object.
                icon = builder.b().also { A2_2.a = it }
            }
            // icon2 is the object already cached in A2_2.a on every call after the first build,
            // and the just-built object on the building call, so it is the same icon in both
            // cases.
            val icon2 = icon
            // The same red is used for both the icon and the scan label, so change both together
            // to keep them matched.
            val red = AppColors.red_0d7_KjU
            // modifier2, built with 18, goes only to the icon call; the label below receives no
            // modifier.
            val modifier2 = c_2.k(Modifier, 18)
            // The second argument is null here, where the close icons pass a common_close string.
            // The qr_scan_button text follows the icon.
            p0.a0_2.a(icon2, null, modifier2, red, composer, 432, 0)
            // The icon, this c_2.o(6) call and the label run in this order on one composer, so
            // this call always falls between the icon and the label.
            b0.c_2.b(c_2.o(6), composer)
            // The last value, 131058, is 131070 minus 4 and minus 8. It goes with passing both the
            // red and p4_2.b(14). The retry label passes the red but 0L as the fourth value, so it
            // subtracts only 4 and ends at 131066.
            Z1_2.b(
                O6.b(composer, AppResources.string.qr_scan_button),
                null,
                AppColors.red_0d7_KjU,
                p4_2.b(14),
                null,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                composer,
                3072,
                0,
                131058,
            )
        } else {
            (composer as s0.p_2).P()
        }
    }
}
