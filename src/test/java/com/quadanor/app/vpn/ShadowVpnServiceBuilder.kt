// Stand-in for the host's VPN device under Robolectric: VpnService.Builder needs Android's own
// address parser and the system VPN service, which the JVM host has neither of. This shadow keeps
// what the app configures and establishes a descriptor on a scratch file in place of the TUN.
package com.quadanor.app.vpn

import android.net.VpnService
import android.os.ParcelFileDescriptor
import java.io.File
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

@Implements(VpnService.Builder::class)
class ShadowVpnServiceBuilder {
    /**
     * Robolectric injects the builder this shadow replaces. Every recording method returns it so
     * callers can keep chaining.
     */
    @RealObject
    private lateinit var real: VpnService.Builder
    /**
     * Per builder instance, this holds each setting given so far, one line per call, in call
     * order.
     */
    private val config = mutableListOf<String>()

    @Implementation
    fun setSession(session: String): VpnService.Builder = add("session $session")

    @Implementation
    fun setMtu(mtu: Int): VpnService.Builder = add("mtu $mtu")

    @Implementation
    fun setBlocking(blocking: Boolean): VpnService.Builder = add("blocking $blocking")

    @Implementation
    fun addAddress(address: String, prefixLength: Int): VpnService.Builder = add("address $address/$prefixLength")

    @Implementation
    fun addRoute(address: String, prefixLength: Int): VpnService.Builder = add("route $address/$prefixLength")

    @Implementation
    fun addDnsServer(address: String): VpnService.Builder = add("dns $address")

    @Implementation
    fun addAllowedApplication(packageName: String): VpnService.Builder = add("allow $packageName")

    @Implementation
    fun addDisallowedApplication(packageName: String): VpnService.Builder = add("disallow $packageName")

    @Implementation
    fun establish(): ParcelFileDescriptor {
        // A copy is published at establish time, so later builder calls do not change what tests
        // read. Tests look for exact lines, such as an address with its prefix.
        established = config.toList()
        // Opened read-write on a fresh temp file, giving the caller a valid descriptor where a TUN
        // would be.
        return ParcelFileDescriptor.open(File.createTempFile("tun", null), ParcelFileDescriptor.MODE_READ_WRITE)
    }

    private fun add(line: String): VpnService.Builder {
        config += line
        return real
    }

    companion object {
        /** What the last established interface was configured with, one setting a line. */
        @Volatile
        var established: List<String>? = null
    }
}
