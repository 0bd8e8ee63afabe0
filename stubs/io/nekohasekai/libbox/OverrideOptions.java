// Stand-in for the native sing-box engine library (libbox), which is not served: the app passes the
// defaults, so the stand-in has no options.
package io.nekohasekai.libbox;

public final class OverrideOptions {
}
