// Replacement for the app's HTTP API server, for runs and tests on this machine (the real server cannot be had).
// A loopback-only JDK HttpServer holding its state in memory: accounts, sessions, devices, configs, billing
// (always unpaid), rewards and the notification stream all answer from what earlier requests built.
package apiserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/**
 * The server. Tests start it in-process ([start] with port 0 returns the bound port) and drive the
 * test hooks below; runs start it with [main]. [seed] is the data file read at construction
 * (`stubs/apiserver/seed.json` unless the system property `apiserver.seed` names another).
 */
class ApiServer(seed: File = File(System.getProperty("apiserver.seed") ?: "stubs/apiserver/seed.json")) {
    internal val store = Store(seed)
    private val routes = mutableListOf<Route>()
    private var http: HttpServer? = null
    private var pool: ExecutorService? = null

    init {
        accountRoutes()
        deviceRoutes()
        vpnRoutes()
        billingRoutes()
        rewardRoutes()
    }

    /** Binds 127.0.0.1:[port] (0 = any free port) and returns the bound port. */
    fun start(port: Int = 0): Int {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        // Event streams hold their thread for as long as the app listens, so the pool grows as needed.
        val executor = Executors.newCachedThreadPool { r -> Thread(r, "apiserver").apply { isDaemon = true } }
        server.executor = executor
        server.createContext("/") { ex -> dispatch(ex) }
        server.start()
        http = server
        pool = executor
        store.base = "http://127.0.0.1:${server.address.port}"
        store.log("server", null, "listening on 127.0.0.1:${server.address.port}")
        return server.address.port
    }

    /** Closes open event streams and stops the server. */
    fun stop() {
        store.closeStreams()
        http?.stop(0)
        pool?.shutdownNow()
        pool?.awaitTermination(2, TimeUnit.SECONDS)
        http = null
        pool = null
    }

    // ── Test hooks ──────────────────────────────────────────────────────────

    /**
     * Sets [email]'s subscription: active on [planId] (the first paid plan when null) until [days] from now,
     * or expired now when [active] is false, which also sends `subscription_expired` on the user's stream.
     * The only way a subscription becomes active.
     */
    fun setSubscription(email: String, active: Boolean, planId: String? = null, days: Int = 30) =
        store.setSubscription(store.userByEmail(email) ?: error("no user $email"), active, planId, days)

    /** The last code issued to [email] of [kind]: `reset` (password reset), `verify` (e-mail) or `activation`. */
    fun lastCode(email: String, kind: String = "reset"): String? = store.lastCode(email, kind)

    /** Issues an activation code for [email] (sign-in by code) and returns it. */
    fun issueActivationCode(email: String): String = store.issueCode(email, "activation")

    /** Marks [email] verified as the link in the verification mail would, sending `email_verified`. */
    fun verifyEmail(email: String) = store.markVerified(store.userByEmail(email) ?: error("no user $email"))

    /** Sends [event] with [data] on every open stream of [email]; `admin_message` also lands in the inbox. */
    fun pushEvent(email: String, event: String, data: String = "") =
        store.pushEvent(store.userByEmail(email) ?: error("no user $email"), event, data)

    /** Makes every token of [email] expired, so its next request gets 401. */
    fun expireSessions(email: String) = store.expireSessions(store.userByEmail(email) ?: error("no user $email"))

    /** Recorded requests of [kind] (`attempt`, `connect`, `client_error`, `heartbeat`, ...; null = all), oldest first. */
    fun logs(kind: String? = null): List<LogEntry> = store.logs(kind)

    // ── Routing ─────────────────────────────────────────────────────────────

    private class Route(val method: String, val pattern: Regex, val names: List<String>, val handler: (Call) -> JsonElement)

    /** Adds a handler for [method] [path]; `{name}` segments become [Call.param]s. */
    internal fun route(method: String, path: String, handler: (Call) -> JsonElement) {
        val names = Regex("\\{(\\w+)}").findAll(path).map { it.groupValues[1] }.toList()
        val pattern = Regex("^" + path.replace(Regex("\\{\\w+}"), "([^/]+)") + "/?$")
        routes += Route(method, pattern, names, handler)
    }

