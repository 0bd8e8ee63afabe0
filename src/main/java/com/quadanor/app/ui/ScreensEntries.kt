/*
 * Entry points that let Compose restart single composables on their own: each opens a restart
 * group with a fixed key, runs the composable's body, and, if endRestartGroup hands back a scope,
 * registers a lambda that calls the same entry again with the same arguments. Alongside them sit
 * the plain @Composable wrappers, which enter with changed 0 and the current composer, and a few
 * handlers that clicks and typing run: clearing stale input results, opening the plans portal in a
 * coroutine, and running a text action while a flag is set. The restart lambdas tell their targets
 * apart by a kind or id number, so those numbers must keep matching the entries they name.
 */
@file:JvmName("ScreensKt")
@file:JvmMultifileClass

package com.quadanor.app.ui

import android.content.Context
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quadanor.app.api.UserNotification
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import s0.runComposable

// Compiled-form entries of the profile, notification and speed-test composables whose Java lambda
// classes are shared with other screens (so they join the build with those classes).

/** [SpeedTestScreen]; [ComposableLambda] (kind 1) re-enters it. */
@Suppress("UNCHECKED_CAST")
fun speedTestScreen(vm: VpnViewModel, changed: Int, composer: Composer, force: Int): Any {
    // The key given to startRestartGroup must be unique to this entry and the same on every
    // composition, and endRestartGroup must always follow it, or the composer's group stack goes
    // out of step.
    val c = composer.startRestartGroup(-2045937931)
    runComposable(c) { SpeedTestScreen(vm) }
    // endRestartGroup returns null when the group needs no restart scope; otherwise the lambda
    // re-enters with changed or 1, so 0 becomes 1 and the force bit keeps the restarted call from
    // being skipped.
    c.endRestartGroup()?.updateScope(ComposableLambda(changed or 1, 1, vm) as (Composer, Int) -> Unit)
    return Unit
}

/** [NotificationItem]; [ComposableLambda] (kind 2) re-enters it. */
@Suppress("UNCHECKED_CAST")
fun notificationItemContent(n: UserNotification, changed: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(1320584125)
    runComposable(c) { NotificationItem(n) }
    // The notification is captured as it is, so a restart draws the same object again; a newer
    // notification only shows once the parent calls in with it.
    c.endRestartGroup()?.updateScope(ComposableLambda(changed or 1, 2, n) as (Composer, Int) -> Unit)
    return Unit
}

/** [ChangePasswordDialog]; [StringActionContent] (id 3) re-enters it. */
@Suppress("UNCHECKED_CAST")
fun changePasswordDialog(token: String, onDismiss: () -> Unit, changed: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(-87745061)
    runComposable(c) { ChangePasswordDialog(token, onDismiss) }
    // token and onDismiss are both captured, so a restart redraws the dialog with the values of
    // its last call.
    c.endRestartGroup()?.updateScope(StringActionContent(token, onDismiss, changed or 1, 3) as (Composer, Int) -> Unit)
    return Unit
}

/** [ErrorBox]; [ComponentLambda] (kind 1) re-enters it. */
@Suppress("UNCHECKED_CAST")
fun errorBox(message: String, modifier: Modifier, changed: Int, defaults: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(1486131522)
    runComposable(c) { ErrorBox(message, modifier) }
    // defaults is handed on unchanged; only changed gets the force bit.
    c.endRestartGroup()?.updateScope(ComponentLambda(message, modifier, changed or 1, defaults, 1) as (Composer, Int) -> Unit)
    return Unit
}

/**
 * [VpnScreen] (view model, token, recent node, method, the two choice callbacks);
 * [PromoSheetComposable] (kind 1) re-enters it.
 */
@Suppress("UNCHECKED_CAST")
fun recomposeViewModelScreen(
    vm: VpnViewModel,
    token: String,
    recentNodeId: String?,
    selectedProtocol: String,
    onProtocolSelected: (String, String?) -> Unit,
    onNodeSelected: (String) -> Unit,
    changed: Int,
    defaults: Int,
    composer: Composer,
    force: Int,
): Any {
    val c = composer.startRestartGroup(-1707343850)
    // The body called here is VpnContent; defaults reaches only the restart lambda below.
    runComposable(c) { VpnContent(vm, token, recentNodeId, selectedProtocol, onProtocolSelected, onNodeSelected) }
    c.endRestartGroup()?.updateScope(
        PromoSheetComposable(vm, token, recentNodeId, selectedProtocol, onProtocolSelected, onNodeSelected, changed or 1, defaults)
            as (Composer, Int) -> Unit,
    )
    return Unit
}

/**
 * A typed code ([NodeCallbackLambda] kind 1): the text goes to [state], and what the previous
 * text led to (its error, preview and outcome) is cleared, so nothing stale stays beside it.
 */
fun applyTextInput(
    state: MutableState<String>,
    error: MutableState<Any?>,
    preview: MutableState<Any?>,
    outcome: MutableState<Any?>,
    text: String,
): Any {
    // text is not checked, so an empty string also clears the error, preview and outcome.
    state.value = text
    error.value = null
    preview.value = null
    outcome.value = null
    return Unit
}

