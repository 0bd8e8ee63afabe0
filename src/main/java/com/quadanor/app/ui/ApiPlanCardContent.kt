/*
 * Lays out one subscription plan as a card body: a header with the plan name and a tinted badge
 * when it is the active plan, then a divider, a list of limits and features, and a full-width
 * subscribe button. The flags isCurrent, ownedOnOtherInterval and preparing decide whether the
 * button can be pressed and, through ApiPlanButtonContent, what it says. onSubscribe fires only
 * when the button is enabled.
 */
package com.quadanor.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quadanor.app.R
import com.quadanor.app.api.APIPlan

@Composable
internal fun ApiPlanCardContent(
    isCurrent: Boolean,
    ownedOnOtherInterval: Boolean,
    preparing: Boolean,
    onSubscribe: () -> Unit,
    plan: APIPlan,
    features: List<String>,
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = plan.name,
                color = AppColors.text,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
            if (isCurrent) {
                Spacer(modifier = Modifier.width(8.dp))
                // Badge marking the active plan.
                Surface(
                    shape = RoundedCornerShape(6.dp),
                    color = AppColors.red.copy(alpha = 0.12f),
                ) {
                    Text(
                        text = stringResource(R.string.plans_current_plan_button),
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                        color = AppColors.red,
                    )
                }
            }
            // Takes up the leftover width so the name and badge stay at the start of the row.
            Spacer(modifier = Modifier.weight(1f))
        }
        HorizontalDivider(color = AppColors.border)

        // The device count uses the plural string for every value other than 1, including 0.
        Column(verticalArrangement = Arrangement.spacedBy(5.dp)) {
            // Devices feature.
            FeatureRow(
                if (plan.maxDevices != 1)
                    stringResource(R.string.plans_devices_plural, plan.maxDevices)
                else
                    stringResource(R.string.plans_devices_singular, plan.maxDevices),
                false,
            )

            // Data limit feature.
            val dataText = plan.dataLimitGb?.let { stringResource(R.string.plans_data_limit_gb, it.toInt()) }
                ?: stringResource(R.string.plans_data_unlimited)
            // A null dataLimitGb selects the unlimited string; otherwise the value is truncated by
            // toInt, so a limit of 2.9 is passed to the string as 2.
            FeatureRow(dataText, false)

            // Plan features.
            features.forEach { FeatureRow("✓ $it", false) }
        }

        // The button is disabled while preparing, on the current plan, and when the plan is owned
        // on another interval; for example preparing=false, isCurrent=false,
        // ownedOnOtherInterval=true gives false.
        val enabled = !preparing && !isCurrent && !ownedOnOtherInterval
        // The subtle color is used only for the current or already-owned states, so a button that
        // is disabled only because it is preparing keeps the red color.
        Button(
            onClick = onSubscribe,
            enabled = enabled,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (isCurrent || ownedOnOtherInterval) AppColors.subtle else AppColors.red,
            ),
        ) {
            ApiPlanButtonContent(preparing, isCurrent, ownedOnOtherInterval, plan)
        }
    }
}
