package com.quadanor.app.speedtest

import com.quadanor.app.vpn.SpeedTestProxy
import java.io.IOException
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URL
import java.security.SecureRandom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Speedtest engine talking plain HTTP to a speed test server. While
 * SpeedTestProxy exposes an endpoint, requests go through it as an HTTP proxy
 * on 127.0.0.1; otherwise they connect directly.
 *
 *   download: GET  /speedtest/download?bytes=N&n=nonce
 *   upload:   POST /speedtest/upload          (fixed-length body)
 *   ping:     HEAD /speedtest/ping
 *
 * Download and upload each stop at whichever comes first: all bytes moved or
 * the phase time budget elapsed. Speed counts only the bytes moved after the
 * first WARMUP_MS.
 */
class SpeedTestEngine(
    private val downloadBytes: Int = DOWNLOAD_BYTES,
    private val uploadBytes: Int = UPLOAD_BYTES,
    private val downloadBudgetMs: Long = PHASE_BUDGET_MS,
    private val uploadBudgetMs: Long = PHASE_BUDGET_MS,
) {

    class SpeedTestException(message: String) : Exception(message)

    data class Progress(val fraction: Float, val mbps: Float)

    private fun mbps(bytes: Long, start: Long, end: Long): Float {
        /**
         * meterStart of 0 means the warmup never finished, so nothing was measured.
         */
        if (start == 0L) return 0f
        val sec = (end - start) / 1000.0
        /**
         * Windows under 50 ms return 0 rather than a spiked value.
         */
        if (sec < 0.05) return 0f
        /**
         * For example, 12,500,000 bytes over 10 s gives 12.5e6 * 8 / 10 / 1e6 = 10 Mbps.
         */
        return (bytes * 8.0 / sec / 1_000_000).toFloat()
    }

    private fun open(urlString: String): HttpURLConnection {
        // The endpoint is read once per connection, so a change to it mid-phase affects only later
        // connections.
        val ep = SpeedTestProxy.endpoint
        val conn = if (ep != null) {
            URL(urlString)
                .openConnection(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", ep.port)))
        } else {
            URL(urlString).openConnection()
        } as HttpURLConnection
        conn.connectTimeout = 15_000
        conn.readTimeout = 15_000
        // No caching, so each measurement is fetched from the server.
        conn.useCaches = false
        conn.setRequestProperty("Cache-Control", "no-store")
        // Ask for uncompressed bytes.
        conn.setRequestProperty("Accept-Encoding", "identity")
        return conn
    }

    /** Download up to downloadBytes or downloadBudgetMs (whichever first). Returns Mbps. */
    suspend fun measureDownload(baseUrl: String, onProgress: (Progress) -> Unit): Float =
        withContext(Dispatchers.IO) {
            // The nonce makes each URL unique, so no cache along the path can answer it.
            val nonce = System.nanoTime()
            val url = "$baseUrl/speedtest/download?bytes=$downloadBytes&n=$nonce"
            val conn = open(url)
            if (conn.responseCode >= 400) {
                throw SpeedTestException("Speed test server returned ${conn.responseCode}.").also { conn.disconnect() }
            }
            val buf = ByteArray(CHUNK)
            // This is taken after the response headers arrive, so connect and header time fall
            // outside both the warmup and the budget.
            val t0 = System.currentTimeMillis()
            var total = 0L          // total bytes read incl. warmup
            var meteredBytes = 0L   // bytes inside the measurement window
            var meterStart = 0L     // 0 = still warming up
            var lastEmit = 0L
            try {
                conn.inputStream.use { input ->
                    while (isActive) {
                        val n = input.read(buf)
                        if (n <= 0) break
                        total += n
                        val now = System.currentTimeMillis()
                        val elapsed = now - t0
                        // The read that crosses WARMUP_MS starts the window but is not counted,
                        // because its bytes arrived before meterStart.
                        if (meterStart == 0L && elapsed >= WARMUP_MS) {
                            meteredBytes = 0L
                            meterStart = now
                        } else if (meterStart != 0L) {
                            meteredBytes += n
                        }
                        if (now - lastEmit >= 100) {
                            lastEmit = now
                            onProgress(
                                Progress(
                                    fraction = (total.toFloat() / downloadBytes).coerceAtMost(1f),
                                    mbps = mbps(meteredBytes, meterStart, now),
                                )
                            )
                        }
                        // Elapsed time includes the warmup, so at most downloadBudgetMs minus
                        // WARMUP_MS is metered.
                        if (elapsed > downloadBudgetMs || total >= downloadBytes) break
                    }
                }
            } finally {
                conn.disconnect()
            }
            val now = System.currentTimeMillis()
            val final = mbps(meteredBytes, meterStart, now)
            // This fires when the transfer ends within WARMUP_MS or the window is under 50 ms.
            if (final <= 0f) throw SpeedTestException("Download too short to measure.")
            final
        }

    /**
     * Ping = wall-clock round trip of a HEAD request to the speedtest server.
     * Median of PING_SAMPLES, 100 ms apart.
     */
    suspend fun measurePing(baseUrl: String): Float = withContext(Dispatchers.IO) {
        val samples = ArrayList<Long>()
        repeat(PING_SAMPLES) {
            val t0 = System.nanoTime()
            var conn: HttpURLConnection? = null
            try {
                conn = open("$baseUrl/speedtest/ping")
                conn.requestMethod = "HEAD"
                // This blocks until the status line arrives, so each sample includes connection
                // setup and any proxy hop.
                conn.responseCode // force connect + response
                conn.disconnect()
                samples.add((System.nanoTime() - t0) / 1_000_000)
            } catch (e: IOException) {
                // a failed sample is skipped, its connection released
                conn?.disconnect()
            }
            Thread.sleep(100)
        }
        if (samples.isEmpty()) throw SpeedTestException("No response from speed test server.")
        if (samples.size > 1) samples.sort()
        // With 5 samples this is the middle one. With an even count it picks the upper middle; for
        // example, 4 samples give index 2.
        samples[samples.size / 2].toFloat()
    }

    /** Upload up to uploadBytes or uploadBudgetMs (whichever first). Returns Mbps. */
    suspend fun measureUpload(baseUrl: String, onProgress: (Progress) -> Unit): Float =
        withContext(Dispatchers.IO) {
            val buf = ByteArray(CHUNK)
            // Random bytes do not compress, so the payload size stays as sent.
            SecureRandom().nextBytes(buf) // random payload
            val conn = open("$baseUrl/speedtest/upload")
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/octet-stream")
            // Fixed-length body of uploadBytes.
            conn.setFixedLengthStreamingMode(uploadBytes.toLong())
            val t0 = System.currentTimeMillis()
            var meterStart = 0L
            var meteredBytes = 0L
            var lastEmit = 0L
            var timedOut = false
            var endAt = 0L
            try {
                conn.outputStream.use { out ->
                    var sent = 0
                    while (sent < uploadBytes && isActive) {
                        // The last chunk is trimmed so that the write never exceeds the declared
                        // fixed length.
                        val n = minOf(CHUNK, uploadBytes - sent)
                        out.write(buf, 0, n)
                        sent += n
                        val now = System.currentTimeMillis()
                        val elapsed = now - t0
                        // The write that crosses WARMUP_MS starts the window but is not counted,
                        // because it was sent before meterStart.
                        if (meterStart == 0L && elapsed >= WARMUP_MS) {
                            meterStart = now
                            meteredBytes = 0L
                        } else if (meterStart != 0L) {
                            meteredBytes += n
                        }
                        if (now - lastEmit >= 100) {
                            lastEmit = now
                            onProgress(
                                Progress(
                                    fraction = sent.toFloat() / uploadBytes,
                                    mbps = mbps(meteredBytes, meterStart, now),
                                )
                            )
                        }
                        if (elapsed > uploadBudgetMs) { timedOut = true; break }
                    }
                    // This is taken before the server's response is read, so server-side latency
                    // is not counted. If the write loop throws, this stays 0 and the current time
                    // is used instead.
                    endAt = System.currentTimeMillis()
                }
                // Reading the status finishes the request; the status value is not checked.
                conn.responseCode // completes the request
            } catch (e: IOException) {
                // After a timed-out upload, errors closing the request are ignored.
                if (!timedOut) throw e
            } finally {
                conn.disconnect()
            }
            val final = mbps(meteredBytes, meterStart, if (endAt > 0) endAt else System.currentTimeMillis())
            if (final <= 0f) throw SpeedTestException("Upload too short to measure.")
            final
        }

    companion object {
        private const val CHUNK = 64 * 1024
        const val DOWNLOAD_BYTES = 25 * 1024 * 1024     // 25 MB ceiling
        const val UPLOAD_BYTES = 8 * 1024 * 1024        // 8 MB ceiling
        const val PHASE_BUDGET_MS = 10_000L             // per-phase wall-clock cap
        private const val PING_SAMPLES = 5              // median over HEADs
        private const val WARMUP_MS = 500L              // ignore first 0.5s
    }
}
