/*
 * Holds 34 screen lambdas as properties of one Kotlin object, so each is built once when the
 * object is first used and then reused. Each property passes false, a fixed integer key and a
 * lambda to d_2. Properties typed f_2 take three-argument lambdas: a U_2 scope, the m_2 instance
 * and a $changed bitmask. Properties typed e_2 take two-argument lambdas without the scope. About
 * half the entries pass a lambda held in another singleton or value, and the rest are written
 * inline here and either call P on the m_2 instance or emit a string or an icon.
 */
package com.quadanor.app.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Security
import W2.O6

import androidx.compose.ui.text.style.TextAlign

import com.quadanor.app.R

import X2.p4_2

import p0.Z1_2
import p0.a0_2

import s0.*
import s0.m_2
import s0.p_2

import A0.d_2

import E4.e_2
import E4.f_2

import b0.U_2

// Composable lambdas of the screens, created once and shared.
internal object `ComposableSingletons$ScreensKt` {
    /**
     * Only the flag and the key are set here; the text itself lives in ForgotPasswordTextLambda,
     * so changing it means editing that value.
     */
    internal val `lambda-1`: f_2 = d_2(
        false,
        -1037376290,
        ForgotPasswordTextLambda,
    )

    internal val `lambda-2`: f_2 = d_2(
        false,
        143067413,
        LoginWithCodeTextLambda,
    )

    internal val `lambda-3`: f_2 = d_2(
        false,
        -1277292017,
        PromoOrReferralButtonSingleton.promoOrReferralButton,
    )

    internal val `lambda-4`: f_2 = d_2(
        false,
        -1874488858,
        BackToSignInButtonSingleton.backToSignInButton,
    )

    internal val `lambda-5`: f_2 = d_2(
        false,
        -1467461371,
        QrScanButtonSingleton.qrScanButton,
    )

    internal val `lambda-6`: f_2 = d_2(
        false,
        -932428932,
        { scope: U_2, it: m_2, `$changed`: Int ->
            if ((`$changed` and 0x11) == 16 && (it as p_2).B()) {
                // Reached only when $changed masked with 0x11 equals 16 and B on the instance
                // returns true. For example, 0x12 masks to 0x10 and reaches the B check, while
                // 0x11 masks to 17 and always emits the text below.
                it.P()
            } else {
                // Emits login_back_to_sign_in, resolved through O6.b with the current m_2
                // instance, in the AppColors red with p4_2.b(13). The U_2 scope parameter is never
                // read.
                Z1_2.b(O6.b(it, R.string.login_back_to_sign_in), null, AppColors.INSTANCE.getRed_0d7_KjU(),
                    p4_2.b(13), null, null, 0L, null, 0L, 0, false, 0, 0,
                    null, it, 3072, 0, 131058,
                )
            }
        },
    )

    /**
     * In the two-argument form the mask is 0x3 and the compared value is 2. For example, $changed
     * 2 reaches the B check, while 3 or 0 goes straight to the icon.
     */
    internal val `lambda-7`: e_2 = d_2(
        false,
        1545808379,
        { it: m_2, `$changed`: Int ->
            if ((`$changed` and 0x3) == 2 && (it as p_2).B()) {
                it.P()
            } else {
                // Passes the Language icon, the profile_language string and the AppColors text
                // colour to a0_2, with 4 as the last integer.
                a0_2.a(
                    Icons.Filled.Language,
                    O6.b(it, R.string.profile_language), null, AppColors.INSTANCE.getText_0d7_KjU(), it, 0, 4,
                )
            }
        },
    )

    internal val `lambda-8`: e_2 = d_2(
        false,
        1190155961,
        { it: m_2, `$changed`: Int ->
            if ((`$changed` and 0x3) == 2 && (it as p_2).B()) {
                it.P()
            } else {
                // Same call shape as lambda-7, but with the Close icon, the common_close string
                // and 0L where lambda-7 passes a colour, together with 12 instead of 4 as the last
                // integer.
                a0_2.a(Icons.Filled.Close, O6.b(it, R.string.common_close), null, 0L, it, 0, 12)
            }
        },
    )

