// Stand-in names for library APIs: the declared types of the UI node factory (`d1.n_2`) and key-hash
// setter (`d1.h_2`), as the compiled code stores them in locals. The node type, ComposeUiNode, is
// internal to Kotlin callers, so the node stands as Any? here (the applier receives the real node).
package d1

typealias n_2 = () -> Any?
typealias h_2 = Any?.(Int) -> Unit
