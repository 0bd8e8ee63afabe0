// Stand-in name for a library API: `e5.h_2` is kotlinx.serialization's SerializationException (the code
// tests thrown errors against it), so it is the real type under the scrambled name.
package e5

typealias h_2 = kotlinx.serialization.SerializationException