    internal val `lambda-9`: e_2 = d_2(
        false,
        1475641759,
        { it: m_2, `$changed`: Int ->
            if ((`$changed` and 0x3) == 2 && (it as p_2).B()) {
                it.P()
            } else {
                // HomeIcon is called through runComposable with this m_2 instance and draws the
                // Security icon in AppColors.green.
                runComposable(it) { HomeIcon(Icons.Filled.Security, AppColors.green) }
            }
        },
    )

    /**
     * Wraps CloseIconSingleton.closeIcon, which is separate from the Close icon that lambda-8
     * builds inline.
     */
    internal val `lambda-10`: e_2 = d_2(
        false,
        1034640394,
        CloseIconSingleton.closeIcon,
    )

    internal val `lambda-11`: e_2 = d_2(
        false,
        157700048,
        CurrentPlanBadgeSingleton.currentPlanBadge,
    )

    internal val `lambda-12`: e_2 = d_2(
        false,
        50780674,
        { it: m_2, `$changed`: Int ->
            if ((`$changed` and 0x3) == 2 && (it as p_2).B()) {
                it.P()
            } else {
                // Emits sign-out text, centred and SemiBold, through a Modifier passed to b_2.g
                // and in colour L0.M_2.d(4292617766L). Lambda-13 and lambda-17 repeat this colour
                // value on their own, so changing it here leaves them unchanged.
                Z1_2.b(
                    O6.b(it, R.string.profile_sign_out),
                    androidx.compose.foundation.layout.b_2.g(Modifier, 0.0f, 14, 1), L0.M_2.d(4292617766L), 0L, FontWeight.SemiBold, null, 0L,
                    TextAlign.Center, 0L, 0, false, 0, 0, null, it, 197040, 0, 130520,
                )
            }
        },
    )

    internal val `lambda-13`: f_2 = d_2(
        false,
        798975759,
        { scope: U_2, it: m_2, `$changed`: Int ->
            if ((`$changed` and 0x11) == 16 && (it as p_2).B()) {
                it.P()
            } else {
                // Delete-account label in the same colour value with p4_2.b(14), where lambda-6
                // passes 13.
                Z1_2.b(O6.b(it, R.string.profile_delete_account), null, L0.M_2.d(4292617766L),
                    p4_2.b(14), null, null, 0L, null, 0L, 0, false, 0, 0, null, it,
                    3456, 0, 131058,
                )
            }
        },
    )

    internal val `lambda-14`: f_2 = d_2(
        false,
        20916543,
        { scope: U_2, it: m_2, `$changed`: Int ->
            if ((`$changed` and 0x11) == 16 && (it as p_2).B()) {
                it.P()
            } else {
                // Every style slot is left at 0L or null, so only the common_cancel string is set.
                Z1_2.b(
                    O6.b(it, R.string.common_cancel), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                    false, 0, 0, null, it, 0, 0, 131070,
                )
            }
        },
    )

    internal val `lambda-15`: e_2 = d_2(
        false,
        262535770,
        { it: m_2, `$changed`: Int ->
            if ((`$changed` and 0x3) == 2 && (it as p_2).B()) {
                it.P()
            } else {
                // Same bare text call as lambda-14, using the delete_account_title string.
                Z1_2.b(
                    O6.b(it, R.string.delete_account_title), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                    false, 0, 0, null, it, 0, 0, 131070,
                )
            }
        },
    )

    internal val `lambda-16`: e_2 = d_2(
        false,
        1973814137,
        { it: m_2, `$changed`: Int ->
            if ((`$changed` and 0x3) == 2 && (it as p_2).B()) {
                // Calls P instead of emitting the body when the 0x3 mask gives 2 and B returns
                // true.
                it.P()
            } else {
                // Emits the delete_account_body string with no styling, paired with the title in
                // lambda-15.
                Z1_2.b(
                    O6.b(it, R.string.delete_account_body), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                    false, 0, 0, null, it, 0, 0, 131070,
                )
            }
        },
    )

