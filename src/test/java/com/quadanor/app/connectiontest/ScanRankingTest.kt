/*
 * Tests ScanRanking's ordering, candidate pick, best pick and short names on ScanRows built by
 * row. Only the id, status, TCP and TLS times and download speed vary between rows.
 */
package com.quadanor.app.connectiontest

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The best-connection ranking the scan screen shows and connects with. */
class ScanRankingTest {
    private fun row(id: String, status: ProbeStatus, tcp: Int? = null, tls: Int? = null, down: Float? = null) =
        ScanRow(id, "$id, DE", id, "de", "reality", status, tcp, tls, down?.let { SpeedSample(it, null, null) })

    @Test
    fun reachableRowsFirstByTcpThenTls() {
        val rows = listOf(row("dns", ProbeStatus.DNS), row("blocked", ProbeStatus.BLOCKED),
            row("slow", ProbeStatus.OK, 90, 10), row("tie", ProbeStatus.OK, 40, 30), row("fast", ProbeStatus.OK, 40, 20))
        // Reachable rows sort by TCP, then TLS ("fast" 40/20 before "tie" 40/30); BLOCKED comes
        // before DNS.
        assertEquals(listOf("fast", "tie", "slow", "blocked", "dns"), ScanRanking.sorted(rows).map { it.nodeId })
        // candidates takes the first n of the reachable rows in that order.
        assertEquals(listOf("fast", "tie"), ScanRanking.candidates(rows, 2).map { it.nodeId })
    }

    @Test
    fun bestIsLowestTcpWithinFifteenPercentOfFastestDownload() {
        val rows = listOf(row("fastest", ProbeStatus.OK, 80, down = 40f), row("close", ProbeStatus.OK, 30, down = 35f),
            row("too slow", ProbeStatus.OK, 10, down = 33f))
        // The fastest download is 40, so the bar is 34: "close" at 35 passes and "too slow" at 33
        // fails; "close" then wins on TCP, 30 against 80.
        assertEquals("close", ScanRanking.pickBest(rows)?.nodeId)
        // Nothing measured: the first reachable row in order; nothing reachable: none.
        assertEquals("b", ScanRanking.pickBest(listOf(row("a", ProbeStatus.OK, 50), row("b", ProbeStatus.OK, 20)))?.nodeId)
        assertNull(ScanRanking.pickBest(listOf(row("x", ProbeStatus.TIMEOUT))))
    }

    @Test
    fun shortNameDropsTheCountryCode() {
        assertEquals("Paris", ScanRanking.shortName("Paris, FR", "fr"))
        // When the text after the comma is not the code, that text is what remains.
        assertEquals("Germany", ScanRanking.shortName("Frankfurt, Germany", "de"))
        assertEquals("Tokyo", ScanRanking.shortName("Tokyo", "jp"))
    }
}