    private fun dispatch(ex: HttpExchange) {
        try {
            val path = ex.requestURI.rawPath
            val matches = routes.mapNotNull { r -> r.pattern.matchEntire(path)?.let { r to it } }
            val (route, match) = matches.firstOrNull { it.first.method == ex.requestMethod }
                ?: throw ApiError(if (matches.isEmpty()) 404 else 405, "not_found", "No route for ${ex.requestMethod} $path", code = null)
            val params = route.names.zip(match.groupValues.drop(1).map { URLDecoder.decode(it, "UTF-8") }).toMap()
            val result = route.handler(Call(ex, params, store))
            // A handler that streamed its own answer (the event stream) has already sent headers.
            if (ex.responseCode == -1) send(ex, 200, result)
        } catch (e: ApiError) {
            send(ex, e.status, obj("error" to e.error, "code" to e.code, "message" to e.message, "boundEmailMasked" to e.boundEmailMasked))
        } catch (e: Exception) {
            if (ex.responseCode == -1) runCatching { send(ex, 500, obj("error" to "server_error", "message" to (e.message ?: "Server error"))) }
            store.log("server", null, "500 on ${ex.requestURI}: $e")
        } finally {
            ex.close()
        }
    }

    private fun send(ex: HttpExchange, status: Int, body: JsonElement) {
        val bytes = body.toString().toByteArray()
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }
}

/** A refused request: [status] with body `{error, code, message, boundEmailMasked}` (null fields left out). */
internal class ApiError(
    val status: Int,
    val error: String,
    override val message: String,
    val code: String? = error,
    val boundEmailMasked: String? = null,
) : Exception(message)

/** One request: its path parameters, query, JSON body and the signed-in user. */
internal class Call(val ex: HttpExchange, val params: Map<String, String>, private val store: Store) {
    val query: Map<String, String> by lazy {
        (ex.requestURI.rawQuery ?: "").split("&").filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
    }

    val body: JsonObject by lazy {
        val text = ex.requestBody.readBytes().decodeToString()
        if (text.isBlank()) JsonObject(emptyMap())
        else runCatching { Json.parseToJsonElement(text).jsonObject }.getOrElse { throw ApiError(400, "bad_request", "Body is not a JSON object") }
    }

    fun header(name: String): String? = ex.requestHeaders.getFirst(name)

    /** The bearer token's session; 401 when the token is missing, unknown or expired. */
    val session: Session by lazy {
        store.session(header("Authorization")?.removePrefix("Bearer ")?.trim())
            ?: throw ApiError(401, "unauthorized", "Session expired. Please sign in again.")
    }

    /** The session's user; a disabled account is refused with the code the app treats as signed out. */
    val user: User get() {
        val user = store.users[session.userId] ?: throw ApiError(401, "unauthorized", "Session expired. Please sign in again.")
        if (user.disabled) throw ApiError(403, "account_disabled", "This account is disabled.", code = "DISABLED")
        return user
    }

    /** The first of [keys] present in the body as a non-null value (callers send snake_case or camelCase). */
    fun str(vararg keys: String): String? = keys.firstNotNullOfOrNull { k ->
        body[k]?.takeIf { it !is JsonNull }?.let { (it as? kotlinx.serialization.json.JsonPrimitive)?.content }
    }

    fun need(vararg keys: String): String =
        str(*keys)?.takeIf { it.isNotBlank() } ?: throw ApiError(400, "missing_field", "${keys.first()} is required")
}

/** Starts the server on 127.0.0.1; args: `[port] [seed-file]`. Stops with the process. */
fun main(args: Array<String>) {
    val seed = args.getOrNull(1)?.let(::File)
    val server = if (seed != null) ApiServer(seed) else ApiServer()
    val port = server.start(args.getOrNull(0)?.toInt() ?: 8787)
    println("apiserver: http://127.0.0.1:$port (Ctrl-C stops)")
    Thread.currentThread().join()
}
