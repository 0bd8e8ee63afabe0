// Stand-in name for a library API: `androidx.lifecycle.s_2` is LifecycleEventObserver, the observer the
// code adds to and removes from a real Lifecycle, so it is the real type.
package androidx.lifecycle

typealias s_2 = LifecycleEventObserver
