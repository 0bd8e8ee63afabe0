// Stand-in for the native sing-box engine library (libbox), which is not served: the callbacks the
// engine makes into the platform (implemented by the app's BoxPlatformInterface).
package io.nekohasekai.libbox;

/**
 * Callbacks the engine makes into the host platform: opening the tun device, default-interface and
 * neighbor monitors, finding a connection's owner, DNS, notifications, bridges and shell sessions.
 */
public interface PlatformInterface {
    void autoDetectInterfaceControl(int fd) throws Exception;
    int openTun(TunOptions options) throws Exception;
    boolean useProcFS();
    void clearDNSCache();
    void startDefaultInterfaceMonitor(InterfaceUpdateListener listener) throws Exception;
    void closeDefaultInterfaceMonitor(InterfaceUpdateListener listener) throws Exception;
    ConnectionOwner findConnectionOwner(int ipProtocol, String sourceAddress, int sourcePort,
                                        String destinationAddress, int destinationPort) throws Exception;
    boolean usePlatformAutoDetectInterfaceControl();
    LocalDNSTransport localDNSTransport();
    void startNeighborMonitor(NeighborUpdateListener listener) throws Exception;
    void registerMyInterface(String name);
    void closeNeighborMonitor(NeighborUpdateListener listener) throws Exception;
    boolean usePlatformBridge();
    BridgeSession createBridge(BridgeOptions options) throws Exception;
    NetworkInterfaceIterator getInterfaces() throws Exception;
    boolean underNetworkExtension();
    boolean includeAllNetworks();
    WIFIState readWIFIState();
    String tailscaleHostname();
    void sendNotification(Notification notification) throws Exception;
    boolean usePlatformShell();
    ShellSession openShellSession(PlatformUser user, String command, StringIterator environ, String term,
                                  int columns, int rows) throws Exception;
    PlatformUser lookupUser(String username) throws Exception;
    String lookupSFTPServer() throws Exception;
    String readSystemSSHHostKey() throws Exception;
    void checkPlatformShell() throws Exception;
}
