// Replacement for the speed-test server a route names (`speedTestHost`), which cannot be had: a loopback-only
// HTTP/1.1 server answering the three requests SpeedTestEngine sends. Loopback moves bytes far faster than a
// network, so it sends and reads at a set pace (`rateMbps`), and it keeps a small receive window so an upload
// is not swallowed by socket buffers; the engine then measures that pace.
package speedtestserver

import java.io.BufferedInputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.Random
import java.util.concurrent.atomic.AtomicLong
import kotlin.concurrent.thread

/**
 * `HEAD /speedtest/ping` (empty 200), `GET /speedtest/download?bytes=N` (N bytes) and
 * `POST /speedtest/upload` (the body read and counted), at [rateMbps] megabits per second each way.
 */
class SpeedTestServer(private val rateMbps: Double = 80.0) {
    private var server: ServerSocket? = null
    private val chunk = ByteArray(16 * 1024).also { Random(7).nextBytes(it) }

    /** Bytes received by uploads so far. */
    val uploadedBytes = AtomicLong()

    /** Bytes sent by downloads so far. */
    val downloadedBytes = AtomicLong()

    /** Binds 127.0.0.1:[port] (0 = any free port) and returns the bound port. */
    fun start(port: Int = 0): Int {
        val socket = ServerSocket()
        // Set before binding so accepted connections keep this window instead of growing one.
        socket.receiveBufferSize = 64 * 1024
        socket.bind(InetSocketAddress(InetAddress.getLoopbackAddress(), port))
        server = socket
        thread(isDaemon = true, name = "speedtest") {
            while (!socket.isClosed) {
                val client = runCatching { socket.accept() }.getOrNull() ?: break
                thread(isDaemon = true, name = "speedtest-conn") { client.use(::serve) }
            }
        }
        return socket.localPort
    }

    fun stop() {
        server?.close()
        server = null
    }

    /** One request per connection, answered with `Connection: close`. */
    private fun serve(socket: Socket) {
        val input = BufferedInputStream(socket.getInputStream())
        val head = readHead(input) ?: return
        val (method, target) = head.first().split(" ").let { it.getOrNull(0).orEmpty() to it.getOrNull(1).orEmpty() }
        val length = head.drop(1).firstOrNull { it.startsWith("content-length:", ignoreCase = true) }
            ?.substringAfter(':')?.trim()?.toLongOrNull() ?: 0L
        val out = socket.getOutputStream()
        val path = target.substringBefore('?')
        when {
            path == "/speedtest/ping" -> respond(out, 200, 0)
            path == "/speedtest/download" && method == "GET" -> {
                val total = Regex("(?:^|&)bytes=(\\d+)").find(target.substringAfter('?', ""))?.groupValues?.get(1)?.toLongOrNull()
                if (total == null) respond(out, 400, 0) else download(out, total)
            }
            path == "/speedtest/upload" && method == "POST" -> {
                upload(input, length)
                respond(out, 200, 0)
            }
            else -> respond(out, 404, 0)
        }
        out.flush()
    }

    private fun respond(out: OutputStream, status: Int, length: Long) {
        out.write("HTTP/1.1 $status X\r\nContent-Length: $length\r\nCache-Control: no-store\r\nConnection: close\r\n\r\n".toByteArray())
    }

    private fun download(out: OutputStream, total: Long) {
        respond(out, 200, total)
        val pace = Pace()
        var sent = 0L
        while (sent < total) {
            val n = minOf(chunk.size.toLong(), total - sent).toInt()
            out.write(chunk, 0, n)
            sent += n
            downloadedBytes.addAndGet(n.toLong())
            pace.after(sent)
        }
    }

    private fun upload(input: InputStream, length: Long) {
        val buffer = ByteArray(8 * 1024)
        val pace = Pace()
        var read = 0L
        while (read < length) {
            val n = input.read(buffer, 0, minOf(buffer.size.toLong(), length - read).toInt())
            if (n < 0) break
            read += n
            uploadedBytes.addAndGet(n.toLong())
            pace.after(read)
        }
    }

    /** The request line and header lines, or null when the connection closed first. */
    private fun readHead(input: InputStream): List<String>? {
        val lines = mutableListOf<String>()
        val line = StringBuilder()
        while (true) {
            val b = input.read()
            if (b < 0) return null
            if (b == '\n'.code) {
                val text = line.toString().trimEnd('\r')
                if (text.isEmpty()) return lines
                lines += text
                line.clear()
            } else {
                line.append(b.toChar())
            }
        }
    }

    /** Sleeps so that the bytes moved since it was made keep to the rate. */
    private inner class Pace {
        private val start = System.nanoTime()

        fun after(bytes: Long) {
            val dueNs = (bytes * 8 / (rateMbps * 1_000_000) * 1e9).toLong()
            val aheadMs = (dueNs - (System.nanoTime() - start)) / 1_000_000
            if (aheadMs > 0) Thread.sleep(aheadMs)
        }
    }
}

/** Starts the server on 127.0.0.1; args: `[port] [rateMbps]`. Stops with the process. */
fun main(args: Array<String>) {
    val server = SpeedTestServer(args.getOrNull(1)?.toDoubleOrNull() ?: 80.0)
    println("speed-test server on 127.0.0.1:${server.start(args.getOrNull(0)?.toIntOrNull() ?: 0)}")
    Thread.currentThread().join()
}
