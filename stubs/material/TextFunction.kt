// Stand-in name (shortened package) for androidx.compose.material3.Text: hands each call on to the real Text, in
// the same compiled form as p0.Z1_2.
package material

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import p0.Z1_2

/** Text(...) in compiled form; see [Z1_2.b]. */
fun Text(
    text: String,
    modifier: Modifier?,
    color: Long,
    fontSize: Long,
    fontWeight: FontWeight?,
    fontFamily: FontFamily?,
    letterSpacing: Long,
    textAlign: TextAlign?,
    lineHeight: Long,
    overflow: Int,
    softWrap: Boolean,
    maxLines: Int,
    minLines: Int,
    onTextLayout: ((TextLayoutResult) -> Unit)?,
    composer: Composer?,
    changed: Int,
    changed1: Int,
    default: Int,
) = Z1_2.b(
    text, modifier, color, fontSize, fontWeight, fontFamily, letterSpacing, textAlign, lineHeight, overflow,
    softWrap, maxLines, minLines, onTextLayout, composer, changed, changed1, default,
)
