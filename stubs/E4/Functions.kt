// Stand-in names for library APIs: `E4.a_2/c_2/e_2/f_2` are Kotlin's Function0/1/2/3. App classes
// implement them and hand them to the library, and library lambdas are cast to them, so each name is the
// real interface (with untyped parameters, as the compiled code uses them).
package E4

typealias a_2 = Function0<Any?>
typealias c_2 = Function1<Any?, Any?>
typealias e_2 = Function2<Any?, Any?, Any?>
typealias f_2 = Function3<Any?, Any?, Any?, Any?>
