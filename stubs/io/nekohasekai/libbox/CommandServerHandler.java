// Stand-in for the native sing-box engine library (libbox), which is not served: the service-side
// callbacks of the command server.
package io.nekohasekai.libbox;

public interface CommandServerHandler {
    void serviceStop() throws Exception;
    void serviceReload() throws Exception;
    SystemProxyStatus getSystemProxyStatus();
    void setSystemProxyEnabled(boolean isEnabled) throws Exception;
    void writeDebugMessage(String message);
    int connectSSHAgent() throws Exception;
    void triggerNativeCrash() throws Exception;
}
