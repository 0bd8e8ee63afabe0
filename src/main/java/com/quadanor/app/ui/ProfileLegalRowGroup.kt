/*
 * Draws the legal section of the profile: a privacy policy row, a RowDivider(56), then a terms of
 * service row. It uses the same skip test, static icon holders (y2_2.a and j_2.a) and
 * composer-stored click actions as the other row groups. Both rows take the muted color from
 * AppColors and the same accessory value. Both actions are ContextActionSupplier instances built
 * from the constructor's Context with ints 5 and 6. The companion functions each pass one fixed
 * link to openUrl.
 */
package com.quadanor.app.ui

import L0.U_2
import L0.u_2
import R0.*
import R0.I_2
import R0.e_2
import R0.f_2
import R0.g_2
import W2.O6
import X2.j_2
import X2.y2_2
import android.content.Context
import androidx.compose.ui.graphics.Color
import b0.w_2
import com.quadanor.app.AppResources
import s0.*
import s0.l_2
import s0.m_2
import s0.p_2

internal class ProfileLegalRowGroup(
    private val ctx: Context,
) : Function3<w_2, m_2?, Int, Unit> {
    override fun invoke(scope: w_2, composer: m_2?, i: Int) {
        // Same bit test as elsewhere: for example, i = 16 can skip the body when B() is true,
        // while i = 17 always draws both rows.
        if ((i and 0x11) == 16) {
            val composerImpl = composer as p_2
            if (composerImpl.B()) {
                composerImpl.P()
                return
            }
        }

        // Each icon is built once and cached in its holder field.
        var privacyIcon: f_2? = y2_2.a
        // Built at most once while the holder stays non-null; the holder is assigned only after
        // b() returns.
        if (privacyIcon == null) {
            val builder = e_2(
                "Filled.PrivacyTip",
                24.0f,
                24.0f,
                24.0f,
                24.0f,
                0L,
                0,
                false,
                96,
            )
            val blend = I_2.a
            val brush = U_2(u_2.b)
            val path = g_2(0)
            path.k(12.0f, 1.0f)
            path.i(3.0f, 5.0f)
            path.p(6.0f)
            path.f(0.0f, 5.55f, 3.84f, 10.74f, 9.0f, 12.0f)
            path.f(5.16f, -1.26f, 9.0f, -6.45f, 9.0f, -12.0f)
            path.o(5.0f)
            path.i(12.0f, 1.0f)
            path.i(12.0f, 1.0f)
            path.d()
            path.k(11.0f, 7.0f)
            path.h(2.0f)
            path.p(2.0f)
            path.h(-2.0f)
            path.o(7.0f)
            path.d()
            path.k(11.0f, 11.0f)
            path.h(2.0f)
            path.p(6.0f)
            path.h(-2.0f)
            path.o(11.0f)
            path.d()
            e_2.a(builder, path.a, brush)
            privacyIcon = builder.b()
            y2_2.a = privacyIcon
        }
        val appColors = AppColors.INSTANCE
        // getMuted_0d7_KjU returns a Long, which is turned into a Color with toULong() when the
        // row is emitted.
        val muted = appColors.getMuted_0d7_KjU()
        val title = O6.b(composer, AppResources.string.profile_privacy_policy)
        val accessory = RowAccessory.EXTERNAL
        val composerImpl = composer as p_2
        // The action is replaced and stored with d0 only when h(ctx) is true or K() returns the
        // l_2.a marker (identity check). The same empty marker is reused for the terms row below.
        composerImpl.U(-1069611020)
        val privacyCtxChanged = composerImpl.h(this.ctx)
        val privacyContext = this.ctx
        var privacyAction = composerImpl.K()
        val empty = l_2.a
        if (privacyCtxChanged || privacyAction === empty) {
            privacyAction = ContextActionSupplier(privacyContext, 5)
            composerImpl.d0(privacyAction)
        }
        composerImpl.p(false)
        // privacyIcon!! cannot fail, because the variable was either read non-null or just built.
        // The subtitle and fifth argument are both null for this row.
        runComposable(composerImpl) { SettingsRow(privacyIcon!!, Color(muted.toULong()), title, null, null, accessory, privacyAction as () -> Unit) }
        runComposable(composerImpl) { RowDivider(56) }
        var descriptionIcon: f_2? = j_2.a
        if (descriptionIcon == null) {
            val builder = e_2(
                "Filled.Description",
                24.0f,
                24.0f,
                24.0f,
                24.0f,
                0L,
                0,
                false,
                96,
            )
            val blend = I_2.a
            val brush = U_2(u_2.b)
            val path = g_2(0)
            path.k(14.0f, 2.0f)
            path.i(6.0f, 2.0f)
            path.f(-1.1f, 0.0f, -1.99f, 0.9f, -1.99f, 2.0f)
            path.i(4.0f, 20.0f)
            path.f(0.0f, 1.1f, 0.89f, 2.0f, 1.99f, 2.0f)
            path.i(18.0f, 22.0f)
            path.f(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            path.i(20.0f, 8.0f)
            path.j(-6.0f, -6.0f)
            path.d()
            path.k(16.0f, 18.0f)
            path.i(8.0f, 18.0f)
            path.p(-2.0f)
            path.h(8.0f)
            path.p(2.0f)
            path.d()
            path.k(16.0f, 14.0f)
            path.i(8.0f, 14.0f)
            path.p(-2.0f)
            path.h(8.0f)
            path.p(2.0f)
            path.d()
            path.k(13.0f, 9.0f)
            path.i(13.0f, 3.5f)
            path.i(18.5f, 9.0f)
            path.i(13.0f, 9.0f)
            path.d()
            e_2.a(builder, path.a, brush)
            descriptionIcon = builder.b()
            j_2.a = descriptionIcon
        }
        // The muted color is read a second time instead of reusing muted; both reads come from the
        // same AppColors.INSTANCE.
        val termsMuted = appColors.getMuted_0d7_KjU()
        val termsTitle = O6.b(composerImpl, AppResources.string.profile_terms_of_service)
        composerImpl.U(-1069603598)
        val termsCtxChanged = composerImpl.h(this.ctx)
        val termsContext = this.ctx
        var termsAction = composerImpl.K()
        // Same reuse rule as the privacy action, under its own group key, with 6 passed to
        // ContextActionSupplier.
        if (termsCtxChanged || termsAction === empty) {
            termsAction = ContextActionSupplier(termsContext, 6)
            composerImpl.d0(termsAction)
        }
        composerImpl.p(false)
        runComposable(composerImpl) { SettingsRow(descriptionIcon!!, Color(termsMuted.toULong()), termsTitle, null, null, accessory, termsAction as () -> Unit) }
    }

    // Row click handlers, invoked through ContextAction.
    companion object {
        @JvmStatic
        fun openPrivacyPolicy(context: Context) {
            // Only the given Context and a fixed link are handed to openUrl; any outcome of
            // opening it is left to that function.
            openUrl(context, "https://company.example/privacy")
        }

        @JvmStatic
        fun openTermsOfService(context: Context) {
            openUrl(context, "https://company.example/terms")
        }
    }
}
