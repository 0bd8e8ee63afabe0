/*
 * Talks to the app's backend through one shared Ktor client with an OkHttp engine, which the
 * object builds from numbered configuration steps on first use: the CertificatePinning socket
 * factory, lenient JSON, timeouts, and a validator that turns 4xx and 5xx answers into typed
 * exceptions. Each endpoint method resolves the host with EndpointResolver.base() inside its
 * request block and adds the bearer token, and some also add the X-Device-Id header from deviceId.
 * Most calls run inside withEndpointRetry, which invalidates the resolved endpoint after an
 * untyped failure and runs the block once more, so the retry resolves the host again.
 * Fire-and-forget reports wrap their request in runCatching instead. watchNotifications loops over
 * a server-sent event stream until it is cancelled or unauthorized.
 */
package com.quadanor.app.api

import android.os.Build
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpCallValidatorConfig
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.prepareGet
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsChannel
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.serialization.ContentConvertException
import io.ktor.serialization.kotlinx.json.json
import io.ktor.utils.io.readUTF8Line
import java.io.IOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.delay
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import okhttp3.OkHttpClient

object ApiClient {
    /**
     * Event names that watchNotifications hands to its handler; EVENT_SESSION_EXPIRED equals the
     * literal that watchNotifications itself reports on a 401.
     */
    const val EVENT_ADMIN_MESSAGE = "admin_message"
    const val EVENT_CACHE_CLEARED = "cache_cleared"
    const val EVENT_DEVICE_REVOKED = "device_revoked"
    const val EVENT_EMAIL_VERIFIED = "email_verified"
    const val EVENT_FORCE_DISCONNECT = "force_disconnect"
    const val EVENT_SESSION_EXPIRED = "session_expired"
    const val EVENT_SUBSCRIPTION_EXPIRED = "subscription_expired"
    const val EVENT_TRIAL_DISCONNECT = "trial_disconnect"

    /**
     * Built once, on the object's first use. configStep(7) runs configureHttpClient on the
     * HttpClientConfig, which then pulls in the engine, negotiation, timeout and validator steps.
     * Every endpoint below shares this one client.
     */
    internal val http = HttpClient(OkHttp, configStep(7))

    /**
     * The client's configuration, one step per receiver. [ApiFunctionAdapter] hands each step to
     * Ktor under its id: 7 the client, 3 the engine, 1 the OkHttp builder, 4 content negotiation,
     * 2 and 0 the JSON rules, 5 the timeouts, 6 the response validator.
     */
    @JvmStatic
    fun configureHttpClient(config: HttpClientConfig<OkHttpConfig>): Any = with(config) {
        // Engine step 3 passes the OkHttp builder to step 1, which installs the CertificatePinning
        // socket factory and trust manager.
        engine(configStep(3))
        install(ContentNegotiation, configStep(4))
        install(HttpTimeout, configStep(5))
        // Non-2xx responses throw, and the validator below maps client and server errors to typed exceptions.
        expectSuccess = true
        // The handler only sees exceptions raised because expectSuccess is on. A request that sets
        // expectSuccess = false for itself gets no typed mapping and must read its own status.
        HttpResponseValidator(configStep(6))
    }

    @JvmStatic
    fun configureOkHttpEngine(engine: OkHttpConfig): Any = engine.config(configStep(1))

    @JvmStatic
    fun configureCertificatePinning(builder: OkHttpClient.Builder): Any = builder.apply {
                // Replaces OkHttp's default TLS socket factory and trust manager for every
                // connection this client opens, the notification stream included.
                sslSocketFactory(
                    CertificatePinning.socketFactory,
                    CertificatePinning.trustManager,
                )
    }

    @JvmStatic
    fun configureContentNegotiation(config: ContentNegotiationConfig): Any = with(config) {
            // Registers the JSON converter that every body() and setBody() call in this object
            // uses, built with the step-2 JsonBuilder rules.
            json(Json(builderAction = configStep(2)))
    }

    /**
     * ignoreUnknownKeys lets responses carry fields that the DTOs lack. isLenient also accepts
     * unquoted keys and strings.
     */
    @JvmStatic
    fun configureBlock(json: JsonBuilder): Any = with(json) { ignoreUnknownKeys = true; isLenient = true }

    @JvmStatic
    fun configureTimeouts(timeouts: HttpTimeoutConfig): Any = with(timeouts) {
            // A connect fails after 10 s. A whole request is cut after 30 s, and so is any read or
            // write that sees no data for 30 s.
            connectTimeoutMillis = 10_000
            requestTimeoutMillis = 30_000
            socketTimeoutMillis = 30_000
    }