/**
 * "See plans" ([ScreenActionThunk] kind 5): opens the billing portal (SeePlansAction) for
 * [token]; a portal that cannot be opened leaves the screen as it is.
 */
fun launchWithContext(scope: CoroutineScope, context: Context, token: String): Any {
    // launch returns at once, so the click does not wait for the portal; whatever run() throws is
    // caught by runCatching and dropped.
    scope.launch { runCatching { SeePlansAction(context, token).run() } }
    return Unit
}

/** A single-line text field the width of its column. */
@Composable
fun InputField(value: String, onValueChange: (String) -> Unit) {
    // changed 0 marks no argument as known-unchanged; only the restart lambda passes a flag value,
    // changed or 1.
    inputField(value, onValueChange, 0, currentComposer, 0)
}

/** Compiled-form entry of [InputField]; [ScreenContentDispatcher] (id 6) re-enters it. */
@Suppress("UNCHECKED_CAST")
fun inputField(value: String, onValueChange: (String) -> Unit, changed: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(-1229432806)
    // singleLine keeps Enter from adding a line; no IME action is set here, unlike LabeledField.
    runComposable(c) { OutlinedTextField(value, onValueChange, Modifier.fillMaxWidth(), singleLine = true) }
    // Id 6 routes the dispatcher's re-entry to this entry; InfoRow uses the same dispatcher class,
    // so the ids must stay apart.
    c.endRestartGroup()?.updateScope(ScreenContentDispatcher(changed or 1, 6, value, onValueChange) as (Composer, Int) -> Unit)
    return Unit
}

/** A label and its value on one row, the value at the end. */
@Composable
fun InfoRow(label: String, value: String) {
    infoRowItem(label, value, 0, currentComposer, 0)
}

/** Compiled-form entry of [InfoRow]; [ScreenContentDispatcher] (any other id) re-enters it. */
@Suppress("UNCHECKED_CAST")
fun infoRowItem(label: String, value: String, changed: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(862015547)
    runComposable(c) {
        // The label's weight(1f) gives it whatever width the unweighted value leaves, which keeps
        // the value at the row's end.
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)) {
            Text(label, Modifier.weight(1f), color = AppColors.muted, fontSize = 14.sp)
            Text(value, color = AppColors.text, fontSize = 14.sp)
        }
    }
    // 7 only has to differ from 6: the dispatcher sends any other id here, with label and value in
    // the slots InputField uses for value and onValueChange.
    c.endRestartGroup()?.updateScope(ScreenContentDispatcher(changed or 1, 7, label, value) as (Composer, Int) -> Unit)
    return Unit
}

/** A single-line field whose keyboard "Done" runs [onDone]. */
@Composable
fun LabeledField(value: String, onValueChange: (String) -> Unit, onDone: () -> Unit) {
    labeledFieldContent(value, onValueChange, onDone, 0, currentComposer, 0)
}

/** Compiled-form entry of [LabeledField]; [FieldContentLambda] (kind 0) re-enters it. */
@Suppress("UNCHECKED_CAST")
fun labeledFieldContent(value: String, onValueChange: (String) -> Unit, onDone: () -> Unit, changed: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(-406231927)
    runComposable(c) {
        OutlinedTextField(
            value, onValueChange, Modifier.fillMaxWidth(), singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { onDone() }),
        )
    }
    // Kind 0 picks this entry; EditableField uses kind 1 of the same class, with onClear in the
    // third slot.
    c.endRestartGroup()?.updateScope(FieldContentLambda(value, onValueChange, onDone, changed or 1, 0) as (Composer, Int) -> Unit)
    return Unit
}

/** A single-line field with a clear button (ClearIconLambda) while it holds text. */
@Composable
fun EditableField(value: String, onValueChange: (String) -> Unit, onClear: () -> Unit) {
    editableFieldContent(value, onValueChange, onClear, 0, currentComposer, 0)
}

/** Compiled-form entry of [EditableField]; [FieldContentLambda] (kind 1) re-enters it. */
@Suppress("UNCHECKED_CAST")
fun editableFieldContent(value: String, onValueChange: (String) -> Unit, onClear: () -> Unit, changed: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(1903777265)
    runComposable(c) {
        OutlinedTextField(
            value, onValueChange, Modifier.fillMaxWidth(), singleLine = true,
            trailingIcon = if (value.isEmpty()) null else ({
                IconButton(onClick = onClear, content = ClearIconLambda as @Composable () -> Unit)
            }),
        )
    }
    c.endRestartGroup()?.updateScope(FieldContentLambda(value, onValueChange, onClear, changed or 1, 1) as (Composer, Int) -> Unit)
    return Unit
}

/**
 * A deferred text action ([DeferredScreenAction] kind 5; no screen builds this kind): [action]
 * gets [text] on [scope], out of the click that started it, and [running] is true meanwhile.
 */
fun launchTextAction(scope: CoroutineScope, text: String, action: (String) -> Unit, running: MutableState<Boolean>): Any {
    // Set before launching, so the flag is already true before the coroutine starts and before
    // action sees the text.
    running.value = true
    scope.launch {
        action(text)
        // Reached only after action returns.
        running.value = false
    }
    return Unit
}
