/*
 * Turns the bytes from ConnectionTestCrypto.decrypt into a list of target nodes by decoding them
 * as UTF-8 JSON.
 */
package com.quadanor.app.connectiontest

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** The decrypted target list of a connection test: every node with the methods to probe. */
@Serializable
data class ConnectionTestTargets(val nodes: List<TargetNode> = emptyList()) {
    companion object {
        /**
         * Extra server fields are skipped instead of failing the parse, and a missing nodes key
         * gives the empty default.
         */
        private val json = Json { ignoreUnknownKeys = true }

        /** Parses the decrypted JSON `{"nodes":[...]}`. */
        fun parse(plaintext: ByteArray): ConnectionTestTargets =
            json.decodeFromString(serializer(), String(plaintext, Charsets.UTF_8))
    }
}
