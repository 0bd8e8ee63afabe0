package com.quadanor.app.vpn

import android.util.Log
import com.quadanor.app.api.ConnectionProbe
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.max

object ProbeRunner {
    private const val TAG = "ProbeRunner"

    /** Minimum average download rate for the throughput probe to pass. */
    private const val MIN_USABLE_BYTES_PER_SECOND = 32_768.0

    data class Result(val url: String?, val passed: Boolean, val elapsedMs: Int, val attempted: Boolean = true)

    /**
     * Runs the probes in sort order. The non-throughput probes pass as soon as one of them succeeds
     * (or when there are none); after that every throughput probe has to succeed.
     */
    fun run(probes: List<ConnectionProbe>): Result {
        /**
         * With no probes nothing is attempted, and the run counts as passed.
         */
        if (probes.isEmpty()) return Result(url = null, passed = true, elapsedMs = 0, attempted = false)
        val start = System.currentTimeMillis()
        val ordered = probes.sortedBy { it.sortOrder }
        val throughput = ordered.filter { it.kind == "throughput" }
        val light = ordered.filter { it.kind != "throughput" }

        var tested: String? = null
        /**
         * any stops at the first success, so tested holds the passing URL, or the last one tried
         * when all fail.
         */
        val lightPassed = light.isEmpty() || light.any { probe ->
            tested = probe.url
            probeSucceeded(probe)
        }
        if (!lightPassed) {
            return Result(url = tested, passed = false, elapsedMs = (System.currentTimeMillis() - start).toInt())
        }

        throughput.forEach { probe ->
            tested = probe.url
            // The first failing throughput probe ends the run and reports its URL.
            if (!probeSucceeded(probe)) {
                return Result(url = probe.url, passed = false, elapsedMs = (System.currentTimeMillis() - start).toInt())
            }
        }

        return Result(url = tested, passed = true, elapsedMs = (System.currentTimeMillis() - start).toInt())
    }

    private fun probeSucceeded(probe: ConnectionProbe): Boolean = try {
        runOne(probe)
    } catch (error: Throwable) {
        // A probe that throws counts as a failure.
        Log.d(TAG, "probe ${probe.url} threw: ${error.javaClass.simpleName}")
        false
    }

    private fun runOne(probe: ConnectionProbe): Boolean {
        val started = System.currentTimeMillis()
        val connection = (URL(probe.url).openConnection() as HttpURLConnection).apply {
            connectTimeout = probe.timeoutMs
            readTimeout = probe.timeoutMs
            instanceFollowRedirects = true
            setRequestProperty("User-Agent", "Mozilla/5.0")
            requestMethod = "GET"
        }
        try {
            val code = connection.responseCode
            return when (probe.kind) {
                "trace" -> code in 200..299 && connection.inputStream.bufferedReader().use { it.readText() }.contains("ip=")
                "blocked" -> {
                    // Any 5xx counts as blocked; lower codes pass.
                    code < 500
                }
                "throughput" -> throughputOk(connection, probe, started)
                else -> code in 200..399
            }
        } finally {
            // Runs even when reading the body throws, so the connection is released on every path.
            connection.disconnect()
        }
    }

    /**
     * Reads the response body up to the probe's expected byte count, or to its end when the probe
     * sets none. Fails when the deadline passes first, too few bytes arrive, or the average rate
     * stays below [MIN_USABLE_BYTES_PER_SECOND].
     */
    private fun throughputOk(connection: HttpURLConnection, probe: ConnectionProbe, start: Long): Boolean {
        val expectedBytes = probe.minBytes ?: Int.MAX_VALUE
        // The start time is taken before the connection opens, so connect time counts against this
        // deadline, which adds two seconds of grace.
        val deadlineMs = probe.timeoutMs + 2_000L
        var received = 0
        var timedOut = false
        connection.inputStream.use { stream ->
            val buffer = ByteArray(8 * 1024)
            while (received < expectedBytes) {
                // The deadline is checked only between reads; a single stalled read is bounded by
                // readTimeout instead.
                if (System.currentTimeMillis() - start > deadlineMs) {
                    timedOut = true
                    break
                }
                val read = stream.read(buffer)
                if (read <= 0) break
                received += read
            }
        }
        val elapsedMs = System.currentTimeMillis() - start
        // max avoids dividing by zero. Example: 65,536 bytes in 1,500 ms is about 43,691 bytes per
        // second, which passes.
        return !timedOut && received >= (probe.minBytes ?: 0) && (received / (max(elapsedMs, 1L) / 1000.0)) >= MIN_USABLE_BYTES_PER_SECOND
    }
}