    @JvmStatic
    fun configureResponseValidator(validator: HttpCallValidatorConfig): Any = with(validator) {
            // Only client (4xx) and server (5xx) error causes are mapped here. Any other cause is
            // returned untouched and Ktor throws it as it is. A 401 becomes UnauthorizedException
            // before the body is read.
            handleResponseExceptionWithRequest { cause, _ ->
                val resp = (cause as? ClientRequestException)?.response ?: (cause as? ServerResponseException)?.response
                    ?: return@handleResponseExceptionWithRequest
                // Reached only for a ClientRequestException or ServerResponseException, because
                // only those carry the response whose status is read here.
                val status = resp.status.value
                if (status == 401) throw UnauthorizedException()
                // Parsed with the step-0 JSON rules. An empty or non-JSON body makes runCatching
                // give null, which leaves only the status-based fallback text below.
                val body = runCatching {
                    Json(builderAction = configStep(0))
                        .decodeFromString<ApiErrorBody>(resp.bodyAsText())
                }.getOrNull()
                // Account states sent in the body end the session just as a 401 does: code
                // DISABLED, or any message containing the case-sensitive word deleted.
                if (body?.code == "DISABLED" || body?.message?.contains("deleted") == true) {
                    throw UnauthorizedException()
                }
                // Checked after the disabled case, so a body whose code is DISABLED never reaches
                // this branch.
                if (body?.code == "DEVICE_BOUND_ELSEWHERE") {
                    throw DeviceBoundElsewhereException(message = body.display, maskedEmail = body.boundEmailMasked)
                }
                // 503 is matched before the 500..599 range, so it gets its own text. For example,
                // a 503 whose body fails to parse throws ApiException with the payments text,
                // status 503 and code null.
                val fallback = when (status) {
                    404 -> "Endpoint not found — check API host / network."
                    429 -> "Too many requests. Please wait and try again."
                    503 -> "Payments are temporarily unavailable. Try again later."
                    in 500..599 -> "Server error. Please try again later."
                    else -> "Request failed."
                }
                // The server message wins over the fallback. For example, a 429 with body
                // {"error":"rate_limited","message":"Slow down"} throws ApiException("Slow down", 429, null).
                throw ApiException(body?.message ?: fallback, status, body?.code)
            }
    }

    /** [ApiFunctionAdapter] [id] as the configuration block of a [T] receiver. */
    @Suppress("UNCHECKED_CAST")
    internal fun <T> configStep(id: Int): T.() -> Unit = ApiFunctionAdapter(id) as T.() -> Unit

    @Volatile
    var deviceId: String? = null
    /**
     * Suspends while EndpointResolver supplies the host. It is called inside each request block,
     * so a second run after invalidate() picks up a newly resolved base.
     */
    internal suspend fun base() = EndpointResolver.base()

    internal fun bearerAuth(request: HttpRequestBuilder, token: String) {
        request.header(
            HttpHeaders.Authorization,
            "Bearer $token",
        )
    }

    /**
     * Used only by the report calls, which tag their request with this device.
     */
    private fun deviceIdHeader(request: HttpRequestBuilder) {
        deviceId?.let { request.header("X-Device-Id", it) }
    }

    /** The receiver form of [bearerAuth], as the request builders in the other api files call it. */
    @JvmName("bearerAuthOn")
    internal fun HttpRequestBuilder.bearerAuth(token: String) = bearerAuth(this, token)

    /** The receiver form of [deviceIdHeader]. */
    @JvmName("deviceIdHeaderOn")
    internal fun HttpRequestBuilder.deviceIdHeader() = deviceIdHeader(this)

    /**
     * Runs [block] and retries it once after a failure that is not a typed API
     * error. Cancellation, [UnauthorizedException], [ApiException] and
     * [DeviceBoundElsewhereException] are rethrown immediately. Any other failure
     * invalidates the resolved endpoint; the call is then retried once, unless
     * [retryOnConnectFailure] is false and the failure did not happen while
     * establishing the connection.
     */
    internal suspend fun <T> withEndpointRetry(retryOnConnectFailure: Boolean = true, block: suspend () -> T): T {
        // block may run twice, so it must build its whole request each time. A failure in the
        // second run reaches the caller unchanged.
        try {
            return block()
        } catch (e: CancellationException) {
            // Cancellation is not a transport failure; rethrow so the parent
            // scope unwinds instead of firing a second network call.
            throw e
        } catch (e: UnauthorizedException) {
            throw e
        } catch (e: ApiException) {
            throw e
        } catch (e: DeviceBoundElsewhereException) {
            throw e
        } catch (t: Throwable) {
            // The endpoint is dropped before the retry decision, so even a failure that is
            // rethrown makes the next base() call resolve again.
            EndpointResolver.invalidate()
            // Example with retryOnConnectFailure = false: a ConnectException, direct or as a
            // cause, is retried, but a SocketTimeoutException while reading the response is
            // rethrown, so a request that may have reached the server is not sent again.
            if (!retryOnConnectFailure && !isConnectionEstablishmentFailure(t)) {
                throw t
            }
            // base() inside block now resolves a fresh endpoint.
            return block()
        }
    }

