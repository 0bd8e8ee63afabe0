// Stand-in name (R8) for a merged holder of material3 ButtonKt, IconButtonKt, DividerKt and SwitchDefaults:
// hands each call on to the real Button, TextButton, IconButton, HorizontalDivider or SwitchDefaults.colors, run
// with the caller's composer.
package p0

import L0.colorOf
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import s0.readComposable
import s0.runComposable

/**
 * In every member [default] is the real composable's $default mask over its parameters in declaration order: a set
 * bit means "use the default", whatever value the slot carries.
 */
@Suppress("UNUSED_PARAMETER")
object i0_2 {
    /** Button(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding, content). */
    @JvmStatic
    fun b(
        onClick: () -> Unit,
        modifier: Modifier?,
        enabled: Boolean,
        shape: Shape?,
        colors: ButtonColors?,
        elevation: ButtonElevation?,
        border: BorderStroke?,
        contentPadding: PaddingValues?,
        content: (RowScope, Composer, Int) -> Any?,
        composer: Composer?,
        changed: Int,
        default: Int,
    ) = runComposable(composer!!) {
        // changed is ignored in every member of this object; the real Button, TextButton,
        // IconButton and HorizontalDivider read those flags to decide whether they may skip
        // recomposition.
        fun given(index: Int) = default and (1 shl index) == 0
        Button(
            onClick,
            modifier = if (given(1) && modifier != null) modifier else Modifier,
            enabled = if (given(2)) enabled else true,
            shape = if (given(3) && shape != null) shape else ButtonDefaults.shape,
            colors = if (given(4) && colors != null) colors else ButtonDefaults.buttonColors(),
            elevation = if (given(5)) elevation else ButtonDefaults.buttonElevation(),
            border = if (given(6)) border else null,
            contentPadding = if (given(7) && contentPadding != null) contentPadding else ButtonDefaults.ContentPadding,
        ) { content(this, currentComposer, 0) }
    }

    /** TextButton(onClick, modifier, enabled, shape, colors, contentPadding, content); elevation and border stay null. */
    @JvmStatic
    fun i(
        onClick: () -> Unit,
        modifier: Modifier?,
        enabled: Boolean,
        shape: Shape?,
        colors: ButtonColors?,
        contentPadding: PaddingValues?,
        content: (RowScope, Composer, Int) -> Any?,
        composer: Composer?,
        changed: Int,
        default: Int,
    ) = runComposable(composer!!) {
        fun given(index: Int) = default and (1 shl index) == 0
        TextButton(
            onClick,
            modifier = if (given(1) && modifier != null) modifier else Modifier,
            enabled = if (given(2)) enabled else true,
            shape = if (given(3) && shape != null) shape else ButtonDefaults.textShape,
            colors = if (given(4) && colors != null) colors else ButtonDefaults.textButtonColors(),
            contentPadding = if (given(7) && contentPadding != null) {
                contentPadding
            } else {
                ButtonDefaults.TextButtonContentPadding
            },
        ) { content(this, currentComposer, 0) }
    }

    /** IconButton(onClick, modifier, enabled, colors, content). */
    @JvmStatic
    fun f(
        onClick: () -> Unit,
        modifier: Modifier?,
        enabled: Boolean,
        colors: IconButtonColors?,
        content: (Composer, Int) -> Any?,
        composer: Composer?,
        changed: Int,
        default: Int,
    ) = runComposable(composer!!) {
        fun given(index: Int) = default and (1 shl index) == 0
        IconButton(
            onClick,
            modifier = if (given(1) && modifier != null) modifier else Modifier,
            enabled = if (given(2)) enabled else true,
            colors = if (given(3) && colors != null) colors else IconButtonDefaults.iconButtonColors(),
        ) { content(currentComposer, 0) }
    }

    /** HorizontalDivider(modifier, thickness, color); thickness in dp, color as a packed long. */
    @JvmStatic
    fun e(modifier: Modifier?, thickness: Float, color: Long, composer: Composer?, changed: Int, default: Int) =
        runComposable(composer!!) {
            fun given(index: Int) = default and (1 shl index) == 0
            HorizontalDivider(
                modifier = if (given(0) && modifier != null) modifier else Modifier,
                thickness = if (given(1)) thickness.dp else DividerDefaults.Thickness,
                color = if (given(2)) colorOf(color) else DividerDefaults.color,
            )
        }

    /** SwitchDefaults.colors(checkedTrackColor = color), every other colour at its default. */
    @JvmStatic
    fun l(color: Long, composer: Composer?): SwitchColors =
        readComposable(composer!!) { SwitchDefaults.colors(checkedTrackColor = colorOf(color)) }
}
