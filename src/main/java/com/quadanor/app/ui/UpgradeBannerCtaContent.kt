/*
 * Emits cta as the upgrade banner's call-to-action text in FontWeight.ExtraBold, and every other
 * style argument is fixed.
 */
package com.quadanor.app.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import L0.M_2
import X2.p4_2
import androidx.compose.foundation.layout.b_2
import p0.Z1_2
import s0.*
import s0.m_2
import s0.p_2

class UpgradeBannerCtaContent(private val cta: String) : Function2<m_2?, Int, Unit> {
    override fun invoke(composer: m_2?, changed: Int) {
        // When the low two bits of changed are 2 and B() returns true, only P() is called and no
        // text is emitted.
        if (((changed and 3) == 2) && (composer as p_2).B()) {
            composer.P()
            return
        }
        Z1_2.b(cta,
            b_2.f(Modifier, 14, 7),
            M_2.d(4279310375L),
            p4_2.b(12),
            FontWeight.ExtraBold,
            null,
            0L, null, 0L, 0, false, 1, 0, null, composer, 200112, 3072, 122832)
    }
}
