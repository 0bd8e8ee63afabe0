package com.quadanor.app.connectiontest

import java.io.IOException
import java.net.ConnectException
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.security.cert.CertPathValidatorException
import java.security.cert.CertificateException
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.net.ssl.SNIHostName
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import kotlin.coroutines.resume
import kotlin.math.min
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Probes one host and port: DNS resolution, TCP connect latency and, optionally,
 * a TLS handshake against the target SNI.
 */
class ConnectionProber(
    /** Called on every new socket before it connects, e.g. to exclude it from the
     *  VPN. Failures are ignored. Default no-op. */
    private val bindSocket: (Socket) -> Unit = {},
    /** DNS lookup, injectable so tests can run without a network. Defaults to the
     *  system resolver. */
    private val resolve: (String) -> Array<InetAddress> = { InetAddress.getAllByName(it) },
) {
    data class Result(val status: ProbeStatus, val tcpMs: Int? = null, val tlsMs: Int? = null)

    /**
     * Each probe gets its own task on a cached pool, so a slow or hung host only
     * holds its own thread. Daemon threads: nothing here may keep the process alive.
     */
    private val pool = Executors.newCachedThreadPool(ProberThreadFactory(0))

    /**
     * Watchdog for TLS handshakes: closes the TLS socket if the handshake has not
     * finished within TLS_TIMEOUT_MS.
     */
    private val reaper = Executors.newSingleThreadScheduledExecutor(ProberThreadFactory(1))

    // Default managers use the platform trust store, so an untrusted certificate throws a
    // CertificateException. That still counts as the ClientHello getting through.
    private val tls: SSLContext = SSLContext.getInstance("TLS").apply { init(null, null, null) }

    /**
     * Suspends until the probe finishes. Any failure inside the probe is reported
     * as TIMEOUT. Cancelling the coroutine closes this probe's sockets and
     * interrupts its task.
     */
    suspend fun probe(
        host: String,
        port: Int,
        tls: Boolean,
        sni: String?, // null = use host as SNI
    ): Result = suspendCancellableCoroutine { cont ->
        // Live sockets of THIS probe only. Cancellation closes them — that's what
        // actually stops synchronous blocking I/O, while leaving unrelated probes untouched.
        val sockets = ConcurrentHashMap.newKeySet<Socket>()
        val future = pool.submit(Runnable {
            val result = try {
                probeBlocking(host, port, tls, sni, sockets)
            } catch (_: Throwable) {
                Result(ProbeStatus.TIMEOUT)
            }
            // Skipped once the coroutine is cancelled, so a probe that finishes late delivers
            // nothing.
            if (cont.isActive) cont.resume(result)
        })
        cont.invokeOnCancellation {
            // Blocking connect and handshake calls do not react to interrupts, so closing this
            // probe's sockets is what unblocks them. The cancel(true) only interrupts whatever
            // else the task is doing.
            sockets.forEach { runCatching { it.close() } }
            future.cancel(true)
        }
    }

    fun shutdown() {
        // After this, probe() throws RejectedExecutionException from submit.
        pool.shutdownNow()
        reaper.shutdownNow()
    }

    private fun probeBlocking(
        host: String,
        port: Int,
        viaReality: Boolean,
        realSni: String?,
        sockets: MutableSet<Socket>,
    ): Result {
        val address = resolveOne(host) ?: return Result(ProbeStatus.DNS)

        // Best of 2 TCP connects smooths jitter; REFUSED ends the attempts.
        var tcpMs: Int? = null
        var status = ProbeStatus.TIMEOUT
        for (i in 0 until 2) {
            when (val tcp = tcpOnce(address, port, sockets)) {
                is Tcp.Ok -> tcpMs = min(tcpMs ?: tcp.ms, tcp.ms)
                is Tcp.Failed -> {
                    // Only the last failure is kept. It is used only if neither attempt connected.
                    status = tcp.status
                    if (tcp.status == ProbeStatus.REFUSED) break // connection-refused won't come back
                }
            }
        }
        val tcp = tcpMs ?: return Result(status)
        if (!viaReality) return Result(ProbeStatus.OK, tcpMs = tcp) // generic TCP has no block signal

        // One TLS handshake against the real target SNI.
        val tls = tlsHandshake(address, port, realSni ?: host, sockets)
        // BLOCKED means TCP connected but the TLS handshake did not get through.
        return if (tls != null) Result(ProbeStatus.OK, tcpMs = tcp, tlsMs = tls)
        else Result(ProbeStatus.BLOCKED, tcpMs = tcp)
    }

    /**
     * Resolves [host] within DNS_TIMEOUT_MS and picks one address, preferring IPv4.
     * Bogon answers are rejected.
     */
    private fun resolveOne(host: String): InetAddress? {
        val all = pool.submit(Callable { resolve(host) }).let { future ->
            try {
                future[DNS_TIMEOUT_MS, TimeUnit.MILLISECONDS]
            } catch (_: Exception) {
                future.cancel(true)
                // Any failure, including an unknown host or the timeout, ends as a DNS status.
                return null
            }
        }
        // Prefer IPv4 for a single deterministic first hop.
        val address = all.firstOrNull { it is Inet4Address } ?: all.firstOrNull() ?: return null
        // A bogon answer, such as a resolver returning loopback, is reported like a failed lookup
        // (DNS).
        return address.takeUnless(::isBogon)
    }

    private fun tcpOnce(address: InetAddress, port: Int, sockets: MutableSet<Socket>): Tcp {
        val socket = newSocket(sockets)
        return try {
            // Timing starts after socket creation and bindSocket, so only the connect is measured.
            val start = System.nanoTime()
            socket.connect(InetSocketAddress(address, port), TCP_TIMEOUT_MS)
            Tcp.Ok(elapsedMs(start))
        } catch (_: SocketTimeoutException) {
            Tcp.Failed(ProbeStatus.TIMEOUT)
        } catch (e: ConnectException) {
            // The message may be localised, so match the errno name (ECONNREFUSED)
            // or the word "refused"; everything else counts as TIMEOUT.
            val msg = e.message.orEmpty()
            val refused = msg.contains("ECONNREFUSED") ||
                msg.contains("refused", ignoreCase = true)
            Tcp.Failed(if (refused) ProbeStatus.REFUSED else ProbeStatus.TIMEOUT)
        } catch (_: IOException) {
            Tcp.Failed(ProbeStatus.TIMEOUT)
        } finally {
            runCatching { socket.close() }
            sockets.remove(socket)
        }
    }

    /** A handshake succeeding — or failing on a CERTIFICATE, not a connection
     *  error — means the TLS ClientHello got through. Other IOExceptions (reset,
     *  timeout) count as blocked. Returns the handshake time, or null if it was
     *  blocked or couldn't be measured at all. */
    private fun tlsHandshake(
        address: InetAddress,
        port: Int,
        sni: String,
        sockets: MutableSet<Socket>,
    ): Int? {
        val socket = newSocket(sockets)
        var sslSocket: SSLSocket? = null
        fun closeBoth() {
            // The wrapper was created with autoClose true, so closing it also closes the raw
            // socket. The raw close covers the case where wrapping never happened.
            sslSocket?.let { runCatching { it.close() }; sockets.remove(it) }    // wrapper first
            runCatching { socket.close() }
            sockets.remove(socket)
        }
        return try {
            socket.connect(InetSocketAddress(address, port), TCP_TIMEOUT_MS)
            socket.soTimeout = TLS_TIMEOUT_MS
            val ssl = tls.socketFactory.createSocket(socket, sni, port, true) as SSLSocket
            sslSocket = ssl
            sockets.add(ssl)
            // Set the SNI explicitly for hostnames; failures here are ignored.
            if (!isIpLiteral(sni)) runCatching {
                ssl.sslParameters = ssl.sslParameters.also {
                    it.serverNames = listOf(SNIHostName(sni))
                }
            }
            // The soTimeout applies to each read, so a server sending bytes slowly could stretch
            // the handshake. This caps the whole handshake. Closing the socket makes
            // startHandshake throw, which yields null.
            val watchdog = reaper.schedule(Runnable { runCatching { ssl.close() } }, TLS_TIMEOUT_MS.toLong(), TimeUnit.MILLISECONDS)
            val start = System.nanoTime()
            val ms = try {
                ssl.startHandshake()
                elapsedMs(start)
            } catch (e: IOException) {
                // Certificate rejection = the handshake got through; other
                // IOExceptions (reset, watchdog close, timeout) = blocked.
                if (isCertificateRejection(e)) elapsedMs(start) else null
            } finally {
                // false, so a watchdog that is already closing the socket is not interrupted.
                watchdog.cancel(false)
            }
            // A result past the watchdog timeout is not a measurement.
            ms?.takeIf { it <= TLS_TIMEOUT_MS }
        } catch (_: IOException) {
            null // couldn't even measure
        } finally {
            closeBoth()
        }
    }

    // SNIHostName does not accept IP addresses, so literals skip the explicit SNI. IPv6 literals
    // contain ':'.
    private fun isIpLiteral(host: String): Boolean =
        ':' in host || host.all { it.isDigit() || it == '.' }

    /** Creates a socket, registers it in [sockets] and binds it via bindSocket.
     *  A bind failure is ignored and the socket is still returned. */
    private fun newSocket(sockets: MutableSet<Socket>): Socket {
        val socket = Socket()
        // Registered before bindSocket runs, so a cancellation during binding still closes it.
        sockets.add(socket)
        runCatching { bindSocket(socket) }
        return socket
    }

    /** True if [e] or one of its causes (at most 8 levels deep) is a
     *  certificate validation error. */
    private fun isCertificateRejection(e: Throwable): Boolean {
        var current: Throwable? = e
        var depth = 0
        // The depth limit stops long or cyclic cause chains.
        while (current != null && depth++ < 8) {
            if (current is CertificateException ||
                current is CertPathValidatorException) return true
            current = current.cause
        }
        return false
    }

    // A connect under 1 ms would truncate to 0, for example 400 µs gives 0. The floor keeps every
    // measurement at least 1.
    private fun elapsedMs(since: Long): Int =
        ((System.nanoTime() - since) / 1_000_000).toInt().coerceAtLeast(1)

    sealed interface Tcp {
        data class Ok(val ms: Int) : Tcp
        data class Failed(val status: ProbeStatus) : Tcp
    }

    companion object {
        /** The probe pool's thread factory body ([ProberThreadFactory] id 0). */
        @JvmStatic
        fun newPoolThread(r: Runnable): Thread =
            Thread(r, "conn-test-probe").apply { isDaemon = true }

        /** The reaper's thread factory body ([ProberThreadFactory] id 1). */
        @JvmStatic
        fun newReaperThread(r: Runnable): Thread =
            Thread(r, "conn-test-reaper").apply { isDaemon = true }

        /**
         * Worst case for one TLS probe is about 5 s DNS, 2 × 3 s TCP, 3 s connect and 4 s
         * handshake, roughly 18 s.
         */
        const val TCP_TIMEOUT_MS = 3_000
        const val TLS_TIMEOUT_MS = 4_000
        const val DNS_TIMEOUT_MS = 5_000L

        /** True for ranges where a real public server must not be: private,
         *  loopback, link-local, CGNAT, unspecified, IPv6 ULA. */
        fun isBogon(addr: InetAddress): Boolean {
            // The built-in checks cover loopback, link-local and site-local. The octet checks add
            // 0/8 and CGNAT.
            if (addr.isAnyLocalAddress || addr.isLoopbackAddress ||
                addr.isLinkLocalAddress || addr.isSiteLocalAddress) return true
            val b = addr.address
            return when (addr) {
                is Inet4Address -> {
                    // Byte is signed in Kotlin, so the mask turns 192 back into 192 instead of
                    // -64.
                    val o0 = b[0].toInt() and 0xff
                    val o1 = b[1].toInt() and 0xff
                    o0 == 0 || o0 == 10 || o0 == 127 ||                    // 0/10/127
                        (o0 == 172 && o1 in 16..31) ||                      // 172.16/12
                        (o0 == 192 && o1 == 168) ||                         // 192.168/16
                        (o0 == 169 && o1 == 254) ||                         // link-local
                        (o0 == 100 && o1 in 64..127)                        // CGNAT 100.64/10
                }
                // fc00::/7 ULA
                is Inet6Address -> (b[0].toInt() and 0xfe) == 0xfc
                else -> false
            }
        }
    }
}
