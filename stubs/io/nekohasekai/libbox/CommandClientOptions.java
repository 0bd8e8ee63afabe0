// Stand-in for the native sing-box engine library (libbox), which is not served.
package io.nekohasekai.libbox;

public final class CommandClientOptions {
    private long statusInterval;

    /** Nanoseconds between status reports. */
    public long getStatusInterval() { return statusInterval; }
    public void setStatusInterval(long statusInterval) { this.statusInterval = statusInterval; }
}
