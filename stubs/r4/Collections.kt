// Stand-in names for library APIs: `r4.n_2.f` is the Kotlin standard library's listOf and `r4.B_2.c` its
// setOf, called from Java with the element array.
package r4

object n_2 {
    @JvmStatic
    fun <T> f(elements: Array<out T>): List<T> = listOf(*elements)
}

object B_2 {
    @JvmStatic
    fun <T> c(elements: Array<out T>): Set<T> = setOf(*elements)
}