    /** True when the exception chain shows a failed connect (refused, DNS, no route, TLS handshake), not a read timeout. */
    fun isConnectionEstablishmentFailure(e: Throwable): Boolean {
        // Walks at most 8 links of the cause chain; a longer chain ends the walk with false.
        var cur: Throwable? = e
        var depth = 0
        while (cur != null && depth < 8) {
            // The first matching type decides, walking from the outer exception inward. An
            // IOException wrapping a ConnectException gives true, while a SocketTimeoutException
            // found first gives false even if a connect error lies deeper.
            when (cur) {
                is SocketTimeoutException -> return false
                is ConnectException -> return true
                is UnknownHostException -> return true
                is NoRouteToHostException -> return true
                is SSLHandshakeException -> return true
            }
            cur = cur.cause
            depth++
        }
        return false
    }

    /**
     * True for failures that may be quietly retried: network I/O, serialization
     * and content-conversion errors, and [ApiException] with a 5xx status.
     *
     * Not transient: [CancellationException], [UnauthorizedException],
     * [DeviceBoundElsewhereException] and [ApiException] below 500.
     */
    fun isTransientNetworkFailure(e: Throwable): Boolean {
        // These checks come before IOException and the other broad ones, so these types are
        // decided by their own rule whatever they extend.
        if (e is CancellationException) return false
        if (e is UnauthorizedException) return false
        if (e is DeviceBoundElsewhereException) return false
        // A missing status counts as 0, so it is not transient; for example, 503 is transient and
        // 429 is not.
        if (e is ApiException) return (e.status ?: 0) >= 500
        if (e is IOException) return true
        if (e is SerializationException) return true
        if (e is ContentConvertException) return true
        if (e is NoTransformationFoundException) return true
        // Otherwise look at the cause chain.
        val nested = e.cause
        // Recurses one cause at a time. For example, a RuntimeException wrapping an
        // UnknownHostException, which is an IOException, is transient. The identity check stops at
        // a throwable that names itself as its cause.
        if (nested != null && nested !== e && isTransientNetworkFailure(nested)) return true
        return false
    }

    /**
     * Property names are the snake_case JSON keys on the wire, so renaming one changes what the
     * server receives.
     */
    @Serializable
    private data class CodeLoginBody(
        val email: String,
        val code: String,
        val device_id: String,
        val device_name: String,
        val platform: String,
    )

    /**
     * The optional fields default to null; register() normalizes them before they get here.
     */
    @Serializable
    private data class RegisterBody(
        val email: String,
        val password: String,
        val full_name: String,
        val phone_number: String? = null,
        val country: String? = null,
        val referral_code: String? = null,
        val preferred_language: String? = null,
    )

    @Serializable
    private data class ResendBody(val email: String)

    @Serializable
    private data class ForgotBody(val email: String)

    @Serializable
    private data class ResetBody(val email: String, val code: String, val new_password: String)

    @Serializable
    private data class ChangePasswordBody(val current_password: String, val new_password: String)

    /**
     * Uses the default retry, so any untyped failure, even one after the request was sent, repeats
     * the login once. Only the email is trimmed; the password is sent as given.
     */
    suspend fun login(email: String, password: String) = withEndpointRetry {
        http.post("${base()}/supabase/login") {
            contentType(ContentType.Application.Json)
            setBody(LoginRequest(email.trim(), password))
        }.body<LoginResponse>()
    }

    /**
     * Sent without a token. The trial filter is part of the fixed URL rather than added with
     * parameter().
     */
    suspend fun fetchTrialPlans() = withEndpointRetry {
        http.get("${base()}/payments/plans?trial_only=true").body<List<APIPlan>>()
    }

    /**
     * With retryOnConnectFailure = false, a failure after the connection was made is rethrown, not
     * repeated. Email and code are trimmed, and the device fields are sent unchanged.
     */
    suspend fun codeLogin(email: String, code: String, deviceId: String, deviceName: String, platform: String) =
        withEndpointRetry(retryOnConnectFailure = false) {
            http.post("${base()}/payments/auth/code-login") {
                contentType(ContentType.Application.Json)
                setBody(CodeLoginBody(email.trim(), code.trim(), deviceId, deviceName, platform))
            }.body<LoginResponse>()
        }

    /**
     * Sends only the provider name. Both response fields default to null, so a body that holds
     * only error still decodes.
     */
    suspend fun createSsoToken(provider: String) = withEndpointRetry(retryOnConnectFailure = false) {
        http.post("${base()}/sso/create-token") {
            contentType(ContentType.Application.Json)
            setBody(SsoTokenRequest(provider))
        }.body<SsoTokenResponse>()
    }

    suspend fun changePassword(token: String, currentPassword: String, newPassword: String) {
        withEndpointRetry(retryOnConnectFailure = false) {
            val response = http.post("${base()}/supabase/password/change") {
                bearerAuth(this, token)
                contentType(ContentType.Application.Json)
                setBody(ChangePasswordBody(currentPassword, newPassword))
            }
            if (response.status.value >= 400) {
                val body = response.body<ApiErrorBody>()
                // An ApiException thrown here passes through withEndpointRetry without a retry.
                throw ApiException(
                    userFacingMessage(body, "Could not change password"),
                    response.status.value,
                    body.code,
                )
            }
        }
    }

