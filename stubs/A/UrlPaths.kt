// Stand-in name for a compiler outline, not a library class: `A.UrlPaths.resolve` is the string join the
// release build moved out of every API call that puts a path after the server base.
package A

object UrlPaths {
    /** [base] followed by [path], as the API calls build their URLs. */
    fun resolve(path: String, base: String): String = StringBuilder().append(base).append(path).toString()
}
