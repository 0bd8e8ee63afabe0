// Replacement for the app's HTTP API server, for runs and tests on this machine: nodes, VPN configs and their
// ordered routes, connection-test targets and probes, and the logs the app sends (attempts, connects, errors).
// Every address it hands out is loopback (the seed's node hosts and the server's own base URL).
package apiserver

import java.net.URLEncoder
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.spec.ECGenParameterSpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

private fun JsonObject.transports() = (this["transports"] as? JsonArray)?.map { it.jsonObject } ?: emptyList()

/** A node as the app lists it; the server-only transport table stays here. */
private fun nodeJson(n: JsonObject) = JsonObject(n - "transports")

internal fun Store.node(key: String): JsonObject? = nodes.firstOrNull { it.s("id") == key || it.s("name") == key }

private fun label(n: JsonObject) = n.s("displayName") ?: listOfNotNull(n.s("city"), n.s("countryCode")).joinToString(", ")

private fun Store.configJson(c: Config, user: User): JsonObject {
    val sub = subscriptionOf(user)
    return obj(
        "id" to c.id, "label" to c.label, "uuid" to c.uuid, "nodeId" to c.nodeId, "protocol" to c.protocol,
        "expiresAt" to sub?.expiresAt, "isActive" to (sub != null && isActive(sub)), "createdAt" to c.createdAt,
    )
}

/** Transports the plan may use: premium (CDN) and Iran-relay ones only with those entitlements. */
private fun allowed(t: JsonObject, plan: JsonObject) =
    (t.b("premium") != true || plan.b("premiumTransport") == true) && (t.b("iranRelay") != true || plan.b("iranRelayTransport") == true)

/** The share URI of transport [t] of node [n] for config [c]; the config's uuid is the user's secret on every kind. */
private fun routeUri(n: JsonObject, t: JsonObject, c: Config): String {
    val host = n.s("host") ?: "127.0.0.1"
    val port = t.i("port") ?: 443
    val sni = t.s("sni") ?: host
    val tag = "#" + URLEncoder.encode(c.label, "UTF-8").replace("+", "%20")
    return when (t.s("kind")) {
        "vless-ws" -> "vless://${c.uuid}@$host:$port?encryption=none&security=tls&type=ws&path=${t.s("path") ?: "/"}&host=$sni&sni=$sni&fp=chrome$tag"
        "trojan" -> "trojan://${c.uuid}@$host:$port?security=tls&type=tcp&sni=$sni&fp=chrome$tag"
        "shadowsocks" -> "ss://" + Base64.getUrlEncoder().withoutPadding()
            .encodeToString("${t.s("method") ?: "chacha20-ietf-poly1305"}:${c.uuid}".toByteArray()) + "@$host:$port$tag"
        "hysteria2" -> "hy2://${c.uuid}@$host:$port?sni=$sni$tag"
        "wireguard" -> "wireguard://${c.uuid}@$host:$port?pubkey=${t.s("publicKey") ?: ""}$tag"
        else -> "vless://${c.uuid}@$host:$port?encryption=none&security=reality&flow=xtls-rprx-vision&type=tcp&sni=$sni" +
            "&fp=chrome&pbk=${t.s("publicKey") ?: ""}&sid=${t.s("shortId") ?: ""}$tag"
    }
}

/** The caller's config named by [key]: a config id, or the id/name of a node it has a config on. */
private fun Store.config(user: User, key: String): Config {
    configs[key]?.takeIf { it.userId == user.id }?.let { return it }
    // The message names "config not found": the app provisions a config once on seeing it.
    val node = node(key) ?: throw ApiError(404, "config_not_found", "VPN config not found.")
    return configs.values.firstOrNull { it.userId == user.id && it.nodeId == node.s("id") }
        ?: throw ApiError(404, "config_not_found", "VPN config not found.")
}

/** The route chain of [config]: the plan's transports in the node's order, [prefer] first when offered. */
private fun Store.routesJson(config: Config, plan: JsonObject, prefer: String?): JsonObject {
    val node = node(config.nodeId) ?: throw ApiError(404, "node_not_found", "This location is no longer available.")
    val offered = node.transports().filter { allowed(it, plan) }.sortedBy { it.i("order") ?: 100 }
    val ordered = offered.filter { it.s("transport") == prefer } + offered.filter { it.s("transport") != prefer }
    return obj(
        "label" to config.label, "protocol" to config.protocol,
        "routes" to ordered.mapIndexed { i, t -> obj("transport" to t.s("transport"), "uri" to routeUri(node, t, config), "order" to i) },
        "speedTestHost" to (node.s("speedTestHost") ?: node.s("host") ?: "127.0.0.1"),
        "premiumTransport" to (plan.b("premiumTransport") == true), "iranRelayTransport" to (plan.b("iranRelayTransport") == true),
    )
}

/** Connection-test targets: every online node with each transport it listens on. */
private fun Store.targets() = obj(
    "nodes" to nodes.filter { it.b("isOnline") != false }.map { n ->
        obj(
            "nodeId" to n.s("id"), "name" to label(n), "countryCode" to n.s("countryCode"), "city" to n.s("city"),
            "address" to (n.s("host") ?: "127.0.0.1"),
            "methods" to n.transports().map { t ->
                obj("transport" to t.s("transport"), "port" to t.i("port"), "tls" to (t.s("kind") != "shadowsocks"), "sni" to t.s("sni"))
            },
        )
    },
)