    /** GET /user/notifications — the user's inbox. */
    suspend fun fetchNotifications(token: String, limit: Int = 50): NotificationsResponse =
        withEndpointRetry {
            // limit goes straight into the query string and defaults to 50.
            http.get("${base()}/user/notifications?limit=$limit") {
                bearerAuth(this, token)
            }.body()
        }

    /** Long-lived SSE subscription to the notification stream.
     *
     *  Each frame carries an `event:` line and a `data:` line and ends with a
     *  blank line; the handler gets the event name and its data.
     *
     *  Reconnects after every drop with linear backoff (capped at 30 s); after
     *  two failures in a row the resolved endpoint is invalidated. A 401 reports
     *  `session_expired` to the handler and stops watching. */
    suspend fun watchNotifications(
        token: String,
        eventHandler: (event: String, data: String) -> Unit,
    ) {
        // Counts consecutive failed or ended connections; it restarts at 0 as soon as a response
        // arrives.
        var failures = 0
        while (true) {
            try {
                // prepareGet with execute keeps the response open while the lambda reads it,
                // instead of loading the whole body first.
                http.prepareGet("${base()}/user/notifications/stream") {
                    bearerAuth(this, token)
                    header(HttpHeaders.Accept, "text/event-stream")
                }.execute { response ->
                    failures = 0
                    val channel = response.bodyAsChannel()
                    var event: String? = null
                    var data: String? = null
                    // Reads until the server closes the stream; a null line from readUTF8Line also
                    // ends the read.
                    while (!channel.isClosedForRead) {
                        val line = channel.readUTF8Line() ?: break
                        when {
                            // A blank line ends a frame. The frame is delivered only if a data
                            // line was seen, under the name message when no event line came, and
                            // then both fields are cleared. A frame still open when the stream
                            // ends is dropped.
                            line.isEmpty() -> {
                                data?.let { eventHandler(event ?: "message", it) }
                                event = null
                                data = null
                            }
                            // A later event line in the same frame replaces the earlier one.
                            line.startsWith("event:") -> event = line.removePrefix("event:").trim()
                            // Each data line replaces the previous one, so a frame with several
                            // data lines delivers only the last. Other lines, such as id lines or
                            // comments, are ignored.
                            line.startsWith("data:") -> data = line.removePrefix("data:").trim()
                        }
                    }
                }
            } catch (_: UnauthorizedException) {
                // The name matches EVENT_SESSION_EXPIRED, and the handler gets an empty data
                // string.
                eventHandler("session_expired", "")
                return
            } catch (t: CancellationException) {
                throw t
            } catch (_: Throwable) {
            }
            // Reached after any other failure and also after the stream ends normally, so a closed
            // stream is reopened as well.
            failures++
            if (failures >= 2) {
                EndpointResolver.invalidate()
                failures = 0
            }
            // Trace: the first failure sets failures to 1 and waits 5 s. The second reaches 2,
            // invalidates the endpoint and resets the count to 0, and coerceAtLeast(1) makes that
            // wait 5 s too.
            delay(minOf(5_000L * failures.coerceAtLeast(1), 30_000L))
        }
    }

    /** POST /user/notifications/read-all — mark every notification read.
     *  Failures are ignored. */
    suspend fun markNotificationsRead(token: String) {
        // No withEndpointRetry: a network failure or HTTP error ends in runCatching and never
        // reaches the caller.
        runCatching {
            http.post("${base()}/user/notifications/read-all") {
                bearerAuth(this, token)
            }
        }
    }

    suspend fun register(
        email: String,
        password: String,
        fullName: String,
        phoneNumber: String? = null,
        country: String? = null,
        referralCode: String? = null,
        preferredLanguage: String? = null,
    ) =
        withEndpointRetry(retryOnConnectFailure = false) {
            // Normalizing example: country " de " becomes DE, a blank referral code becomes null,
            // and preferredLanguage "EN " becomes en. Password and phone number are sent
            // unchanged.
            http.post("${base()}/supabase/register") {
                contentType(ContentType.Application.Json)
                setBody(
                    RegisterBody(
                        email = email.trim(),
                        password = password,
                        full_name = fullName.trim(),
                        phone_number = phoneNumber,
                        country = country?.trim()?.uppercase(),
                        referral_code = referralCode?.trim()?.ifBlank { null },
                        preferred_language = preferredLanguage?.trim()?.lowercase(),
                    ),
                )
            }.body<LoginResponse>()
        }

    suspend fun previewPromo(code: String) = withEndpointRetry {
        // The trimmed code is placed directly into the query string.
        http.get("${base()}/payments/promo/preview?code=${code.trim()}").body<PromoPreview>()
    }

    /** Fetch the list of nodes. */
    suspend fun fetchNodes(token: String): List<VpnNode> = withEndpointRetry {
        http.get("${base()}/nodes") {
            bearerAuth(this, token)
        }.body()
    }

