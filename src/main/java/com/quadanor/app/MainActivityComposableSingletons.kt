package com.quadanor.app

import A0.d_2
import E4.e_2
import E4.f_2

// Shared composable lambdas, each wrapped together with its group key
object MainActivityComposableSingletons {

    /**
     * Field numbers do not follow the wrapped object numbers: lambda_2 wraps MainActivityLambda11
     * and lambda_10 wraps MainActivityLambda2.
     */
    internal val lambda_1: e_2 = d_2(false, 1801236857, MainActivityLambda1)

    /**
     * Field type follows the wrapped object: e_2 for composer-only lambdas, f_2 for those that
     * also take a scope.
     */
    internal val lambda_2: f_2 = d_2(false, 848471816, MainActivityLambda11)

    /**
     * lambda_3 and lambda_5 show the same common_done text but keep separate keys and objects.
     */
    internal val lambda_3: f_2 = d_2(false, 1094279690, MainActivityLambda12)

    internal val lambda_4: e_2 = d_2(false, 785539599, MainActivityLambda13)

    internal val lambda_5: f_2 = d_2(false, -1518616239, MainActivityLambda14)

    internal val lambda_6: e_2 = d_2(false, 1571740202, MainActivityLambda15)

    internal val lambda_7: f_2 = d_2(false, 1610353127, MainActivityLambda16)

    internal val lambda_8: f_2 = d_2(false, 1856161001, MainActivityLambda17)

    internal val lambda_9: e_2 = d_2(false, 1547420910, MainActivityLambda18)

    internal val lambda_10: e_2 = d_2(false, 1670324847, MainActivityLambda2)

    internal val lambda_11: f_2 = d_2(false, -1922732858, MainActivityLambda3)

    internal val lambda_12: f_2 = d_2(false, -1676924984, MainActivityLambda4)

    internal val lambda_13: e_2 = d_2(false, -1985665075, MainActivityLambda5)

    internal val lambda_14: e_2 = d_2(false, -1862761138, MainActivityLambda6)

    internal val lambda_15: f_2 = d_2(false, 545215930, MainActivityLambda7)

    internal val lambda_16: f_2 = d_2(false, -588608136, MainActivityLambda8)

    internal val lambda_17: e_2 = d_2(false, -1739613101, MainActivityLambda9)

    internal val lambda_18: e_2 = d_2(false, 1988442162, MainActivityLambda10)
}
