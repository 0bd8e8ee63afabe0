/*
 * A class used as a composable lambda. The dialog's owner builds it with five MutableState holders
 * and passes it where content is expected, and each invoke reads those holders to choose between
 * the success text and the form. Edits flow out only through the holders, and no validation or
 * submission happens in this class. Reading success.value inside invoke ties this content to it,
 * so setting it to true swaps the form for the message on the next recomposition.
 */
package com.quadanor.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.quadanor.app.R

// Dialog body: a success message, or the three password fields followed by any error.
internal class ChangePasswordDialogBody(
    private val success: MutableState<Boolean>,
    private val current: MutableState<String>,
    private val newPw: MutableState<String>,
    private val confirm: MutableState<String>,
    private val error: MutableState<String?>,
) : @Composable () -> Unit {
    /**
     * Shows either the success message or the form. The form stays hidden once success is true, so
     * it can't be submitted again.
     */
    @Composable
    override operator fun invoke() {
        // spacedBy(8.dp) adds gaps only between visible children. Example: three fields plus an
        // error box give three 8 dp gaps, and the three fields alone give two.
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // All five values are held by the caller, so typed text and the outcome come from
            // outside and survive recomposition.
            if (success.value) {
                // While success is true the fields are not composed, so their text remains only in
                // the state holders.
                Text(
                    stringResource(R.string.change_password_success),
                    color = AppColors.green,
                )
            } else {
                // Each field writes every edit straight back to its state. Masking only changes
                // the display; the stored value is plain text.
                OutlinedTextField(
                    value = current.value,
                    onValueChange = { current.value = it },
                    label = { Text(stringResource(R.string.current_password)) },
                    visualTransformation = PasswordVisualTransformation(),
                    modifier = Modifier.fillMaxWidth(),
                )
                // Each onValueChange writes only to its own holder, so the three values never
                // cross over.
                OutlinedTextField(
                    value = newPw.value,
                    onValueChange = { newPw.value = it },
                    label = { Text(stringResource(R.string.new_password_label)) },
                    visualTransformation = PasswordVisualTransformation(),
                    modifier = Modifier.fillMaxWidth(),
                )
                // confirm is kept apart from newPw, and nothing in this class compares the two.
                OutlinedTextField(
                    value = confirm.value,
                    onValueChange = { confirm.value = it },
                    label = { Text(stringResource(R.string.confirm_password)) },
                    visualTransformation = PasswordVisualTransformation(),
                    modifier = Modifier.fillMaxWidth(),
                )
                // An error appears only while non-null, below the fields, and never alongside the
                // success message.
                error.value?.let { ErrorBox(it) }
            }
        }
    }
}
