// Stand-in name (R8) for androidx.compose.material3.OutlinedTextFieldKt: hands each call on to the real
// OutlinedTextField, run with the caller's composer.
package p0

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import s0.runComposable

object k1_2 {
    /**
     * OutlinedTextField(value, onValueChange, modifier, enabled, textStyle, label, placeholder, trailingIcon, prefix,
     * suffix, supportingText, singleLine, maxLines, minLines, interactionSource, shape). [default] is the real
     * composable's $default mask over its 23 parameters in declaration order (a set bit means "use the default");
     * the parameters R8 dropped (readOnly, leadingIcon, isError, visualTransformation, keyboard options and
     * actions, colors) are always defaulted.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun a(
        value: String,
        onValueChange: (String) -> Unit,
        modifier: Modifier?,
        enabled: Boolean,
        textStyle: TextStyle?,
        label: ((Composer, Int) -> Any?)?,
        placeholder: ((Composer, Int) -> Any?)?,
        trailingIcon: ((Composer, Int) -> Any?)?,
        prefix: ((Composer, Int) -> Any?)?,
        suffix: ((Composer, Int) -> Any?)?,
        supportingText: ((Composer, Int) -> Any?)?,
        singleLine: Boolean,
        maxLines: Int,
        minLines: Int,
        interactionSource: MutableInteractionSource?,
        shape: Shape?,
        composer: Composer?,
        changed: Int,
        changed1: Int,
        default: Int,
    ) = runComposable(composer!!) {
        // changed and changed1 are ignored here; the real OutlinedTextField reads those flags to
        // decide whether it may skip recomposition.
        fun given(index: Int) = default and (1 shl index) == 0
        fun slot(index: Int, content: ((Composer, Int) -> Any?)?): (@androidx.compose.runtime.Composable () -> Unit)? =
            if (given(index) && content != null) ({ content(currentComposer, 0) }) else null
        val oneLine = if (given(17)) singleLine else false
        OutlinedTextField(
            value,
            onValueChange,
            modifier = if (given(2) && modifier != null) modifier else Modifier,
            enabled = if (given(3)) enabled else true,
            textStyle = if (given(5) && textStyle != null) textStyle else LocalTextStyle.current,
            label = slot(6, label),
            placeholder = slot(7, placeholder),
            trailingIcon = slot(9, trailingIcon),
            prefix = slot(10, prefix),
            suffix = slot(11, suffix),
            supportingText = slot(12, supportingText),
            singleLine = oneLine,
            maxLines = if (given(18)) maxLines else if (oneLine) 1 else Int.MAX_VALUE,
            minLines = if (given(19)) minLines else 1,
            interactionSource = if (given(20)) interactionSource else null,
            shape = if (given(21) && shape != null) shape else OutlinedTextFieldDefaults.shape,
        )
    }
}
