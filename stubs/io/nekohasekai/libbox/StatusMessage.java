// Stand-in for the native sing-box engine library (libbox), which is not served: one status report
// of the running engine (only the downlink counter is read).
package io.nekohasekai.libbox;

public final class StatusMessage {
    private final long downlink;

    StatusMessage(long downlink) { this.downlink = downlink; }

    /** Bytes the engine has received for the tunnel so far. */
    public long getDownlink() { return downlink; }
}
