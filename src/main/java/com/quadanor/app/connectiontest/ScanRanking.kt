package com.quadanor.app.connectiontest

/**
 * Ranking rules:
 * - Rows sort by status group (OK, then BLOCKED, then the rest), then for OK rows by
 *   TCP ascending and TLS ascending.
 * - Best config = reachable rows with a download within 15% of the fastest one, then
 *   lowest TCP, then highest download. Null when nothing is reachable.
 */
object ScanRanking {

    val order: Comparator<ScanRow> = compareBy<ScanRow> { row ->
        // Failed rows sink to the bottom, below blocked, before any comparison below.
        group(row.status)
    }.thenBy { row ->
        if (row.status == ProbeStatus.OK) row.tcpMs ?: Int.MAX_VALUE else 0
    }.thenBy { row ->
        if (row.status == ProbeStatus.OK) row.tlsMs ?: Int.MAX_VALUE else 0
    }

    private fun group(status: ProbeStatus): Int = when (status) {
        ProbeStatus.OK -> 0
        ProbeStatus.BLOCKED -> 1
        else -> 2
    }

    fun sorted(rows: List<ScanRow>): List<ScanRow> = rows.sortedWith(order)

    /** Top [count] candidates — reachable nodes only (status OK). */
    fun candidates(rows: List<ScanRow>, count: Int = 3): List<ScanRow> =
        sorted(rows).filter { it.status == ProbeStatus.OK }.take(count)

    /** Best config, or null when no node is reachable. */
    fun pickBest(rows: List<ScanRow>): ScanRow? {
        val eligible = sorted(rows).filter { it.status == ProbeStatus.OK }
        if (eligible.isEmpty()) return null
        // A null or zero download counts as unmeasured.
        val withSpeed = eligible.filter { (it.speed?.downMbps ?: 0f) > 0f }
        // Nothing with a measured download: the first sorted reachable row wins.
        if (withSpeed.isEmpty()) return eligible.first()
        // withSpeed holds only positive downloads, so these !! never throw. Example: fastest 40
        // Mbps gives a threshold of 34, so a 35 Mbps row with lower TCP wins.
        val threshold = withSpeed.maxOf { it.speed!!.downMbps!! } * 0.85f
        val fastEnough = withSpeed.filter { it.speed!!.downMbps!! >= threshold }
        // Never null here: the fastest row always meets its own threshold.
        return fastEnough.minWithOrNull(
            compareBy<ScanRow> { it.tcpMs ?: Int.MAX_VALUE }
                .thenByDescending { it.speed!!.downMbps!! },
        )
    }

    /** Human name from "City, Country": the city if the second part is the country code, else the second part. */
    fun shortName(name: String, countryCode: String): String {
        val parts = name.split(", ")
        // Names without exactly one ", " come back unchanged. "Paris, FR" with code "fr" gives
        // "Paris".
        if (parts.size != 2) return name
        val city = parts[0]
        val country = parts[1]
        return if (country.equals(countryCode, ignoreCase = true)) city else country
    }
}
