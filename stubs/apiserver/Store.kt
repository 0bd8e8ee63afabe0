// Replacement for the app's HTTP API server, for runs and tests on this machine: its in-memory state, the seed
// file it starts from, and the rules shared by several endpoints (sessions, subscriptions, device capacity,
// the event streams).
package apiserver

import java.io.File
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Duration
import java.time.Instant
import java.util.Timer
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicLong
import kotlin.concurrent.schedule
import kotlinx.serialization.json.Json as KJson
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal val Json = KJson { ignoreUnknownKeys = true; isLenient = true }

/** Builds a JSON object from Kotlin values; null values are left out. */
internal fun obj(vararg pairs: Pair<String, Any?>): JsonObject =
    JsonObject(pairs.filter { it.second != null }.associate { it.first to json(it.second) })

internal fun json(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Instant -> JsonPrimitive(v.toString())
    is Iterable<*> -> JsonArray(v.map(::json))
    is Map<*, *> -> JsonObject(v.entries.associate { it.key.toString() to json(it.value) })
    else -> JsonPrimitive(v.toString())
}

internal fun JsonObject.s(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull
internal fun JsonObject.i(key: String): Int? = (this[key] as? JsonPrimitive)?.intOrNull
internal fun JsonObject.b(key: String): Boolean? = (this[key] as? JsonPrimitive)?.booleanOrNull

internal class User(val id: String, var email: String, var passwordHash: String?, var fullName: String?) {
    val createdAt: Instant = Instant.now()
    var verified = false
    var isAdmin = false
    var isReseller = false
    var mustChangePassword = false
    var disabled = false
    var language = "en"
    var emailNotifications = true
    var subscription: Subscription? = null
    var referralCode = ""
    var referredBy: String? = null
    var referredAt: Instant? = null
    val wallet = CopyOnWriteArrayList<JsonObject>()
    val payments = CopyOnWriteArrayList<JsonObject>()
    val promos = CopyOnWriteArrayList<JsonObject>()
    val pushTokens = CopyOnWriteArrayList<String>()
}

internal class Subscription(val id: String, val planId: String, val startedAt: Instant, var expiresAt: Instant) {
    var dataUsedBytes = 0L
    var expiryAnnounced = false
}

internal class Session(val token: String, val refresh: String, val userId: String, var expiresAt: Instant) {
    val createdAt: Instant = Instant.now()
}

internal class Device(val id: String, var userId: String, val fingerprint: String, var name: String, var platform: String) {
    val createdAt: Instant = Instant.now()
    var model: String? = null
    var appVersion: String? = null
    var status = "active"
    var lastSeenAt: Instant = createdAt
    var viaSlotCode: String? = null
    /** The account signed in on a device that joined through another account's slot. */
    var redeemedBy: String? = null
    /** Sessions started before this cannot bring the device back; a fresh sign-in can. */
    var revokedAt: Instant? = null
}

internal class Slot(val id: String, val ownerId: String, var code: String) {
    val createdAt: Instant = Instant.now()
    var deviceId: String? = null
}

internal class Config(val id: String, val userId: String, val nodeId: String, val protocol: String, val label: String) {
    val uuid: String = UUID.randomUUID().toString()
    val createdAt: Instant = Instant.now()
}

internal class Note(val id: Long, val userId: String, val type: String, val title: String, val body: String) {
    val createdAt: Instant = Instant.now()
    var isRead = false
}

internal class IssuedCode(val email: String, val kind: String, val code: String, val expiresAt: Instant)

/** One recorded request or server event; [data] is what the request sent. */
class LogEntry(val kind: String, val email: String?, val data: String, val at: Instant = Instant.now()) {
    override fun toString() = "$at $kind ${email ?: "-"} $data"
}

internal class Store(seedFile: File) {
    private val random = SecureRandom()
    private val seed: JsonObject = Json.parseToJsonElement(
        seedFile.takeIf { it.isFile }?.readText() ?: error("seed file ${seedFile.absolutePath} not found"),
    ).jsonObject

    val users = ConcurrentHashMap<String, User>()
    val sessions = ConcurrentHashMap<String, Session>()
    val devices = ConcurrentHashMap<String, Device>()
    val slots = ConcurrentHashMap<String, Slot>()
    val configs = ConcurrentHashMap<String, Config>()
    val notes = CopyOnWriteArrayList<Note>()
    private val codes = CopyOnWriteArrayList<IssuedCode>()
    private val records = CopyOnWriteArrayList<LogEntry>()
    private val streams = ConcurrentHashMap<String, CopyOnWriteArrayList<LinkedBlockingQueue<String>>>()
    private val noteIds = AtomicLong(1)
    private val timer = Timer("apiserver-timer", true)

    /** Base URL of the running server, for links and probe URLs it hands out (always loopback). */
    @Volatile var base = "http://127.0.0.1"

    val tokenTtl: Duration = Duration.ofSeconds(seed.i("tokenTtlSeconds")?.toLong() ?: 86_400)
    val defaultDeviceLimit = seed.i("defaultDeviceLimit") ?: 2
    val nodes: List<JsonObject> = seed.list("nodes")
    val plans: List<JsonObject> = seed.list("plans")
    val promoCodes: List<JsonObject> = seed.list("promoCodes")
    val probes: List<JsonObject> = seed.list("connectionProbes")
    val referral: JsonObject = seed["referral"] as? JsonObject ?: JsonObject(emptyMap())
    val appConfig: JsonObject = seed["appConfig"] as? JsonObject ?: JsonObject(emptyMap())

    init {
        seed.list("activationCodes").forEach { codes += IssuedCode(it.s("email") ?: "", "activation", it.s("code")!!, Instant.MAX) }
        // Seeded users are how a run starts with an account; none starts with a subscription (billing answers unpaid).
        seed.list("users").forEach { u ->
            val user = createUser(u.s("email")!!, u.s("password"), u.s("fullName"))
            user.verified = u.b("verified") ?: true
            user.isAdmin = u.b("isAdmin") ?: false
            user.isReseller = u.b("isReseller") ?: false
            user.mustChangePassword = u.b("mustChangePassword") ?: false
            user.disabled = u.b("disabled") ?: false
            user.payments += (u["payments"] as? JsonArray)?.map { it.jsonObject } ?: emptyList()
            user.wallet += (u["wallet"] as? JsonArray)?.map { it.jsonObject } ?: emptyList()
        }
        // Subscriptions that run out while a user is listening are announced once, as the real server does.
        timer.schedule(1_000, 1_000) { announceExpiries() }
    }

    private fun JsonObject.list(key: String) = (this[key] as? JsonArray)?.map { it.jsonObject } ?: emptyList()

    /** Ids are UUIDs, the shape the app finds a device id by in a `device_revoked` message. */
    fun id() = UUID.randomUUID().toString()

    fun randomCode(alphabet: String, length: Int) = (1..length).map { alphabet[random.nextInt(alphabet.length)] }.joinToString("")

    fun hash(user: String, password: String): String =
        MessageDigest.getInstance("SHA-256").digest("$user:$password".toByteArray()).joinToString("") { "%02x".format(it) }

    // ── Users and sessions ──────────────────────────────────────────────────

    fun userByEmail(email: String): User? = users.values.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }

    fun createUser(email: String, password: String?, fullName: String?): User {
        val user = User(id(), email.trim().lowercase(), null, fullName)
        if (password != null) user.passwordHash = hash(user.id, password)
        // Referral codes have the shape the app checks: R, then six characters without look-alikes.
        do user.referralCode = "R" + randomCode(REFERRAL_ALPHABET, 6)
        while (users.values.any { it.referralCode == user.referralCode })
        users[user.id] = user
        return user
    }

    fun newSession(user: User): Session {
        val session = Session(randomCode(HEX, 48), randomCode(HEX, 48), user.id, Instant.now().plus(tokenTtl))
        sessions[session.token] = session
        return session
    }

    /** The live session of [token]: null when unknown, expired, or its user is gone. */
    fun session(token: String?): Session? {
        val session = token?.let { sessions[it] } ?: return null
        if (Instant.now().isAfter(session.expiresAt) || users[session.userId] == null) return null
        return session
    }

    fun expireSessions(user: User) {
        sessions.values.filter { it.userId == user.id }.forEach { it.expiresAt = Instant.now().minusSeconds(1) }
        pushEvent(user, "session_expired", "")
    }

    fun deleteUser(user: User) {
        users.remove(user.id)
        sessions.values.removeIf { it.userId == user.id }
        // Its devices free their seats, also those that joined another account's slot (that owner is told).
        devices.values.filter { it.status == "active" && (it.userId == user.id || it.redeemedBy == user.id) }.forEach(::revokeDevice)
        slots.values.removeIf { it.ownerId == user.id }
        configs.values.removeIf { it.userId == user.id }
        closeStreams(user.id)
    }

    // ── Codes (password reset, e-mail verification, activation) ─────────────

    fun issueCode(email: String, kind: String): String {
        val code = if (kind == "activation") randomCode(SHARE_ALPHABET, 8) else randomCode("0123456789", 6)
        val ttl = if (kind == "activation") Instant.MAX else Instant.now().plus(Duration.ofMinutes(30))
        codes += IssuedCode(email.trim().lowercase(), kind, code, ttl)
        // Stands in for the mail the real server sends.
        log("mail", email, "$kind code $code" + if (kind == "verify") " link $base/auth/verify-email?email=$email&code=$code" else "")
        return code
    }

    fun lastCode(email: String, kind: String) =
        codes.lastOrNull { it.kind == kind && it.email.equals(email.trim(), ignoreCase = true) }?.code

    /** True when [code] is a live code of [kind] for [email]; reset and verify codes are used up by the check. */
    fun takeCode(email: String, kind: String, code: String): Boolean {
        val hit = codes.lastOrNull {
            it.kind == kind && it.code.equals(code.trim(), ignoreCase = true) &&
                (it.email.isEmpty() || it.email.equals(email.trim(), ignoreCase = true))
        } ?: return false
        if (Instant.now().isAfter(hit.expiresAt)) return false
        // An activation code stays valid: the app signs in with the stored code again after a forced logout.
        if (kind != "activation") codes.removeIf { it.kind == kind && it.email == hit.email }
        return true
    }

    fun markVerified(user: User) {
        if (user.verified) return
        user.verified = true
        pushEvent(user, "email_verified", "")
    }

    // ── Subscriptions ───────────────────────────────────────────────────────

    fun plan(id: String?) = plans.firstOrNull { it.s("id") == id }

    fun setSubscription(user: User, active: Boolean, planId: String?, days: Int) {
        val plan = plan(planId) ?: plans.firstOrNull { it.b("isTrial") != true } ?: error("no plan in the seed")
        val now = Instant.now()
        val current = user.subscription
        if (active) {
            user.subscription = Subscription(id(), plan.s("id")!!, now, now.plus(Duration.ofDays(days.toLong())))
        } else if (current != null) {
            current.expiresAt = now.minusSeconds(1)
            announceExpiry(user, current)
        } else {
            user.subscription = Subscription(id(), plan.s("id")!!, now.minus(Duration.ofDays(days.toLong())), now.minusSeconds(1))
                .also { it.expiryAnnounced = true }
        }
    }

    /** The user's own subscription, or the one of the account whose slot this user's device joined. */
    fun subscriptionOf(user: User): Subscription? {
        user.subscription?.let { if (isActive(it)) return it }
        val shared = devices.values.filter { it.redeemedBy == user.id && it.status == "active" }
            .mapNotNull { users[it.userId]?.subscription }.firstOrNull(::isActive)
        return shared ?: user.subscription
    }

    fun isActive(s: Subscription) = Instant.now().isBefore(s.expiresAt)

    fun statusJson(user: User): JsonObject {
        val sub = subscriptionOf(user)
            ?: return obj(
                "id" to "", "planId" to "", "isActive" to false, "isExpired" to false, "expiresAt" to "",
                "dataUsedBytes" to 0, "needsPurchase" to true, "isTrial" to false,
            )
        val plan = plan(sub.planId) ?: JsonObject(emptyMap())
        val now = Instant.now()
        val expired = !now.isBefore(sub.expiresAt)
        val trial = plan.b("isTrial") == true
        // A lapsed trial keeps a grace window for its banner; it still refuses service.
        val graceEnds = plan.i("trialGraceDays")?.takeIf { trial }?.let { sub.expiresAt.plus(Duration.ofDays(it.toLong())) }
        val inGrace = expired && graceEnds != null && now.isBefore(graceEnds)
        return obj(
            "id" to sub.id, "planId" to sub.planId, "planName" to plan.s("name"),
            "isActive" to !expired, "isExpired" to expired, "expiresAt" to sub.expiresAt, "startedAt" to sub.startedAt,
            "dataUsedBytes" to sub.dataUsedBytes,
            "premiumTransport" to (!expired && plan.b("premiumTransport") == true),
            "iranRelayTransport" to (!expired && plan.b("iranRelayTransport") == true),
            "inTrialGrace" to inGrace, "trialGraceEndsAt" to graceEnds?.takeIf { inGrace },
            "needsPurchase" to (expired && !inGrace), "isTrial" to trial, "autoRenew" to false,
        )
    }

    /** The active subscription's plan, or 403 when there is none (every config call needs one). */
    fun requireActivePlan(user: User): JsonObject {
        val sub = subscriptionOf(user)?.takeIf(::isActive)
            ?: throw ApiError(403, "subscription_inactive", "No active subscription. Choose a plan to continue.")
        return plan(sub.planId) ?: JsonObject(emptyMap())
    }

    private fun announceExpiries() {
        users.values.forEach { u -> u.subscription?.let { if (!isActive(it)) announceExpiry(u, it) } }
    }

    private fun announceExpiry(user: User, sub: Subscription) {
        if (sub.expiryAnnounced) return
        sub.expiryAnnounced = true
        pushEvent(user, "subscription_expired", sub.planId)
        addNote(user, "subscription_expired", "Subscription expired", "Your subscription has expired. Renew to keep using the VPN.")
    }

    /** Trial plans cut the tunnel every `disconnectIntervalMinutes`; the app then waits out the cooldown. */
    fun scheduleTrialDisconnect(user: User) {
        val sub = subscriptionOf(user)?.takeIf(::isActive) ?: return
        val plan = plan(sub.planId) ?: return
        val minutes = plan.i("disconnectIntervalMinutes")?.takeIf { plan.b("isTrial") == true } ?: return
        timer.schedule(minutes * 60_000L) {
            pushEvent(user, "trial_disconnect", (plan.i("trialCooldownSeconds") ?: 300).toString())
        }
    }

    // ── Devices ─────────────────────────────────────────────────────────────

    fun deviceLimit(user: User): Int =
        subscriptionOf(user)?.takeIf(::isActive)?.let { plan(it.planId)?.i("maxDevices") } ?: defaultDeviceLimit

    fun activeDevices(user: User) = devices.values.filter { it.userId == user.id && it.status == "active" }

    fun openSlots(user: User) = slots.values.filter { it.ownerId == user.id && it.deviceId == null }

    /** Seats left: the plan's device limit less active devices and slots whose code is not redeemed yet. */
    fun remainingCapacity(user: User) = (deviceLimit(user) - activeDevices(user).size - openSlots(user).size).coerceAtLeast(0)

    fun maskEmail(email: String): String {
        val (name, domain) = email.substringBefore('@') to email.substringAfter('@', "")
        return name.take(1) + "***" + (if (domain.isNotEmpty()) "@$domain" else "")
    }

    fun revokeDevice(device: Device) {
        device.status = "revoked"
        device.revokedAt = Instant.now()
        slots.values.filter { it.deviceId == device.id }.forEach { slots.remove(it.id) }
        // The revoked device listens on its account's stream (or on the stream of the account it joined from).
        listOfNotNull(users[device.userId], device.redeemedBy?.let { users[it] }).forEach { pushEvent(it, "device_revoked", device.id) }
    }

    // ── Notifications and the event stream ──────────────────────────────────

    fun addNote(user: User, type: String, title: String, body: String) {
        notes += Note(noteIds.getAndIncrement(), user.id, type, title, body)
    }

    fun pushEvent(user: User, event: String, data: String) {
        if (event == "admin_message") addNote(user, "admin_message", "Message from support", data)
        log("event", user.email, "$event $data")
        streams[user.id]?.forEach { it.offer("event: $event\ndata: $data\n\n") }
    }

    fun openStream(user: User): LinkedBlockingQueue<String> =
        LinkedBlockingQueue<String>().also { streams.getOrPut(user.id) { CopyOnWriteArrayList() } += it }

    fun closeStream(user: User, queue: LinkedBlockingQueue<String>) {
        streams[user.id]?.remove(queue)
    }

    private fun closeStreams(userId: String) = streams.remove(userId)?.forEach { it.offer(END_OF_STREAM) }

    fun closeStreams() {
        timer.cancel()
        streams.keys.toList().forEach(::closeStreams)
    }

    // ── Log ─────────────────────────────────────────────────────────────────

    fun log(kind: String, email: String?, data: String) {
        val entry = LogEntry(kind, email, data)
        records += entry
        println("[apiserver] $entry")
    }

    fun logs(kind: String?) = records.filter { kind == null || it.kind == kind }

    companion object {
        const val HEX = "0123456789abcdef"
        const val REFERRAL_ALPHABET = "23456789ABCDEFGHJKMNPQRSTUVWXYZ"
        const val SHARE_ALPHABET = "23456789ABCDEFGHJKMNPQRSTUVWXYZ"
        const val END_OF_STREAM = "\u0000"
    }
}
