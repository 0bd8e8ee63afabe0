/*
 * Draws the social section of the profile: a channel row tinted with TelegramBlue and a photo row
 * tinted with InstagramPink, separated by RowDivider(56). Each icon comes from a static holder
 * (J7.a, J_2.a) or is built once. Each click action is a ContextActionSupplier, given ints 3 and
 * 4, stored in the composer and rebuilt only when h(ctx) is true or the slot holds l_2.a. Both
 * rows show a literal handle string and the same accessory value. The companion functions pass
 * fixed links to openUrl.
 */
package com.quadanor.app.ui

import L0.U_2
import L0.u_2
import R0.*
import R0.I_2
import R0.e_2
import R0.f_2
import R0.g_2
import R0.o_2
import R0.s_2
import W2.J7
import W2.O6
import X2.J_2
import android.content.Context
import androidx.compose.ui.graphics.Color
import b0.w_2
import com.quadanor.app.AppResources
import s0.*
import s0.l_2
import s0.m_2
import s0.p_2

internal class ProfileSocialRowGroup(
    private val ctx: Context,
) : Function3<w_2, m_2?, Int, Unit> {
    override fun invoke(scope: w_2, composer: m_2?, i: Int) {
        // Passes only for i values with bit 0x10 set and bit 0x01 clear. For example, 16 may skip
        // via B() and P(), while 17 always draws.
        if ((i and 0x11) == 16) {
            val composerImpl = composer as p_2
            if (composerImpl.B()) {
                composerImpl.P()
                return
            }
        }

        // Each icon is built once and cached in its holder field.
        var campaignIcon: f_2? = J7.a
        // A null holder leads to a build here; the result is stored in J7.a after b(), so later
        // calls skip the builder.
        if (campaignIcon == null) {
            val builder = e_2(
                "Filled.Campaign",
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
            path.k(18.0f, 11.0f)
            path.p(2.0f)
            path.h(4.0f)
            path.p(-2.0f)
            path.h(-4.0f)
            path.d()
            path.k(16.0f, 17.61f)
            path.f(0.96f, 0.71f, 2.21f, 1.65f, 3.2f, 2.39f)
            path.f(0.4f, -0.53f, 0.8f, -1.07f, 1.2f, -1.6f)
            path.f(-0.99f, -0.74f, -2.24f, -1.68f, -3.2f, -2.4f)
            path.f(-0.4f, 0.54f, -0.8f, 1.08f, -1.2f, 1.61f)
            path.d()
            path.k(20.4f, 5.6f)
            path.f(-0.4f, -0.53f, -0.8f, -1.07f, -1.2f, -1.6f)
            path.f(-0.99f, 0.74f, -2.24f, 1.68f, -3.2f, 2.4f)
            path.f(0.4f, 0.53f, 0.8f, 1.07f, 1.2f, 1.6f)
            path.f(0.96f, -0.72f, 2.21f, -1.65f, 3.2f, -2.4f)
            path.d()
            path.k(4.0f, 9.0f)
            path.f(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
            path.p(2.0f)
            path.f(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
            path.h(1.0f)
            path.p(4.0f)
            path.h(2.0f)
            path.p(-4.0f)
            path.h(1.0f)
            path.j(5.0f, 3.0f)
            path.i(13.0f, 6.0f)
            path.i(8.0f, 9.0f)
            path.i(4.0f, 9.0f)
            path.d()
            path.k(15.5f, 12.0f)
            path.f(0.0f, -1.33f, -0.58f, -2.53f, -1.5f, -3.35f)
            path.p(6.69f)
            path.f(0.92f, -0.81f, 1.5f, -2.01f, 1.5f, -3.34f)
            path.d()
            e_2.a(builder, path.a, brush)
            campaignIcon = builder.b()
            J7.a = campaignIcon
        }
        val telegramBlue = TelegramBlue
        val title = O6.b(composer, AppResources.string.profile_telegram_channel)
        val accessory = RowAccessory.EXTERNAL
        val composerImpl = composer as p_2
        composerImpl.U(-1069631758)
        val channelCtxChanged = composerImpl.h(this.ctx)
        val channelContext = this.ctx
        var channelAction = composerImpl.K()
        val empty = l_2.a
        // K() and d0 pair up inside the U/p group. A new action is created only if h(ctx) returns
        // true or the read value is identical to l_2.a; otherwise the earlier object is reused.
        if (channelCtxChanged || channelAction === empty) {
            channelAction = ContextActionSupplier(channelContext, 3)
            composerImpl.d0(channelAction)
        }
        composerImpl.p(false)
        // campaignIcon!! is non-null here in both branches. The cast to () -> Unit throws if the
        // slot held a non-function.
        runComposable(composerImpl) { SettingsRow(campaignIcon!!, telegramBlue, title, "@ExampleChannel", null, accessory, channelAction as () -> Unit) }
        runComposable(composerImpl) { RowDivider(56) }
        var cameraIcon: f_2? = J_2.a
        if (cameraIcon == null) {
            val builder = e_2(
                "Filled.PhotoCamera",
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
            val fillColor = u_2.b
            val brush = U_2(fillColor)
            // The camera icon is built in two passes on one builder. First comes a node list with
            // one o_2, one R0.w_2 and two s_2 nodes, each s_2 mirroring the other's 6.4 offset.
            // Then comes the g_2 outline.
            val nodes = ArrayList<Any>(32)
            nodes.add(o_2(12.0f, 12.0f))
            nodes.add(R0.w_2(-3.2f, 0.0f))
            nodes.add(s_2(3.2f, 3.2f, 0.0f, true, true, 6.4f, 0.0f))
            nodes.add(s_2(3.2f, 3.2f, 0.0f, true, true, -6.4f, 0.0f))
            e_2.a(builder, nodes, brush)
            // A second U_2 is made from the same fill color, so both e_2.a calls get separate
            // brush objects of equal color.
            val outlineBrush = U_2(fillColor)
            val path = g_2(0)
            path.k(9.0f, 2.0f)
            path.i(7.17f, 4.0f)
            path.i(4.0f, 4.0f)
            path.f(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
            path.p(12.0f)
            path.f(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
            path.h(16.0f)
            path.f(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            path.i(22.0f, 6.0f)
            path.f(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
            path.h(-3.17f)
            path.i(15.0f, 2.0f)
            path.i(9.0f, 2.0f)
            path.d()
            path.k(12.0f, 17.0f)
            path.f(-2.76f, 0.0f, -5.0f, -2.24f, -5.0f, -5.0f)
            path.m(2.24f, -5.0f, 5.0f, -5.0f)
            path.m(5.0f, 2.24f, 5.0f, 5.0f)
            path.m(-2.24f, 5.0f, -5.0f, 5.0f)
            path.d()
            e_2.a(builder, path.a, outlineBrush)
            cameraIcon = builder.b()
            J_2.a = cameraIcon
        }
        // InstagramPink is passed as is, unlike the AppColors rows that convert a Long with
        // toULong().
        val instagramPink = InstagramPink
        val instagramTitle = O6.b(composerImpl, AppResources.string.profile_instagram)
        composerImpl.U(-1069622762)
        val instagramCtxChanged = composerImpl.h(this.ctx)
        val instagramContext = this.ctx
        var instagramAction = composerImpl.K()
        // Same rebuild condition as the channel action, with 4 passed to ContextActionSupplier.
        if (instagramCtxChanged || instagramAction === empty) {
            instagramAction = ContextActionSupplier(instagramContext, 4)
            composerImpl.d0(instagramAction)
        }
        composerImpl.p(false)
        runComposable(composerImpl) { SettingsRow(cameraIcon!!, instagramPink, instagramTitle, "@exampleapp", null, accessory, instagramAction as () -> Unit) }
    }

    // Row click handlers, invoked through ContextAction.
    companion object {
        @JvmStatic
        fun openTelegramChannel(context: Context) {
            // Hands the Context and a fixed link to openUrl and does nothing else.
            openUrl(context, "https://t.me/ExampleChannel")
        }

        @JvmStatic
        fun openInstagram(context: Context) {
            openUrl(context, "https://www.instagram.com/exampleapp")
        }
    }
}
