/*
 * Holds four content lambdas stored as plain (m_2, Int) -> Unit values, not wrapped by d_2, each
 * using the same mask-3 flag check. lambda_1 passes ArrowBack with the best_back string to
 * p0.a0_2.a. lambdas 2 to 4 each give HomeIcon an icon and an AppColors value through
 * runComposable. lambda_4 builds its icon from path commands on demand and keeps it in M2_2.a.
 */
package com.quadanor.app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Security
import androidx.compose.material.icons.filled.Star
import R0.*
import W2.O6
import X2.M2_2
import com.quadanor.app.R
import s0.*
import s0.m_2

object ComposableSingletonsConnectionScreenKt {
    internal val lambda_1: (m_2, Int) -> Unit = { composer, i ->
        if ((i and 3) == 2 && (composer as s0.p_2).B()) {
            composer.P()
        } else {
            p0.a0_2.a(Icons.AutoMirrored.Filled.ArrowBack, O6.b(composer, R.string.best_back), null, AppColors.Text, composer, 0, 4)
        }
    }

    internal val lambda_2: (m_2, Int) -> Unit = { composer, i ->
        if ((i and 3) == 2 && (composer as s0.p_2).B()) {
            composer.P()
        } else {
            runComposable(composer) { HomeIcon(Icons.Filled.Security, AppColors.green) }
        }
    }

    internal val lambda_3: (m_2, Int) -> Unit = { composer, i ->
        if ((i and 3) == 2 && (composer as s0.p_2).B()) {
            composer.P()
        } else {
            runComposable(composer) { HomeIcon(Icons.Filled.Star, AppColors.amber) }
        }
    }

    internal val lambda_4: (m_2, Int) -> Unit = { composer, i ->
        if ((i and 3) == 2 && (composer as s0.p_2).B()) {
            composer.P()
        } else {
            // Builds the swap icon on first use and caches it
            var icon = M2_2.a
            // Once M2_2.a holds a value, this branch is skipped and the stored vector is used as
            // it stands.
            if (icon == null) {
                // The builder is named Filled.SwapVert and gets 24 for each of its four sizes; the
                // path below takes two groups of commands, each ending with d().
                val builder = R0.e_2("Filled.SwapVert", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val fillType = R0.I_2.a
                val brush = L0.U_2(L0.u_2.b)
                val path = R0.g_2(0)
                path.k(16.0f, 17.01f)
                path.o(10.0f)
                path.h(-2.0f)
                path.p(7.01f)
                path.h(-3.0f)
                path.i(15.0f, 21.0f)
                path.j(4.0f, -3.99f)
                path.h(-3.0f)
                path.d()
                path.k(9.0f, 3.0f)
                path.i(5.0f, 6.99f)
                path.h(3.0f)
                path.o(14.0f)
                path.h(2.0f)
                path.o(6.99f)
                path.h(3.0f)
                path.i(9.0f, 3.0f)
                path.d()
                // The finished path data and brush go into the builder before b() produces the
                // icon; calling b() first would leave out the path.
                R0.e_2.a(builder, path.a, brush)
                icon = builder.b()
                // Written back here so that later runs of this lambda see a non-null M2_2.a.
                M2_2.a = icon
            }
            runComposable(composer) { HomeIcon(icon, AppColors.indigo) }
        }
    }
}