    internal val `lambda-17`: f_2 = d_2(
        false,
        -1017699014,
        { scope: U_2, it: m_2, `$changed`: Int ->
            if ((`$changed` and 0x11) == 16 && (it as p_2).B()) {
                it.P()
            } else {
                // A second sign-out text, differing from lambda-12 in taking the scope and passing
                // no modifier, weight or alignment.
                Z1_2.b(
                    O6.b(it, R.string.profile_sign_out), null, L0.M_2.d(4292617766L), 0L, null, null, 0L,
                    null, 0L, 0, false, 0, 0, null, it, 384, 0, 131066,
                )
            }
        },
    )

    /**
     * From here to the end, each entry only wraps a lambda defined elsewhere: f_2 entries take the
     * U_2 scope and e_2 entries do not.
     */
    internal val `lambda-18`: f_2 = d_2(
        false,
        -1885626376,
        LanguageCancelTextLambda,
    )

    internal val `lambda-19`: e_2 = d_2(
        false,
        -1617783213,
        SignOutTitleLambda,
    )

    internal val `lambda-20`: e_2 = d_2(
        false,
        -2051746894,
        SignOutBodyLambda,
    )

    internal val `lambda-21`: f_2 = d_2(
        false,
        -147565385,
        ChangePasswordCancelTextLambda,
    )

    internal val `lambda-22`: e_2 = d_2(
        false,
        -407030638,
        ChangePasswordTitleLambda,
    )

    internal val `lambda-23`: e_2 = d_2(
        false,
        -2064564547,
        CurrentPasswordLabelLambda,
    )

    /**
     * The New and Confirm password labels in lambda-24 and lambda-25 come from separate
     * singletons, while the Current label comes from a plain value.
     */
    internal val `lambda-24`: e_2 = d_2(
        false,
        -1470371098,
        NewPasswordLabelSingleton.newPasswordLabel,
    )

    internal val `lambda-25`: e_2 = d_2(
        false,
        -1226834235,
        ConfirmPasswordLabelSingleton.confirmPasswordLabel,
    )

    internal val `lambda-26`: f_2 = d_2(
        false,
        -1619031915,
        PickAnotherMethodButtonSingleton.pickAnotherMethodButton,
    )

    internal val `lambda-27`: f_2 = d_2(
        false,
        970498856,
        UseAutoButtonSingleton.useAutoButton,
    )

    internal val `lambda-28`: f_2 = d_2(
        false,
        1537403385,
        DoneButtonSingleton.doneButton,
    )

    internal val `lambda-29`: e_2 = d_2(
        false,
        -1525266670,
        LanguageDialogTitleSingleton.languageDialogTitle,
    )

    /**
     * FaqDoneButtonSingleton.doneButton shares its member name with DoneButtonSingleton.doneButton
     * in lambda-28, but the two are different objects.
     */
    internal val `lambda-30`: f_2 = d_2(
        false,
        -837840811,
        FaqDoneButtonSingleton.doneButton,
    )

    internal val `lambda-31`: e_2 = d_2(
        false,
        -1522678226,
        FaqTitleSingleton.faqTitle,
    )

    internal val `lambda-32`: f_2 = d_2(
        false,
        -1350602540,
        MarkAllReadButtonSingleton.markAllReadButton,
    )

    /**
     * Uses the notifications close icon, not CloseIconSingleton from lambda-10.
     */
    internal val `lambda-33`: e_2 = d_2(
        false,
        2113997103,
        NotificationsCloseIconSingleton.closeIcon,
    )

    /**
     * Last entry; it wraps RetryButtonSingleton.retryButton as an f_2 with the scope parameter.
     */
    internal val `lambda-34`: f_2 = d_2(
        false,
        1802863798,
        RetryButtonSingleton.retryButton,
    )
}
