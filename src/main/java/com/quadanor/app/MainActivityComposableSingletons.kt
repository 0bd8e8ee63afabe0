/*
 * Builds eighteen values, each by passing false, a fixed integer and a named lambda object to d_2.
 * Kotlin creates them once, when the object is first accessed, so every reader in the module gets
 * the same instances rather than new ones.
 */
package com.quadanor.app

import A0.d_2
import E4.e_2
import E4.f_2

// Shared composable lambdas, each wrapped together with its group key
object MainActivityComposableSingletons {

    /**
     * In this object, vals whose lambdas end in Title, Body or Icon are typed e_2, and those
     * ending in Text are typed f_2.
     */
    internal val lambda_1: e_2 = d_2(false, 1801236857, DismissBannerIconLambda)

    internal val lambda_2: f_2 = d_2(false, 848471816, MoveHereTextLambda)

    internal val lambda_3: f_2 = d_2(false, 1094279690, BoundElsewhereDoneTextLambda)

    internal val lambda_4: e_2 = d_2(false, 785539599, BoundElsewhereTitleLambda)

    /**
     * All eighteen integers are distinct, and seven of them are negative.
     */
    internal val lambda_5: f_2 = d_2(false, -1518616239, MoveFailedDoneTextLambda)

    internal val lambda_6: e_2 = d_2(false, 1571740202, MoveFailedTitleLambda)

    internal val lambda_7: f_2 = d_2(false, 1610353127, EnableBiometricTextLambda)

    internal val lambda_8: f_2 = d_2(false, 1856161001, OfferNotNowTextLambda)

    internal val lambda_9: e_2 = d_2(false, 1547420910, BiometricOfferTitleLambda)

    internal val lambda_10: e_2 = d_2(false, 1670324847, BiometricOfferBodyLambda)

    internal val lambda_11: f_2 = d_2(false, -1922732858, EnrolOpenSettingsTextLambda)

    internal val lambda_12: f_2 = d_2(false, -1676924984, EnrolNotNowTextLambda)

    internal val lambda_13: e_2 = d_2(false, -1985665075, EnrolTitleLambda)

    internal val lambda_14: e_2 = d_2(false, -1862761138, EnrolBodyLambda)

    internal val lambda_15: f_2 = d_2(false, 545215930, UpdateNowTextLambda)

    internal val lambda_16: f_2 = d_2(false, -588608136, UpdateLaterTextLambda)

    internal val lambda_17: e_2 = d_2(false, -1739613101, UpdateTitleLambda)

    /**
     * Being internal, these vals are visible only inside this module.
     */
    internal val lambda_18: e_2 = d_2(false, 1988442162, UpdateBodyLambda)
}
