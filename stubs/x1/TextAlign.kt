// Stand-in name (R8) for the box constructor of androidx.compose.ui.text.style.TextAlign: hands on the real value.
package x1

import androidx.compose.ui.text.style.TextAlign

/** The TextAlign numbered [value] (Left 1, Right 2, Center 3, Justify 4, Start 5, End 6: the order of values()). */
fun i(value: Int): TextAlign = TextAlign.values()[value - 1]