    /** Report one connection attempt for a config to POST /vpn-configs/{id}/attempt. */
    suspend fun reportConnectionAttempt(
        configId: String,
        transport: String,
        attemptOrder: Int,
        succeeded: Boolean,
        failureReason: String?,
        durationMs: Int,
        token: String,
        probeUrl: String? = null,
        probePassed: Boolean? = null,
        probeMs: Int? = null,
    ) {
        // Best-effort: failures are swallowed.
        runCatching {
            // One attempt only. X-Device-Id is added only while deviceId is set.
            http.post("${base()}/vpn-configs/$configId/attempt") {
                bearerAuth(this, token)
                deviceIdHeader(this)
                contentType(ContentType.Application.Json)
                setBody(
                    ConnectionAttemptBody(
                        transport = transport,
                        attemptOrder = attemptOrder,
                        succeeded = succeeded,
                        failureReason = failureReason,
                        durationMs = durationMs,
                        probeUrl = probeUrl,
                        probePassed = probePassed,
                        probeMs = probeMs,
                    ),
                )
            }
        }
    }

    /**
     * One attempt per call; any failure, HTTP errors included, is swallowed.
     */
    suspend fun heartbeat(token: String) {
        runCatching {
            http.post("${base()}/users/heartbeat") {
                bearerAuth(this, token)
            }
        }
    }

    /** Fetch all active VPN configs for the user. */
    suspend fun fetchConfigs(token: String): List<VpnConfig> = withEndpointRetry {
        http.get("${base()}/vpn-configs") {
            bearerAuth(this, token)
        }.body()
    }

    /** Fetch one config's ordered route chain. A 404 without an error code
     *  falls back to a single Reality route built from [fetchConfigUri]. */
    suspend fun fetchConfigRoutes(
        token: String,
        nodeName: String,
        protocol: String? = null,
    ): ConfigRoutesResponse {
        try {
            // A 404 reaches the catch below directly, because withEndpointRetry rethrows
            // ApiException without a retry.
            return withEndpointRetry {
                http.get("${base()}/vpn-configs/$nodeName/routes") {
                    bearerAuth(this, token)
                    // parameter() skips a null value, so without protocol the query carries no
                    // protocol key.
                    parameter("protocol", protocol)
                }.body<ConfigRoutesResponse>()
            }
        } catch (e: ApiException) {
            // An ApiException without a status is rethrown unchanged. Only a 404 with no error
            // code falls through to the URI fallback; a 404 that carries a code is rethrown.
            val status = e.status ?: throw e
            if (status != 404 || e.code != null) {
                throw e
            }
        }

        // A second request with its own retry. Its single VLESS URI becomes route reality with
        // order 0 and keeps the config's label and protocol.
        val config = fetchConfigUri(token, nodeName)
        return ConfigRoutesResponse(
            label = config.label,
            protocol = config.protocol,
            routes = listOf(
                ConfigRoute("reality", config.uri, 0),
            ),
        )
    }

    /** Fetch one config's VLESS URI. */
    suspend fun fetchConfigUri(
        token: String,
        nodeName: String,
    ): ConfigUriResponse = withEndpointRetry {
        http.get("${base()}/vpn-configs/${nodeName}/uri") {
            bearerAuth(this, token)
            // fresh=true is sent on every call.
            parameter("fresh", true)
        }.body()
    }

    /** Traceroute probe targets for a node. */
    suspend fun fetchConnectionTestTargets(
        token: String,
        nodeName: String?,
    ): ConnectionTestTargetsResponse? = withEndpointRetry {
        http.get("${base()}/vpn-configs/test-targets") {
            bearerAuth(this, token)
            // With a null nodeName the query carries no node_name, because parameter() skips null
            // values.
            parameter("node_name", nodeName)
        }.body()
    }

    /** Live probe latency snapshot. Returns an empty list on failure. */
    suspend fun fetchConnectionProbes(token: String): List<ConnectionProbe> = runCatching {
        // Not retried. Any failure gives an empty list, which looks the same as a server that
        // answered with [].
        http.get("${base()}/connection-probes") {
            bearerAuth(this, token)
        }.body<List<ConnectionProbe>>()
    }.getOrDefault(emptyList())

    /**
     * Unlike the other reports, this one gets the endpoint retry first, and runCatching then hides
     * whatever the second attempt throws.
     */
    suspend fun logVpnConnect(nodeName: String, protocol: String, token: String) {
        // Best-effort: errors on this call are swallowed
        runCatching {
            withEndpointRetry {
                http.post("${base()}${USERS_PATH}/vpn-connect") {
                    bearerAuth(this, token)
                    contentType(ContentType.Application.Json)
                    setBody(VpnConnectBody(nodeName = nodeName, protocol = protocol))
                }
            }
        }
    }

    @Serializable
    private data class RenameBody(val device_name: String)

