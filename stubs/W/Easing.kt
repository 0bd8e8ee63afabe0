// Stand-in names for library APIs of Compose animation-core: the easing curves the animations read.
// `W.z_2.a` is EasingKt's first curve, FastOutSlowInEasing. `W.A_2.c` (the shake) is taken as the third
// curve of EasingFunctionsKt in declaration order, EaseIn; the build does not tell which curve it was.
package W

import androidx.compose.animation.core.EaseIn
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing

object z_2 {
    @JvmField
    val a: Easing = FastOutSlowInEasing
}

object A_2 {
    @JvmField
    val c: Easing = EaseIn
}
