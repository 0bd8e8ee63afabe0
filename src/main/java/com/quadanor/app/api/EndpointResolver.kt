/*
 * Keeps volatile resolver state shared across coroutines: the bootstrap list, the cached current
 * base and the last failed one. Callers read base() before a request and invalidate() after a
 * failure. applyOfflineBootstrap clears both cached values so the next base() re-probes. init must
 * run first: until prefs is set, the stored list is not loaded and an applied one lives only in
 * memory.
 */
package com.quadanor.app.api

import android.content.Context
import android.content.SharedPreferences
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.request.get
import java.net.URI
import java.util.Base64
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import okhttp3.OkHttpClient

// No top-level declarations here: the Java class EndpointResolverKt holds this file's facade.

/**
 * Picks the API base URL that [ApiClient] sends to.
 *
 * Candidates, in the order tried: those of an applied offline bootstrap link (stored, so they
 * outlive a restart), then the configured ones: the base URLs in the system property
 * [ENDPOINTS_PROPERTY] when it is set (the replacement server on loopback, for example), else the
 * app's own API hosts. [base] keeps the first candidate that answers a probe; [invalidate] drops it
 * after a failed call, so the next [base] probes from the candidate after it, wrapping round.
 */
object EndpointResolver {
    /** System property: comma-separated API base URLs used instead of the app's own hosts. */
    const val ENDPOINTS_PROPERTY = "quadanor.api.endpoints"

    /** The app's own API hosts, the ones QuadaNorService keeps outside the tunnel. */
    private val DEFAULT_ENDPOINTS = listOf(
        "https://route-one.example",
        "https://route-two.example",
        "https://route-three.example",
        "https://route-four.example",
        "https://route-five.example",
        "https://route-six.example",
    )

    /**
     * Preferences file and key holding the bootstrap URLs, one per line.
     */
    private const val PREFS = "quadanor_endpoints"
    private const val KEY_BOOTSTRAP = "bootstrap_endpoints"

    /** Wire form of a bootstrap link's payload, once its base64url text is decoded. */
    @Serializable
    private data class BootstrapPayload(val endpoints: List<String> = emptyList())

    private val mutex = Mutex()
    private val json = Json(builderAction = ApiClient.configStep(9))

    /** Answers the probes; built on first use by [CertificatePinningProvider] id 2. */
    @Suppress("UNCHECKED_CAST")
    private val probeClient: HttpClient by lazy(CertificatePinningProvider(2) as () -> HttpClient)

    @Volatile
    private var prefs: SharedPreferences? = null

    @Volatile
    private var bootstrap: List<String> = emptyList()

    @Volatile
    private var current: String? = null

    /** The last base URL [invalidate] dropped; the next resolution starts after it. */
    @Volatile
    private var lastFailed: String? = null

    /** Loads the stored bootstrap candidates. Called first thing in MainActivity.onCreate. */
    fun init(context: Context) {
        val stored = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs = stored
        // Blank lines are dropped; a missing key yields an empty list, leaving only the configured
        // candidates.
        bootstrap = stored.getString(KEY_BOOTSTRAP, null)?.lines()?.filter { it.isNotBlank() }.orEmpty()
    }

    /** Every candidate base URL, in the order they are tried. */
    fun candidates(): List<String> {
        val configured = System.getProperty(ENDPOINTS_PROPERTY)
            ?.split(',')?.map { it.trim().trimEnd('/') }?.filter { it.isNotEmpty() }
            ?.takeIf { it.isNotEmpty() }
        // distinct keeps first occurrences, so a URL in both lists keeps its bootstrap position.
        return (bootstrap + (configured ?: DEFAULT_ENDPOINTS)).distinct()
    }

    /** The resolved base URL; resolved under the lock when none is, or when it left the candidates. */
    suspend fun base(): String {
        // Lock-free fast path; the containment check discards a cached base that a new property
        // value or bootstrap list removed.
        current?.takeIf { it in candidates() }?.let { return it }
        return mutex.withLock {
            // Checked again inside the lock because another caller may have resolved while this
            // one waited.
            current?.takeIf { it in candidates() } ?: resolve().also { current = it }
        }
    }

