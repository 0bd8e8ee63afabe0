/*
 * Holds eight content lambdas, each built once through d_2 with false and its own integer key and
 * kept in a val of this object, so every read returns the same instance. lambda_3 takes only a
 * composer and an int and is typed e_2; the other seven also take a U_2 scope and are typed f_2.
 * Each lambda first masks its int flags: if the result matches and the composer's B() is true, it
 * only calls P(). Otherwise it passes localized R.string values, read through O6.b, to Z1_2.b, and
 * Material icons to p0.a0_2.a, coloured from AppColors.
 */
package com.quadanor.app.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.CheckCircle
import A0.d_2
import E4.e_2
import E4.f_2
import W2.O6
import X2.p4_2
import androidx.compose.foundation.layout.c_2
import b0.U_2
import com.quadanor.app.R
import p0.Z1_2
import s0.*
import s0.m_2

object ComposableSingletonsBestConnectionScreenKt {
    /**
     * Emits the best_start string through Z1_2.b with Modifier adjusted by b_2.g(Modifier, 0.0f,
     * 4, 1), size p4_2.b(15) and bold weight; colour is left at 0L.
     */
    internal val lambda_1: f_2 = d_2(false, 1702108010, { scope: U_2, composer: m_2, i: Int ->
        if ((i and 17) == 16 && (composer as s0.p_2).B()) {
            composer.P()
        } else {
            Z1_2.b(
                O6.b(composer, R.string.best_start),
                androidx.compose.foundation.layout.b_2.g(Modifier, 0.0f, 4, 1),
                0L,
                p4_2.b(15),
                FontWeight.Bold,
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
                131028
            )
        }
    })

    /**
     * Lays out best_connect text in AppColors.Red, size 14, bold, followed by a right arrow in the
     * same red, so the text and arrow always share one colour.
     */
    internal val lambda_2: f_2 = d_2(false, 1719512442, { scope: U_2, composer: m_2, i: Int ->
        if ((i and 17) == 16 && (composer as s0.p_2).B()) {
            composer.P()
        } else {
            Z1_2.b(
                O6.b(composer, R.string.best_connect),
                null,
                AppColors.Red,
                p4_2.b(14),
                FontWeight.Bold,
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
                200064,
                0,
                131026
            )
            // Runs after the text call, so the arrow follows the label; it gets a null second
            // argument and a Modifier passed through c_2.k with 18.
            p0.a0_2.a(
                Icons.AutoMirrored.Filled.KeyboardArrowRight,
                null,
                c_2.k(Modifier, 18),
                AppColors.Red,
                composer,
                3504,
                0
            )
        }
    })

    /**
     * Has no scope parameter and uses mask 3: i = 2 reaches B(), while i = 3 gives 3 and goes to
     * the else branch.
     */
    internal val lambda_3: e_2 = d_2(false, 124791159, { composer: m_2, i: Int ->
        if ((i and 3) == 2 && (composer as s0.p_2).B()) {
            composer.P()
        } else {
            // Unlike the arrow in lambda_2, this icon passes the best_back string as its second
            // argument and takes AppColors.Text.
            p0.a0_2.a(
                Icons.AutoMirrored.Filled.ArrowBack,
                O6.b(composer, R.string.best_back),
                null,
                AppColors.Text,
                composer,
                3072,
                4
            )
        }
    })

    /**
     * Red bold best_cancel text; the size argument is 0L, so no explicit size is passed, unlike
     * lambda_1 and lambda_2.
     */
    internal val lambda_4: f_2 = d_2(false, -225678129, { scope: U_2, composer: m_2, i: Int ->
        if ((i and 17) == 16 && (composer as s0.p_2).B()) {
            composer.P()
        } else {
            Z1_2.b(
                O6.b(composer, R.string.best_cancel),
                null,
                AppColors.Red,
                0L,
                FontWeight.Bold,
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
                196992,
                0,
                131034
            )
        }
    })

    /**
     * Takes the same arguments as lambda_4 apart from the string, which here is best_scan_again.
     */
    internal val lambda_5: f_2 = d_2(false, -881821128, { scope: U_2, composer: m_2, i: Int ->
        if ((i and 17) == 16 && (composer as s0.p_2).B()) {
            composer.P()
        } else {
            Z1_2.b(
                O6.b(composer, R.string.best_scan_again),
                null,
                AppColors.Red,
                0L,
                FontWeight.Bold,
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
                196992,
                0,
                131034
            )
        }
    })

    /**
     * A green CheckCircle, a b0.c_2.b call given c_2.o(8), then green bold best_connected text, in
     * that order.
     */
    internal val lambda_6: f_2 = d_2(false, -100718624, { scope: U_2, composer: m_2, i: Int ->
        if ((i and 17) == 16 && (composer as s0.p_2).B()) {
            composer.P()
        } else {
            p0.a0_2.a(
                Icons.Filled.CheckCircle,
                null,
                c_2.k(Modifier, 18),
                AppColors.Green,
                composer,
                3504,
                0
            )
            // Sits between the icon and the text, so anything it adds lands between those two
            // elements.
            b0.c_2.b(c_2.o(8), composer)
            Z1_2.b(
                O6.b(composer, R.string.best_connected),
                null,
                AppColors.Green,
                0L,
                FontWeight.Bold,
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
                196992,
                0,
                131034
            )
        }
    })

    /**
     * Unlike lambda_5, it passes 0L instead of AppColors.Red for the colour, and a different last
     * argument.
     */
    internal val lambda_7: f_2 = d_2(false, -1880470683, { scope: U_2, composer: m_2, i: Int ->
        if ((i and 17) == 16 && (composer as s0.p_2).B()) {
            composer.P()
        } else {
            Z1_2.b(
                O6.b(composer, R.string.best_scan_again),
                null,
                0L,
                0L,
                FontWeight.Bold,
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
                196608,
                0,
                131038
            )
        }
    })

    /**
     * Takes exactly the same arguments as lambda_7 and differs only in its d_2 key, so the two
     * remain separate instances.
     */
    internal val lambda_8: f_2 = d_2(false, 319846155, { scope: U_2, composer: m_2, i: Int ->
        if ((i and 17) == 16 && (composer as s0.p_2).B()) {
            composer.P()
        } else {
            Z1_2.b(
                O6.b(composer, R.string.best_scan_again),
                null,
                0L,
                0L,
                FontWeight.Bold,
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
                196608,
                0,
                131038
            )
        }
    })
}
