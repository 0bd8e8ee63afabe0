package com.quadanor.app.api

import android.net.Uri

/** Shape of a referral code: "R", an optional dash, then six characters from the code alphabet. */
private val REFERRAL_SHAPE = Regex("^R-?[2-9A-HJKMNP-Z]{6}$", RegexOption.IGNORE_CASE)

/**
 * Whitespace is stripped and letters uppercased before matching, so " r-abc 234" matches as
 * "R-ABC234".
 */
fun looksLikeReferralCode(raw: String): Boolean = REFERRAL_SHAPE.matches(normalizeEnteredCode(raw))

/**
 * Normalizes a user-typed code: uppercase, strip whitespace.
 */
fun normalizeEnteredCode(raw: String): String =
    raw.filterNot { it.isWhitespace() }.uppercase()

/**
 * Parses either:
 *  - `quadanor://r/CODE`, or
 *  - `https://<domain>/r/CODE`
 * and returns a normalized candidate code (ready to send to the server), or null if this
 * doesn't look like a referral link at all.
 */
fun referralCodeFromLink(uri: Uri): String? {
    // If reading the path segments throws, the URI is treated as having no segments.
    val segments = runCatching { uri.pathSegments }.getOrNull() ?: emptyList()
    val candidate = when {
        // quadanor://r/CODE -> host="r", one path segment "CODE"; falls back to the "code" query parameter
        uri.scheme.equals("quadanor", true) && uri.host.equals("r", true) ->
            segments.firstOrNull() ?: runCatching { uri.getQueryParameter("code") }.getOrNull()
        // https://<domain>/r/CODE
        (uri.scheme.equals("https", true) || uri.scheme.equals("http", true)) &&
            segments.size >= 2 && segments[0] == "r" -> segments[1]
        else -> null
    } ?: return null

    // Keeps only A-Z, 0-9 and dash, so "ab_c-12!" becomes "ABC-12".
    val normalized = normalizeEnteredCode(candidate).filter { it in 'A'..'Z' || it in '0'..'9' || it == '-' }
    // Only the length is checked here, not the referral alphabet or shape.
    if (normalized.length !in 3..32) return null
    return normalized
}