/**
 * Seals [plain] for the holder of [clientKey] (base64 X.509 SPKI of an EC P-256 key): ECDH with a fresh
 * server key, SHA-256 of the shared secret as the AES-256-GCM key, 12-byte nonce, 128-bit tag appended.
 */
private fun seal(clientKey: String, plain: ByteArray): JsonObject {
    val client = runCatching {
        KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(clientKey)))
    }.getOrElse { throw ApiError(400, "bad_key", "clientKey is not an EC public key.") }
    val pair = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()
    val secret = KeyAgreement.getInstance("ECDH").apply { init(pair.private); doPhase(client, true) }.generateSecret()
    val nonce = ByteArray(12).also { java.security.SecureRandom().nextBytes(it) }
    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
    cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(secret), "AES"), GCMParameterSpec(128, nonce))
    val b64 = Base64.getEncoder()
    return obj("v" to 1, "serverKey" to b64.encodeToString(pair.public.encoded), "nonce" to b64.encodeToString(nonce),
        "data" to b64.encodeToString(cipher.doFinal(plain)))
}

/** Seed strings may name the running server as `{base}` (probe URLs, update links). */
internal fun Store.expand(v: JsonObject): JsonObject = Json.parseToJsonElement(v.toString().replace("{base}", base)).jsonObject

internal fun ApiServer.vpnRoutes() {
    route("GET", "/nodes") { c -> c.user; json(store.nodes.map(::nodeJson)) }

    route("GET", "/vpn-configs") { c ->
        val user = c.user
        json(store.configs.values.filter { it.userId == user.id }.sortedBy { it.createdAt }.map { store.configJson(it, user) })
    }

    // Create or ensure: one config per user and node, reused when asked again.
    route("POST", "/vpn-configs") { c ->
        val user = c.user
        store.requireActivePlan(user)
        store.requireDevice(c)
        val subscriptionId = c.str("subscriptionId")
        if (subscriptionId != null && subscriptionId != store.subscriptionOf(user)?.id) {
            throw ApiError(409, "subscription_mismatch", "The subscription has changed. Reload and try again.")
        }
        val node = store.node(c.need("nodeId"))
            ?: throw ApiError(404, "node_not_found", "This location is not available.")
        if (node.b("isOnline") == false) throw ApiError(503, "node_offline", "This location is offline right now.")
        val config = store.configs.values.firstOrNull { it.userId == user.id && it.nodeId == node.s("id") }
            ?: Config(store.id(), user.id, node.s("id")!!, c.str("protocol") ?: "vless", c.str("label") ?: label(node)).also {
                store.configs[it.id] = it
                store.log("config_create", user.email, "${it.id} ${it.nodeId}")
            }
        store.configJson(config, user)
    }

    route("GET", "/vpn-configs/{id}/routes") { c ->
        val user = c.user
        val plan = store.requireActivePlan(user)
        store.requireDevice(c)
        store.routesJson(store.config(user, c.params.getValue("id")), plan, c.query["protocol"])
    }

    route("GET", "/vpn-configs/{id}/uri") { c ->
        val user = c.user
        val plan = store.requireActivePlan(user)
        store.requireDevice(c)
        val config = store.config(user, c.params.getValue("id"))
        val first = (store.routesJson(config, plan, null)["routes"] as JsonArray).firstOrNull()?.jsonObject
            ?: throw ApiError(404, "no_routes", "This location offers no connection method on your plan.")
        obj("uri" to first.s("uri"), "label" to config.label, "protocol" to config.protocol)
    }

    route("POST", "/vpn-configs/{id}/attempt") { c ->
        store.log("attempt", c.user.email, "${c.params["id"]} ${c.header("X-Device-Id") ?: "-"} ${c.body}")
        obj("ok" to true)
    }

    route("POST", "/connection-test/targets") { c ->
        c.user
        seal(c.need("clientKey"), store.targets().toString().toByteArray())
    }

    route("GET", "/connection-probes") { c -> c.user; json(store.probes.map { store.expand(it) }) }

    // The target the seeded probe URLs point at: answers with the bytes asked for.
    route("GET", "/probe/{bytes}") { c -> json("x".repeat(c.params.getValue("bytes").toIntOrNull()?.coerceIn(0, 1 shl 20) ?: 0)) }

    route("POST", "/users/vpn-connect") { c ->
        val user = c.user
        store.log("connect", user.email, c.body.toString())
        store.scheduleTrialDisconnect(user)
        obj("ok" to true)
    }

    route("POST", "/client/errors") { c ->
        // Reports may come from a session that just expired; they are kept either way.
        val email = runCatching { c.user.email }.getOrNull()
        store.log("client_error", email, "${c.header("X-Device-Id") ?: "-"} ${c.body}")
        obj("ok" to true)
    }

    route("GET", "/app-config") { _ -> store.expand(store.appConfig) }
}