    /** Drops the resolved base URL after a failure; the next [base] starts at the candidate after it. */
    fun invalidate() {
        // With nothing cached this returns early, and lastFailed keeps its earlier value.
        lastFailed = current ?: return
        current = null
    }

    /**
     * Applies the payload of a bootstrap link: base64url of `{"endpoints": ["https://…", …]}`.
     * Its valid http(s) URLs become the first candidates, stored for later starts. Returns them,
     * or null when the payload cannot be read or holds no valid URL, leaving the candidates as they
     * were.
     */
    fun applyOfflineBootstrap(blob: String): List<String>? {
        val payload = runCatching {
            json.decodeFromString<BootstrapPayload>(String(Base64.getUrlDecoder().decode(blob.trim()), Charsets.UTF_8))
        }.getOrNull() ?: return null
        val valid = payload.endpoints.map { it.trim().trimEnd('/') }.filter(::isEndpointUrl).distinct()
        if (valid.isEmpty()) return null
        bootstrap = valid
        // Not stored when init has not run; apply() writes in the background.
        prefs?.edit()?.putString(KEY_BOOTSTRAP, valid.joinToString("\n"))?.apply()
        // Clearing both makes the next base() probe from the first bootstrap URL, since
        // indexOf(null) is -1.
        current = null
        lastFailed = null
        return valid
    }

    private fun isEndpointUrl(url: String): Boolean = runCatching {
        val uri = URI(url)
        (uri.scheme == "https" || uri.scheme == "http") && !uri.host.isNullOrEmpty()
    }.getOrDefault(false)

    /**
     * Probes round the candidates, starting after [lastFailed] (from the first when it is not among
     * them); the first that answers wins, else the starting one.
     */
    private suspend fun resolve(): String {
        val all = candidates()
        // all is never empty, since the defaults replace an empty property, so the modulo is safe.
        // With four candidates and index 2 failed, start is 3 and the probe order is 3, 0, 1, 2.
        val start = (all.indexOf(lastFailed) + 1) % all.size
        for (i in all.indices) {
            val candidate = all[(start + i) % all.size]
            if (answers(candidate)) return candidate
        }
        // The starting candidate is returned and cached even though it did not answer, so callers
        // always get a URL.
        return all[start]
    }

    /** Any HTTP answer counts: the probe only asks whether the host can be reached at all. */
    private suspend fun answers(base: String): Boolean = try {
        probeClient.get("$base/app-config")
        true
    } catch (e: CancellationException) {
        // Rethrown so that a cancelled caller stops, instead of counting the cancellation as an
        // unreachable host.
        throw e
    } catch (_: Throwable) {
        false
    }

    /** The probe client: [ApiFunctionAdapter] ids 11, 10 and 8 configure it. */
    @JvmStatic
    fun buildHttpClient(): HttpClient = HttpClient(OkHttp, ApiClient.configStep(11))

    /**
     * buildHttpClient hands configStep(11) to the client, this hands configStep(10) to the engine,
     * and configureOkHttpEngine hands configStep(8) to the OkHttp builder.
     */
    @JvmStatic
    fun configureHttpClient(config: HttpClientConfig<OkHttpConfig>): Any = config.engine(ApiClient.configStep(10))

    @JvmStatic
    fun configureOkHttpEngine(engine: OkHttpConfig): Any = engine.config(ApiClient.configStep(8))

    @JvmStatic
    fun configurePinning(builder: OkHttpClient.Builder): Any =
        builder.sslSocketFactory(CertificatePinning.pinnedSocketFactory(), CertificatePinning.pinnedTrustManager())

    /** The JSON rules bootstrap payloads are read with. */
    @JvmStatic
    fun configureBlock(json: JsonBuilder): Any = with(json) { ignoreUnknownKeys = true }
}
