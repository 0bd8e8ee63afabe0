/*
 * Renders a button that hides the enrolment prompt, then tries to open the system security
 * settings.
 */
package com.quadanor.app

import android.content.Intent
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

/** Closes the enrolment prompt and opens the system security settings. */
@Composable
fun BiometricSettingsPrompt(
    activity: MainActivity,
    biometricNeedsEnrolment: MutableState<Boolean>,
) {
    // The prompt flag is cleared before the launch, and runCatching swallows any failure to start
    // settings, so the prompt still closes when no settings screen opens.
    TextButton(onClick = {
        setEnrolmentPromptVisible(biometricNeedsEnrolment, false)
        runCatching { activity.startActivity(Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS)) }
    }) { Text(stringResource(R.string.biometric_enrol_action)) }
}
