// Stand-in names for library APIs: `q4.z_2` is kotlin.Unit (`z_2.a` its instance; a call site imports
// `q4.a`), `q4.j_2` kotlin.Pair and `q4.p_2` kotlin.Triple, each the real type.
package q4

typealias z_2 = Unit
typealias j_2 = Pair<Any?, Any?>
typealias p_2 = Triple<Any?, Any?, Any?>

/** The Unit instance, as compiled code returns it from bridge `invoke` methods. */
val Unit.a: Unit get() = this
