package com.quadanor.app.api

fun flagEmoji(countryCode: String): String {
    val code = countryCode.uppercase()
    // Anything but exactly two letters A to Z gives an empty string.
    if (code.length != 2 || code.any { it !in 'A'..'Z' }) return ""
    // Shift each letter onto its regional indicator symbol.
    return code.map { it.code + 0x1F1A5 }
        .joinToString("", transform = @Suppress("UNCHECKED_CAST") (ApiFunctionAdapter(12) as (Int) -> CharSequence))
}

/** One code point as a string; [ApiFunctionAdapter]'s default branch, which [flagEmoji] joins with. */
fun codePointToString(codePoint: Int): String = String(Character.toChars(codePoint))

fun normalizeShareCode(raw: String): String =
    raw.uppercase().filter { it.isLetterOrDigit() }

/**
 * For example "ab12 cd34ef" becomes "AB12-CD34-EF"; the last group may be shorter.
 */
fun formatShareCode(code: String): String =
    normalizeShareCode(code).chunked(4).joinToString("-")

/**
 * Row label for a node: its display name, else its city and country code.
 * Nodes with neither are numbered by id within their country instead of
 * every one showing as a bare, identical country code.
 */
fun nodeDisplayName(node: VpnNode, caNodes: List<VpnNode>): String {
    node.displayName?.trim()?.takeIf { it.isNotEmpty() }?.let { return it }
    node.city?.trim()?.takeIf { it.isNotEmpty() }?.let { return "$it, ${node.countryCode}" }

    val inCountry = caNodes
        .filter {
            it.countryCode == node.countryCode &&
                it.displayName.isNullOrBlank() && it.city.isNullOrBlank()
        }
        .sortedBy { it.id }
    val index = inCountry.indexOfFirst { it.id == node.id }
    // A node missing from caNodes, or alone in its country, keeps the bare country code.
    return if (inCountry.size > 1 && index >= 0) {
        "${node.countryCode} ${index + 1}"
    } else {
        node.countryCode
    }
}