    @Serializable
    private data class RegisterDeviceBody(
        val device_id: String,
        val device_name: String,
        val platform: String,
        val app_version: String,
    )

    suspend fun listDevices(token: String, nodeName: String): DeviceListPayload = withEndpointRetry {
        val r = http.get("${base()}/devices") { bearerAuth(this, token) }
        /**
         * Accepts two shapes: an object with devices and limits, or a bare array. When the object
         * form can't be converted, the same response is decoded again as the device list alone,
         * and the other fields keep DeviceListResponse's defaults.
         */
        val list: DeviceListResponse = try {
            r.body()
        } catch (_: NoTransformationFoundException) {
            DeviceListResponse(devices = r.body())
        } catch (_: ContentConvertException) {
            DeviceListResponse(devices = r.body())
        }
        /**
         * A missing device_limit means a limit of 2.
         */
        val effectiveLimit = list.device_limit ?: 2
        DeviceListPayload(
            devices = list.devices,
            deviceLimit = effectiveLimit,
            currentUsers = list.current_users,
            threeIpBlocked = list.three_ip_blocked,
            nodeChoosingBlocked = list.node_choosing_blocked,
        )
    }

    suspend fun revokeDevice(token: String, remoteDeviceId: String) {
        withEndpointRetry {
            // The remote id goes into the path exactly as given.
            http.delete("${base()}/devices/$remoteDeviceId") {
                bearerAuth(this, token)
            }
        }
    }

    suspend fun renameDevice(token: String, remoteDeviceId: String, deviceName: String) {
        withEndpointRetry {
            http.patch("${base()}/devices/$remoteDeviceId/name") {
                bearerAuth(this, token)
                contentType(ContentType.Application.Json)
                setBody(RenameBody(device_name = deviceName))
            }
        }
    }

    suspend fun registerDevice(token: String, did: String, deviceName: String, platform: String, appVersion: String): DeviceRegisterPayload {
        return withEndpointRetry {
            val r = http.post("${base()}/devices") {
                bearerAuth(this, token)
                contentType(ContentType.Application.Json)
                setBody(
                    RegisterDeviceBody(
                        device_id = did,
                        device_name = deviceName,
                        platform = platform,
                        app_version = appVersion,
                    ),
                )
            }
            // A null body or a missing ok counts as success; only an explicit ok=false is a
            // failure. locked is true only when the server sends true.
            val reg = r.body<DeviceRegisterResponse?>()
            DeviceRegisterPayload(
                ok = reg?.ok != false,
                deviceLimit = reg?.device_limit,
                accessToken = reg?.access_token,
                locked = reg?.locked == true,
            )
        }
    }

    /**
     * Returns the raw HttpResponse for the caller to decode. Only connect failures are retried.
     */
    suspend fun generateSlot(token: String) = withEndpointRetry(retryOnConnectFailure = false) {
        http.post("${base()}/slots") {
            bearerAuth(this, token)
        }
    }

    suspend fun regenerateSlotCode(token: String, slotId: String) {
        withEndpointRetry(retryOnConnectFailure = false) {
            http.post("${base()}/slots/$slotId/regenerate") {
                bearerAuth(this, token)
            }
        }
    }

    suspend fun deleteSlot(token: String, slotId: String) {
        withEndpointRetry {
            http.delete("${base()}/slots/$slotId") {
                bearerAuth(this, token)
            }
        }
    }

    @Serializable
    private data class CreateVpnBody(val node_name: String, val protocol: String)

    /**
     * name is sent as the label field of CreateVpnConfigBody, alongside the node and subscription
     * ids.
     */
    suspend fun createVpnConfig(nodeId: String, subscriptionId: String, name: String, token: String): VpnConfig = withEndpointRetry {
        val body = http.post("${base()}/vpn-configs") {
            bearerAuth(this, token)
            contentType(ContentType.Application.Json)
            setBody(CreateVpnConfigBody(nodeId = nodeId, subscriptionId = subscriptionId, label = name))
        }.body<VpnConfig>()
        /**
         * The server answers with the config it created.
         */
        body
    }

    /**
     * Makes sure an active config exists on [exitNodeId], creating one under the subscription in
     * [status] when none does.
     */
    suspend fun ensureConfig(token: String, exitNodeId: String, status: SubscriptionStatus) {
        // Reads the full config list on each call. A config counts only if its nodeId matches and
        // isActive is true, so a config that exists on the node but is inactive still leads to a
        // new one labelled My Device.
        if (fetchConfigs(token).none { it.nodeId == exitNodeId && it.isActive }) {
            createVpnConfig(exitNodeId, status.id, "My Device", token)
        }
    }

    /**
     * Sent without a token.
     */
    suspend fun fetchAppConfig(): AppPublicConfigDto = withEndpointRetry {
        http.get("${base()}/app-config").body()
    }

    @Serializable
    private data class PushTokenBody(val token: String, val platform: String)

