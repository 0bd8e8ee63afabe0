/*
 * Holds one shared composable value for the current-plan badge. O6.b on plans_current_plan_button
 * goes to Z1_2.b together with a modifier from b_2.f(Modifier, 8, 4), AppColors.red_0d7_KjU,
 * p4_2.b(11) and FontWeight.ExtraBold. When the changed check allows, P() runs instead.
 */
package com.quadanor.app.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import W2.O6
import X2.p4_2
import com.quadanor.app.AppResources
import p0.Z1_2
import s0.*
import s0.m_2

/**
 * Badge text marking the current plan. Skips when the composer reports no changed input.
 */
internal object CurrentPlanBadgeSingleton {
    /**
     * This is the only label here with a non-null second argument, built from Modifier with 8 and
     * 4. Its size is 11. It skips only when changed and 3 is 2 and B() is true.
     */
    @JvmField
    val currentPlanBadge: (m_2, Int) -> Unit = { composer, changed ->
        if (changed and 3 != 2 || !(composer as s0.p_2).B()) {
            // Example: changed 2 masks to 2, so with B() true only P() runs; changed 0 masks to 0,
            // so the badge is always built.
            Z1_2.b(
                O6.b(composer, AppResources.string.plans_current_plan_button),
                androidx.compose.foundation.layout.b_2.f(
                    Modifier,
                    8,
                    4,
                ),
                AppColors.red_0d7_KjU,
                p4_2.b(11),
                FontWeight.ExtraBold,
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
                199728,
                0,
                131024,
            )
        } else {
            (composer as s0.p_2).P()
        }
    }
}
