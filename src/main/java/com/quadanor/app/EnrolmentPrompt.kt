/*
 * Renders a plain confirmation button for the biometric enrolment prompt.
 */
package com.quadanor.app

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

/** Closes the enrolment prompt. */
@Composable
fun EnrolmentPrompt(
    biometricNeedsEnrolment: MutableState<Boolean>,
) {
    // Only clears the prompt flag; unlike BiometricSettingsPrompt, it launches nothing else.
    TextButton(onClick = { setEnrolmentPromptVisible(biometricNeedsEnrolment, false) }) { Text(stringResource(R.string.ok)) }
}