    /** Registers a push token for the authenticated account. */
    suspend fun registerPushToken(token: String, pushToken: String, platform: String) {
        /**
         * Two tokens meet here: token is the bearer credential, and pushToken goes in the body
         * under the key token.
         */
        withEndpointRetry {
            http.post("${base()}/accounts/push-token") {
                bearerAuth(this, token)
                contentType(ContentType.Application.Json)
                setBody(PushTokenBody(token = pushToken, platform = platform))
            }
        }
    }

    /** Fire-and-forget report to POST /client/errors with the platform, OS
     *  version and device model attached. Failures are swallowed. */
    suspend fun reportClientError(
        category: String,
        code: String,
        message: String,
        token: String,
        appVersion: String = "",
        transport: String? = null,
        nodeId: String? = null,
        context: Map<String, String> = emptyMap(),
    ) {
        // Not retried. The body adds platform android, an OS string such as Android 14 (API 34),
        // and the manufacturer and model from Build.
        runCatching {
            http.post("${base()}/client/errors") {
                bearerAuth(this, token)
                deviceIdHeader(this)
                contentType(ContentType.Application.Json)
                setBody(
                    ClientErrorBody(
                        category = category,
                        code = code,
                        message = message,
                        nodeId = nodeId,
                        platform = "android",
                        appVersion = appVersion,
                        osVersion = "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})",
                        deviceModel = "${Build.MANUFACTURER} ${Build.MODEL}",
                        transport = transport,
                        context = context,
                    ),
                )
            }
        }
    }

    /**
     * USERS_PATH is the prefix for the user endpoints.
     */
    suspend fun fetchMe(token: String): MeResponse = withEndpointRetry {
        http.get("${base()}${USERS_PATH}/me") {
            bearerAuth(this, token)
        }.body()
    }

    suspend fun fetchNotificationPreferences(token: String): NotificationPreferencesResponse =
        withEndpointRetry {
            http.get("${base()}${USERS_PATH}/me/notification-preferences") {
                bearerAuth(this, token)
            }.body()
        }

    suspend fun setNotificationPreferences(emailNotifications: Boolean, token: String) {
        withEndpointRetry {
            http.patch("${base()}${USERS_PATH}/me/notification-preferences") {
                bearerAuth(this, token)
                contentType(ContentType.Application.Json)
                setBody(NotifPrefBody(email_notifications = emailNotifications))
            }
        }
    }

    suspend fun setPreferredLanguage(token: String, language: String) {
        withEndpointRetry {
            http.patch("${base()}${USERS_PATH}/me/preferred-language") {
                bearerAuth(this, token)
                contentType(ContentType.Application.Json)
                // A plain Map body; the JSON converter writes it as an object with the single key
                // preferred_language.
                setBody(mapOf("preferred_language" to language))
            }
        }
    }

    suspend fun deleteAccount(token: String) {
        // No withEndpointRetry: one attempt, and any failure, typed or not, goes straight to the
        // caller.
        http.delete("${base()}${USERS_PATH}/me") {
            bearerAuth(this, token)
        }
    }

    suspend fun fetchPlans(): List<APIPlan> = withEndpointRetry {
        http.get("${base()}/payments/plans").body()
    }

    suspend fun plansExtras(): List<PlanExtras> = withEndpointRetry {
        http.get("${base()}/payments/plans/extras").body()
    }

    /**
     * Returns the HttpResponse without decoding it. page and pageSize are sent as the page and
     * page_size query parameters.
     */
    suspend fun paymentsHistoryDetailed(page: Int, pageSize: Int, token: String) = withEndpointRetry {
        http.get("${base()}/payments/history/detailed") {
            bearerAuth(this, token)
            parameter("page", page)
            parameter("page_size", pageSize)
        }
    }

    suspend fun fetchSubscriptionStatus(token: String): SubscriptionStatus = withEndpointRetry {
        http.get("${base()}/payments/subscriptions/status") {
            bearerAuth(this, token)
        }.body()
    }

    @Serializable
    private data class NotifPrefBody(val email_notifications: Boolean)

    @Serializable
    private data class PromoRedeemBody(val code: String)

    /**
     * Only connect failures are retried; the trimmed code goes in the JSON body.
     */
    suspend fun redeemPromo(token: String, code: String): PromoRedemptionResponse = withEndpointRetry(retryOnConnectFailure = false) {
        http.post("${base()}/payments/promo/redeem") {
            bearerAuth(this, token)
            contentType(ContentType.Application.Json)
            setBody(PromoRedeemBody(code = code.trim()))
        }.body()
    }

    @Serializable
    private data class RedeemBody(val phone: String, val pin: String)

    @Serializable
    private data class TransferBody(val old_device_id: String, val new_device_id: String, val new_device_name: String, val new_device_platform: String)

    @Serializable
    private data class DeviceRedeemBody(val phone: String, val pin: String, val old_device_id: String)

