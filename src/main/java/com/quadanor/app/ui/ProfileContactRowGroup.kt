/*
 * Draws a profile section of three settings rows (a chat handle, a support email and an FAQ
 * entry), with RowDivider(56) between them, as a three-argument function driven by a composer.
 * Each row follows the same order. Its vector icon is read from a shared static holder or built
 * once. Its strings are resolved through O6.b. Its click action is taken from the composer or
 * created and stored. Finally SettingsRow is emitted inside runComposable. The click actions
 * capture the constructor's Context or FAQ state and lead to the companion functions.
 */
package com.quadanor.app.ui

import androidx.compose.ui.graphics.vector.PathBuilder
import L0.U_2
import L0.u_2
import R0.*
import R0.I_2
import R0.e_2
import R0.f_2
import R0.g_2
import R0.k_2
import R0.n_2
import R0.o_2
import R0.v_2
import W2.O6
import W2.s7
import W2.w7
import X2.z_2
import android.content.Context
import androidx.compose.ui.graphics.Color
import b0.w_2
import com.quadanor.app.AppResources
import s0.*
import s0.W_2
import s0.l_2
import s0.m_2
import s0.p_2

internal class ProfileContactRowGroup(
    private val ctx: Context,
    private val showFaqDelegate: W_2,
) : Function3<w_2, m_2?, Int, Unit> {
    override fun invoke(scope: w_2, composer: m_2?, i: Int) {
        // The mask test passes only when bit 0x10 is set and bit 0x01 is clear: i = 16 or 18
        // passes, while i = 17 or 0 does not. Only then is B() consulted, and if it returns true,
        // P() is called and no row is emitted.
        if ((i and 0x11) == 16) {
            val composerImpl = composer as p_2
            if (composerImpl.B()) {
                composerImpl.P()
                return
            }
        }

        // Each icon is built once and cached in its holder field.
        var sendIcon: f_2? = w7.a
        // A null holder means no earlier call has built this icon yet. Once built, every later
        // call and every other instance reuses the stored value.
        if (sendIcon == null) {
            // The boolean argument is true for the two names starting with AutoMirrored (Send and
            // Help) and false for Mail.
            val builder = e_2(
                "AutoMirrored.Filled.Send",
                24.0f,
                24.0f,
                24.0f,
                24.0f,
                0L,
                0,
                true,
                96,
            )
            val blend = I_2.a
            val brush = U_2(u_2.b)
            val nodes = ArrayList<Any>(32)
            nodes.add(o_2(2.01f, 21.0f))
            nodes.add(n_2(23.0f, 12.0f))
            nodes.add(n_2(2.01f, 3.0f))
            nodes.add(n_2(2.0f, 10.0f))
            nodes.add(v_2(15.0f, 2.0f))
            nodes.add(v_2(-15.0f, 2.0f))
            nodes.add(k_2.c)
            e_2.a(builder, nodes, brush)
            // The holder is written only after b() returns. If building throws, w7.a stays null
            // and the next call retries.
            sendIcon = builder.b()
            w7.a = sendIcon
        }
        val telegramBlue = TelegramBlue
        val title = O6.b(composer, AppResources.string.profile_telegram_chat)
        val accessory = RowAccessory.EXTERNAL
        val composerImpl = composer as p_2
        // Between U(...) and p(false), the value from K() is replaced by a new
        // ContextActionSupplier and stored with d0 only if h(ctx) returns true or the value is
        // identical (===) to l_2.a. Otherwise the stored action object is reused unchanged.
        composerImpl.U(-1069657072)
        val chatCtxChanged = composerImpl.h(this.ctx)
        val chatContext = this.ctx
        var chatAction = composerImpl.K()
        val empty = l_2.a
        if (chatCtxChanged || chatAction === empty) {
            // The int differs per row across the groups: 1 here, 2 for email, 3 and 4 for the
            // social rows, 5 and 6 for the legal rows.
            chatAction = ContextActionSupplier(chatContext, 1)
            composerImpl.d0(chatAction)
        }
        composerImpl.p(false)
        // sendIcon!! cannot throw here, because the variable was either read non-null or just
        // assigned. The cast to () -> Unit throws if the stored slot value is not a function.
        runComposable(composerImpl) { SettingsRow(sendIcon!!, telegramBlue, title, "@examplesupportbot", null, accessory, chatAction as () -> Unit) }
        runComposable(composerImpl) { RowDivider(56) }
        var mailIcon: f_2? = z_2.a
        if (mailIcon == null) {
            val builder = e_2(
                "Filled.Mail",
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
            path.k(20.0f, 4.0f)
            path.i(4.0f, 4.0f)
            path.f(-1.1f, 0.0f, -1.99f, 0.9f, -1.99f, 2.0f)
            path.i(2.0f, 18.0f)
            path.f(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
            path.h(16.0f)
            path.f(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            path.i(22.0f, 6.0f)
            path.f(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
            path.d()
            path.k(20.0f, 8.0f)
            path.j(-8.0f, 5.0f)
            path.j(-8.0f, -5.0f)
            path.i(4.0f, 6.0f)
            path.j(8.0f, 5.0f)
            path.j(8.0f, -5.0f)
            path.p(2.0f)
            path.d()
            e_2.a(builder, path.a, brush)
            mailIcon = builder.b()
            z_2.a = mailIcon
        }
        val appColors = AppColors.INSTANCE
        val blue = appColors.getBlue_0d7_KjU()
        val contactTitle = O6.b(composerImpl, AppResources.string.profile_contact_us)
        val supportEmail = O6.b(composerImpl, AppResources.string.profile_support_email)
        composerImpl.U(-1069647409)
        val emailCtxChanged = composerImpl.h(this.ctx)
        val emailContext = this.ctx
        var emailAction = composerImpl.K()
        if (emailCtxChanged || emailAction === empty) {
            emailAction = ContextActionSupplier(emailContext, 2)
            composerImpl.d0(emailAction)
        }
        composerImpl.p(false)
        runComposable(composerImpl) { SettingsRow(mailIcon!!, Color(blue.toULong()), contactTitle, supportEmail, null, accessory, emailAction as () -> Unit) }
        runComposable(composerImpl) { RowDivider(56) }
        var helpIcon: f_2? = s7.a
        if (helpIcon == null) {
            val builder = e_2(
                "AutoMirrored.Filled.Help",
                24.0f,
                24.0f,
                24.0f,
                24.0f,
                0L,
                0,
                true,
                96,
            )
            val blend = I_2.a
            val brush = U_2(u_2.b)
            val path = PathBuilder().moveTo(12.0f, 2.0f)
            path.e(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
            path.m(4.48f, 10.0f, 10.0f, 10.0f)
            path.m(10.0f, -4.48f, 10.0f, -10.0f)
            path.l(17.52f, 2.0f, 12.0f, 2.0f)
            path.d()
            path.k(13.0f, 19.0f)
            path.h(-2.0f)
            path.p(-2.0f)
            path.h(2.0f)
            path.p(2.0f)
            path.d()
            path.k(15.07f, 11.25f)
            path.j(-0.9f, 0.92f)
            path.e(13.45f, 12.9f, 13.0f, 13.5f, 13.0f, 15.0f)
            path.h(-2.0f)
            path.p(-0.5f)
            path.f(0.0f, -1.1f, 0.45f, -2.1f, 1.17f, -2.83f)
            path.j(1.24f, -1.26f)
            path.f(0.37f, -0.36f, 0.59f, -0.86f, 0.59f, -1.41f)
            path.f(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
            path.m(-2.0f, 0.9f, -2.0f, 2.0f)
            path.i(8.0f, 9.0f)
            path.f(0.0f, -2.21f, 1.79f, -4.0f, 4.0f, -4.0f)
            path.m(4.0f, 1.79f, 4.0f, 4.0f)
            path.f(0.0f, 0.88f, -0.36f, 1.68f, -0.93f, 2.25f)
            path.d()
            e_2.a(builder, path.a, brush)
            helpIcon = builder.b()
            s7.a = helpIcon
        }
        val amber = appColors.getAmber_0d7_KjU()
        val faqTitle = O6.b(composerImpl, AppResources.string.profile_faq)
        composerImpl.U(-1069641060)
        val showFaqState = this.showFaqDelegate
        var faqAction = composerImpl.K()
        // Unlike the two rows above, no h(...) check is made here. A stored ClickAction is kept
        // even if a different showFaqDelegate is passed to a later instance at this position.
        if (faqAction === empty) {
            faqAction = ClickAction(20, showFaqState)
            composerImpl.d0(faqAction)
        }
        composerImpl.p(false)
        // Only onClick is named, so SettingsRow's other parameters take their defaults. This last
        // row is not followed by a divider.
        runComposable(composerImpl) { SettingsRow(helpIcon!!, Color(amber.toULong()), faqTitle, onClick = faqAction as () -> Unit) }
    }

    // Row click handlers, invoked through ContextAction and StateAction.
    companion object {
        @JvmStatic
        fun openTelegramChat(context: Context) {
            openUrl(context, "https://t.me/examplesupportbot")
        }

        @JvmStatic
        fun openSupportEmail(context: Context) {
            openUrl(context, "mailto:support@company.example")
        }

        @JvmStatic
        fun toggleFaq(showFaq: W_2) {
            (showFaq as androidx.compose.runtime.MutableState<Boolean>).value = true
        }
    }
}
