// Stand-in for the native sing-box engine library (libbox), which is not served.
package io.nekohasekai.libbox;

/**
 * No getters here, unlike libbox.
 */
public final class SystemProxyStatus {
    private boolean available;
    private boolean enabled;

    public void setAvailable(boolean available) { this.available = available; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
