// Stand-in helper (not a library class): compiler-output code passes Color values as the packed longs the JVM
// sees (Color is a value class over its bits), and colour parameters left to their default as 0L.
package L0

import androidx.compose.ui.graphics.Color

/** The real [Color] a packed long stands for. */
internal fun colorOf(packed: Long): Color = Color(packed.toULong())

/** The packed long of a real [Color], as compiler-output code holds it. */
internal fun packedOf(color: Color): Long = color.value.toLong()

/**
 * For a colour parameter whose call site has no $default mask: the zero value compiled code passes for an
 * omitted argument (0L, fully transparent) means "use the default" ([Color.Unspecified]).
 */
internal fun colorOrUnspecified(packed: Long): Color = if (packed == 0L) Color.Unspecified else colorOf(packed)
