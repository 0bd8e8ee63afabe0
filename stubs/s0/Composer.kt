// Stand-in names for library APIs: `s0.m_2` is the Compose runtime's Composer and `s0.p_2` its
// implementation class, which recent runtimes no longer expose; every member the code calls is on
// Composer, so both are the real Composer. The scrambled members are extensions that hand on to it
// (a call site that uses them imports `s0.*`).
package s0

import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.InternalComposeApi

typealias m_2 = Composer
typealias p_2 = Composer

/** True when the composer may skip the current group. */
fun Composer.B(): Boolean = skipping

/** Skips the rest of the current group. */
fun Composer.P() = skipToGroupEnd()

/** The group's compound key hash, written into every emitted layout node. */
@OptIn(InternalComposeApi::class)
val Composer.P: Int get() = compoundKeyHash

/** Whether [value] differs from the one stored at this slot. */
fun Composer.f(value: Any?): Boolean = changed(value)

fun Composer.g(value: Boolean): Boolean = changed(value)

/** Identity comparison, for unstable captures (contexts, activities, scopes). */
fun Composer.h(value: Any?): Boolean = changedInstance(value)

/** The remembered value at this slot, or `Composer.Empty`. */
fun Composer.K(): Any? = rememberedValue()

fun Composer.d0(value: Any?) = updateRememberedValue(value)

fun Composer.U(key: Int) = startReplaceGroup(key)

/** Ends a node when [isNode], else the replace group that [U] started. */
fun Composer.p(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()

fun Composer.X() = startReusableNode()

/** True while the composer is inserting new content rather than updating. */
val Composer.O: Boolean get() = inserting

fun <T> Composer.l(factory: () -> T) = createNode(factory)

fun Composer.g0() = useNode()

fun Composer.m(): CompositionLocalMap = currentCompositionLocalMap

val Composer.a: Applier<*> get() = applier

@OptIn(InternalComposeApi::class)
fun <T> Composer.k(key: CompositionLocal<T>): T = consume(key)
