package com.quadanor.app.vpn

import android.net.VpnService
import android.os.ParcelFileDescriptor
import android.util.Log

import com.quadanor.app.SessionPrefs

import io.nekohasekai.libbox.PlatformInterface

/**
 * The concrete [PlatformInterface] sing-box calls back into to open its TUN inside the Android
 * [VpnService]. [openTun] (with the file-descriptor handoff to [onTunFd]) and [clearDNSCache] do
 * real work; the rest are harmless defaults for features a VPN client does not use (shell, bridges,
 * network-extension hooks).
 */
class BoxPlatformInterface(
    private val service: VpnService,
    /** `VpnService.protect(fd)` so sing-box's own outbound sockets bypass the tunnel. */
    private val protect: (Int) -> Boolean,
    /** Receives the established TUN file descriptor. */
    private val onTunFd: (ParcelFileDescriptor) -> Unit,
) : PlatformInterface {

    private companion object { const val TAG = "BoxPlatformInterface" }

    override fun autoDetectInterfaceControl(fd: Int) {
        // Throwing reports the failure to sing-box. An unprotected socket would otherwise be
        // routed back into this app's own TUN.
        if (!protect(fd)) error("VpnService.protect($fd) failed")
    }

    override fun openTun(options: io.nekohasekai.libbox.TunOptions): Int {
        val builder = service.Builder()
            .setSession("Zolt VPN")
            .setMtu(options.getMTU())
        // Best-effort; a failure here is ignored.
        runCatching { builder.setBlocking(true) }

        // Every address sing-box supplies is added to the interface. An empty iterator adds none.
        options.getInet4Address().let { iter ->
            while (iter.hasNext()) iter.next().let { builder.addAddress(it.address(), it.prefix()) }
        }
        options.getInet6Address().let { iter ->
            while (iter.hasNext()) iter.next().let { builder.addAddress(it.address(), it.prefix()) }
        }
        // With auto-route, the route lists from the options are ignored entirely.
        if (options.getAutoRoute()) {
            // Capture all IPv4 and IPv6 traffic into the TUN.
            builder.addRoute("0.0.0.0", 0)
            builder.addRoute("::", 0)
        } else {
            options.getInet4RouteAddress().let { iter ->
                while (iter.hasNext()) iter.next().let { builder.addRoute(it.address(), it.prefix()) }
            }
            options.getInet6RouteAddress().let { iter ->
                while (iter.hasNext()) iter.next().let { builder.addRoute(it.address(), it.prefix()) }
            }
        }
        // Use the DNS servers sing-box hands over; fall back to public resolvers if none were set.
        var dnsSet = false
        // If the iterator throws partway through, servers already added remain in place and dnsSet
        // stays true, so the fallback is skipped.
        runCatching {
            val dnsAddrIterator = options.getDNSServerAddress()
            while (dnsAddrIterator.hasNext()) { builder.addDnsServer(dnsAddrIterator.next()); dnsSet = true }
        }
        // The public resolvers are used only when no server at all was added.
        if (!dnsSet) {
            runCatching {
                builder.addDnsServer(FixedAddresses.of("8.8.8.8"))
                builder.addDnsServer(FixedAddresses.of("8.8.4.4"))
            }
        }
        // This must run before establish(), because the builder's settings are fixed once the
        // interface is created.
        applySplitTunnel(builder)
        // The raw fd returned below is owned by pfd, so pfd must stay open for as long as sing-box
        // uses that number.
        val pfd = builder.establish() ?: error("VpnService.establish() returned null (permission not granted?)")
        onTunFd(pfd)
        return pfd.fd
    }

    /**
     * Applies the stored split-tunnel mode and app list to [builder]. This app's own package is
     * filtered out of the list, and unknown packages are skipped rather than thrown. `include` routes
     * only the listed apps through the VPN (falling back to all apps if none are valid); `exclude`
     * lets the listed apps bypass it. Unless include mode applied, this app's own package is then
     * disallowed. The settings are read when the tunnel is built, so a change only takes effect on
     * the next connect.
     */
    private fun applySplitTunnel(builder: VpnService.Builder) {
        val prefs = SessionPrefs(service)
        val mode = prefs.splitTunnelMode
        val ownPackage = service.packageName
        // Removing this app here keeps it out of the include list. In exclude mode it also avoids
        // disallowing the same package twice.
        val apps = prefs.splitTunnelApps.filter { it != ownPackage }
        // An include mode with an empty list falls through to routing all apps, except this one.
        if (mode == "include" && apps.isNotEmpty()) {
            var kept = 0
            for (pkg in apps) {
                val ok = runCatching { builder.addAllowedApplication(pkg) }.isSuccess
                if (ok) kept++ else Log.w(TAG, "split-tunnel: skipping unknown package $pkg")
            }
            if (kept > 0) {
                Log.i(TAG, "split-tunnel: include mode, $kept app(s) routed through the VPN")
                // This return is required. A builder that already has allowed apps throws if a
                // disallowed app is added, and in include mode this app is already outside the
                // tunnel by not being listed.
                return
            }
            // Every entry was invalid: route everything rather than nothing.
            Log.w(TAG, "split-tunnel: no valid packages in include list, routing all apps")
        } else if (mode == "exclude") {
            for (pkg in apps) {
                val ok = runCatching { builder.addDisallowedApplication(pkg) }.isSuccess
                if (!ok) Log.w(TAG, "split-tunnel: skipping unknown package $pkg")
            }
            // This count is apps.size, so it includes packages that were skipped as unknown.
            Log.i(TAG, "split-tunnel: exclude mode, ${apps.size} app(s) bypass the VPN")
        }
        // Keep this app's own traffic out of the tunnel.
        runCatching { builder.addDisallowedApplication(ownPackage) }
    }

    override fun useProcFS(): Boolean = true

    override fun clearDNSCache() {
        // Called by sing-box when the tunnel DNS changes. Zero the JVM's positive/negative DNS cache
        // TTLs, then best-effort flush the InetAddress caches through reflection. Everything is
        // guarded: a failure here must never throw back into sing-box.
        try {
            java.security.Security.setProperty("networkaddress.cache.ttl", "0")
            java.security.Security.setProperty("networkaddress.cache.negative.ttl", "0")
            val cls = Class.forName("java.net.InetAddress")
            // These field names differ between runtimes. A missing field makes only its own
            // runCatching fail, and the loop moves on to the next name.
            for (field in arrayOf("addressCache", "negativeCache", "cache")) {
                runCatching {
                    val f = cls.getDeclaredField(field)
                    f.isAccessible = true
                    // A cache field that is present but null has nothing to flush and is skipped.
                    val cache = f.get(null) ?: return@runCatching
                    // Prefer the cache's own clear(); fall back to clearing its backing map.
                    val cleared = runCatching { cache.javaClass.getMethod("clear").invoke(cache) }
                    if (cleared.isFailure) {
                        runCatching {
                            val backing = cache.javaClass.getDeclaredField("cache").let { fc ->
                                fc.isAccessible = true
                                fc.get(cache)
                            }
                            @Suppress("UNCHECKED_CAST")
                            (backing as? MutableMap<Any?, Any?>)?.clear()
                        }
                    }
                }
            }
            Log.i(TAG, "clearDNSCache: flushed app DNS cache on tunnel DNS change")
        } catch (t: Throwable) {
            Log.w(TAG, "clearDNSCache: best-effort flush failed: ${t.message}")
        }
    }
    override fun startDefaultInterfaceMonitor(listener: io.nekohasekai.libbox.InterfaceUpdateListener) {}
    override fun closeDefaultInterfaceMonitor(listener: io.nekohasekai.libbox.InterfaceUpdateListener) {}
    override fun findConnectionOwner(
        ipProtocol: Int, srcAddr: String, srcPort: Int, dstAddr: String, dstPort: Int,
    ): io.nekohasekai.libbox.ConnectionOwner =
        throw UnsupportedOperationException("process owner lookup not supported")
    /**
     * Returning true makes sing-box protect its sockets through autoDetectInterfaceControl above.
     */
    override fun usePlatformAutoDetectInterfaceControl(): Boolean = true
    override fun localDNSTransport(): io.nekohasekai.libbox.LocalDNSTransport? = null
    override fun startNeighborMonitor(listener: io.nekohasekai.libbox.NeighborUpdateListener) {}
    override fun registerMyInterface(name: String) {}
    override fun closeNeighborMonitor(listener: io.nekohasekai.libbox.NeighborUpdateListener) {}
    override fun usePlatformBridge(): Boolean = false
    override fun createBridge(options: io.nekohasekai.libbox.BridgeOptions): io.nekohasekai.libbox.BridgeSession =
        throw UnsupportedOperationException()
    override fun getInterfaces(): io.nekohasekai.libbox.NetworkInterfaceIterator =
        throw UnsupportedOperationException()
    override fun underNetworkExtension(): Boolean = false
    override fun includeAllNetworks(): Boolean = false
    override fun readWIFIState(): io.nekohasekai.libbox.WIFIState? = null
    override fun tailscaleHostname(): String = ""
    override fun sendNotification(notification: io.nekohasekai.libbox.Notification) {}
    override fun usePlatformShell(): Boolean = false
    override fun openShellSession(
        user: io.nekohasekai.libbox.PlatformUser, command: String,
        environ: io.nekohasekai.libbox.StringIterator, term: String, columns: Int, rows: Int,
    ): io.nekohasekai.libbox.ShellSession = throw UnsupportedOperationException()
    override fun lookupUser(username: String): io.nekohasekai.libbox.PlatformUser =
        throw UnsupportedOperationException()
    override fun lookupSFTPServer(): String = throw UnsupportedOperationException()
    override fun readSystemSSHHostKey(): String = throw UnsupportedOperationException()
    override fun checkPlatformShell() {}
}
