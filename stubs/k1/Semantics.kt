// Stand-in names for library APIs of Compose UI semantics: `k1.t_2` is SemanticsPropertyReceiver (the real
// type), `k1.k_2.a` Modifier.semantics, `k1.r_2` the heading/contentDescription properties and `k1.f_2`
// a Role from its number.
package k1

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics

typealias t_2 = SemanticsPropertyReceiver

object k_2 {
    /** [properties] is a remembered compiled lambda (its result is ignored, as for any Unit block). */
    fun a(modifier: Modifier, mergeDescendants: Boolean, properties: (SemanticsPropertyReceiver) -> Any?): Modifier =
        modifier.semantics(mergeDescendants) { properties(this) }
}

object r_2 {
    fun d(receiver: SemanticsPropertyReceiver) = receiver.heading()

    fun e(value: String, receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = value
    }
}

/** The library's roles in the order of their numbers (Button is 0). */
private val roles = listOf(
    Role.Button, Role.Checkbox, Role.Switch, Role.RadioButton, Role.Tab, Role.Image, Role.DropdownList,
    Role.ValuePicker, Role.Carousel,
)

fun f_2(value: Int): Role = roles[value]
