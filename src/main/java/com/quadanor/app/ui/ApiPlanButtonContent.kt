/*
 * Picks the label inside a plan's subscribe button. While a purchase is being prepared it shows a
 * small white spinner; otherwise it shows one of four semibold texts chosen by the plan's state.
 * ApiPlanCardContent places it inside its Button and passes the same flags it uses to enable and
 * color that button.
 */
package com.quadanor.app.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.quadanor.app.R
import com.quadanor.app.api.APIPlan

@Composable
internal fun ApiPlanButtonContent(
    preparing: Boolean,
    isCurrent: Boolean,
    ownedOnOtherInterval: Boolean,
    plan: APIPlan,
) {
    if (preparing) {
        CircularProgressIndicator(
            modifier = Modifier.size(16.dp),
            color = Color.White,
            strokeWidth = 2.dp,
        )
    } else {
        // Branches are checked top to bottom, so a plan that is current and also has priceUsdCents
        // 0 shows the current-plan label, not the free-trial one.
        when {
            isCurrent -> Text(
                stringResource(R.string.plans_current_plan_button),
                fontWeight = FontWeight.SemiBold,
            )
            ownedOnOtherInterval -> Text(
                stringResource(R.string.plans_owned_other_interval),
                fontWeight = FontWeight.SemiBold,
            )
            plan.priceUsdCents == 0 -> Text(
                stringResource(R.string.plans_start_free_trial),
                fontWeight = FontWeight.SemiBold,
            )
            else -> Text(
                stringResource(R.string.plans_subscribe),
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}
