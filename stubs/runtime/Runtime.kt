// Stand-in names for library APIs: the shortened `runtime.Composer` and `runtime.ComposerImpl` are the
// Compose runtime's Composer (its implementation class is no longer public; every member the code calls
// is on Composer). `isSkipping()` is the Java spelling of Composer.skipping (a call site imports it).
package runtime

typealias Composer = androidx.compose.runtime.Composer
typealias ComposerImpl = androidx.compose.runtime.Composer

fun Composer.isSkipping(): Boolean = skipping