    suspend fun redeemCode(
        deviceToken: String,
        phone: String,
        pin: String,
        deviceId: String,
        deviceName: String,
        platform: String,
    ) {
        withEndpointRetry(retryOnConnectFailure = false) {
            // The phone number is sent URL-encoded.
            val encodedPhone = java.net.URLEncoder.encode(phone, "UTF-8")
            // deviceToken is sent twice: in the query as device_token and as the bearer token.
            http.post("${base()}/loopserver/redeem?device_token=$deviceToken") {
                bearerAuth(this, deviceToken)
                contentType(ContentType.Application.Json)
                setBody(RedeemBody(phone = encodedPhone, pin = pin))
            }
        }
    }

    suspend fun redeemDeviceCode(
        deviceToken: String,
        phone: String,
        pin: String,
        deviceId: String,
        deviceName: String,
        platform: String,
    ) {
        withEndpointRetry(retryOnConnectFailure = false) {
            val encodedPhone = java.net.URLEncoder.encode(phone, "UTF-8")
            // Same request shape as redeemCode, with old_device_id taken from deviceId.
            http.post("${base()}/loopserver/redeem-device?device_token=$deviceToken") {
                bearerAuth(this, deviceToken)
                contentType(ContentType.Application.Json)
                setBody(DeviceRedeemBody(phone = encodedPhone, pin = pin, old_device_id = deviceId))
            }
        }
    }

    suspend fun transferDevice(
        deviceToken: String,
        oldDeviceId: String,
        newDeviceId: String,
        newDeviceName: String,
        newDevicePlatform: String,
    ) = withEndpointRetry(retryOnConnectFailure = false) {
        // All four device fields go in the body. The token is sent both as a query parameter and
        // as the bearer header.
        http.post("${base()}/loopserver/transfer?device_token=$deviceToken") {
            bearerAuth(this, deviceToken)
            contentType(ContentType.Application.Json)
            setBody(TransferBody(old_device_id = oldDeviceId, new_device_id = newDeviceId, new_device_name = newDeviceName, new_device_platform = newDevicePlatform))
        }
    }

    suspend fun requestPasswordReset(email: String) {
        withEndpointRetry(retryOnConnectFailure = false) {
            val response = http.post("${base()}/supabase/password/forgot") {
                // Statuses are read below, so the validator must not throw on them first.
                expectSuccess = false
                contentType(ContentType.Application.Json)
                setBody(ForgotBody(email.trim()))
            }
            if (response.status.value == 404) {
                // On 404, try the hyphenated route.
                val alias = http.post("${base()}/supabase/password-forgot") {
                    expectSuccess = false
                    contentType(ContentType.Application.Json)
                    setBody(ForgotBody(email.trim()))
                }
                // The alias's error is thrown as an ApiException, which passes through
                // withEndpointRetry. If that error body fails to parse, the conversion error is
                // rethrown as well, because retryOnConnectFailure is false and the error is not a
                // connect failure.
                if (alias.status.value >= 400) {
                    val body = alias.body<ApiErrorBody>()
                    throw ApiException(
                        userFacingMessage(body, "Could not request password reset"),
                        alias.status.value,
                        body.code,
                    )
                }
                // Ends the block once the alias answers below 400, so the first response is not
                // checked.
                return@withEndpointRetry
            }
            // Any other status of 400 or above from the first route, for example 400 or 500, is
            // raised the same way.
            if (response.status.value >= 400) {
                val body = response.body<ApiErrorBody>()
                throw ApiException(
                    userFacingMessage(body, "Could not request password reset"),
                    response.status.value,
                    body.code,
                )
            }
        }
    }

    suspend fun resetPassword(email: String, code: String, newPassword: String) {
        withEndpointRetry(retryOnConnectFailure = false) {
            // expectSuccess stays on here, so errors arrive as the validator's typed exceptions.
            http.post("${base()}/supabase/password/reset") {
                contentType(ContentType.Application.Json)
                setBody(ResetBody(email.trim(), code.trim(), newPassword))
            }
        }
    }

    suspend fun resendVerification(email: String) {
        withEndpointRetry(retryOnConnectFailure = false) {
            val response = http.post("${base()}/supabase/resend-verification") {
                // Statuses are read below, so the validator must not throw on them first.
                expectSuccess = false
                contentType(ContentType.Application.Json)
                setBody(ResendBody(email.trim()))
            }
            // Example: a 429 throws ApiException, and a 404 returns normally.
            if (response.status.value >= 400 && response.status.value != 404) {
                val body = response.body<ApiErrorBody>()
                throw ApiException(
                    userFacingMessage(body, "Could not resend verification"),
                    response.status.value,
                    body.code,
                )
            }
            // A 404 is treated as success.
        }
    }

    @Serializable
    private data class SsoTokenRequest(val provider: String)

    /**
     * Must stay public, since the public createSsoToken returns it. Both fields default to null,
     * so either may be missing from the response.
     */
    @Serializable
    data class SsoTokenResponse(
        val token: String? = null,
        val error: String? = null,
    )

    /**
     * Prefix for the user endpoints that are built with it; heartbeat writes /users into its URL
     * directly.
     */
    private const val USERS_PATH = "/users"
}
