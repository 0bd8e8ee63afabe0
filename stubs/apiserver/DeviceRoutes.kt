// Replacement for the app's HTTP API server, for runs and tests on this machine: devices under the plan's
// device limit, "bound elsewhere" and transfer, revocation, share-code slots and their redemption, push tokens.
package apiserver

import java.time.Instant
import kotlinx.serialization.json.JsonObject

/**
 * Registers [fingerprint] on [user]: an active device of the user is refreshed; one active on another
 * account is refused as bound elsewhere; a new one needs a free seat; a device revoked during [session]
 * stays revoked until a fresh sign-in.
 */
internal fun Store.registerDevice(
    user: User, fingerprint: String, name: String?, platform: String, model: String?, appVersion: String?,
    session: Session? = null,
): Device = synchronized(this) {
    val mine = devices.values.filter { it.fingerprint == fingerprint && (it.userId == user.id || it.redeemedBy == user.id) }
        .maxByOrNull { it.lastSeenAt }
    val other = devices.values.firstOrNull {
        it.fingerprint == fingerprint && it.status == "active" && it.userId != user.id && it.redeemedBy != user.id
    }
    if (mine?.status != "active" && other != null) {
        throw ApiError(
            409, "device_bound_elsewhere", "This device is linked to another account.",
            code = "DEVICE_BOUND_ELSEWHERE", boundEmailMasked = users[other.userId]?.email?.let(::maskEmail),
        )
    }
    val revokedAt = mine?.revokedAt
    if (mine?.status == "revoked" && session != null && revokedAt != null && session.createdAt.isBefore(revokedAt)) {
        throw ApiError(403, "device_revoked", "This device was removed from the account. Sign in again.")
    }
    if (mine?.status != "active" && remainingCapacity(user) <= 0) {
        throw ApiError(403, "device_limit_reached", "Device limit reached. Remove a device to add this one.")
    }
    val device = mine ?: Device(id(), user.id, fingerprint, name ?: model ?: "Android device", platform).also { devices[it.id] = it }
    device.status = "active"
    device.revokedAt = null
    name?.takeIf { it.isNotBlank() }?.let { device.name = it }
    model?.let { device.model = it }
    appVersion?.let { device.appVersion = it }
    device.lastSeenAt = Instant.now()
    log("device_register", user.email, "${device.id} $fingerprint")
    device
}

/** Devices the user signs in on: its own and those that joined another account through a slot. */
internal fun Store.devicesOf(user: User) = devices.values.filter { it.userId == user.id || it.redeemedBy == user.id }

/** The device a config call comes from: the `X-Device-Id` one, or any active device of the user. */
internal fun Store.requireDevice(c: Call): Device {
    val user = c.user
    val header = c.header("X-Device-Id")
    val device = if (header != null) devicesOf(user).firstOrNull { it.id == header } else devicesOf(user).firstOrNull { it.status == "active" }
    if (device?.status == "revoked") throw ApiError(403, "device_revoked", "This device was removed from the account.")
    return device ?: throw ApiError(403, "device_required", "Register this device first.")
}

/** A device as the app decodes `DeviceDto`; [current] when the call itself registered it. */
internal fun Store.deviceJson(d: Device, c: Call, current: Boolean = false): JsonObject = obj(
    "id" to d.id, "name" to d.name, "platform" to d.platform, "model" to d.model, "status" to d.status,
    "isCurrent" to (current || d.fingerprint == c.header("X-Device-Fingerprint") || d.id == c.header("X-Device-Id")),
    "lastSeenAt" to d.lastSeenAt, "createdAt" to d.createdAt, "viaSlotCode" to d.viaSlotCode,
)

internal fun Store.slotJson(s: Slot): JsonObject {
    val device = s.deviceId?.let { devices[it] }
    return obj(
        "id" to s.id, "code" to s.code, "codeStatus" to if (device != null) "bound" else "unbound",
        "deviceId" to device?.id, "deviceName" to device?.name,
        "redeemedByEmail" to device?.redeemedBy?.let { users[it]?.email }, "createdAt" to s.createdAt,
    )
}

private fun Store.ownDevice(c: Call): Device {
    val user = c.user
    val id = c.params.getValue("id")
    // The owner of a slot may also revoke the device that joined through it.
    return devices[id]?.takeIf { it.userId == user.id || it.redeemedBy == user.id } ?: throw ApiError(404, "device_not_found", "Device not found.")
}

private fun Store.ownSlot(c: Call): Slot =
    slots[c.params.getValue("id")]?.takeIf { it.ownerId == c.user.id } ?: throw ApiError(404, "slot_not_found", "Slot not found.")

internal fun ApiServer.deviceRoutes() {
    route("GET", "/devices") { c ->
        val user = c.user
        obj(
            "devices" to store.devicesOf(user).filter { it.status == "active" }.sortedBy { it.createdAt }.map { store.deviceJson(it, c) },
            "maxDevices" to store.deviceLimit(user),
            "extraSlots" to store.slots.values.filter { it.ownerId == user.id }.sortedBy { it.createdAt }.map { store.slotJson(it) },
            "remainingCapacity" to store.remainingCapacity(user),
        )
    }

    route("POST", "/devices/register") { c ->
        val d = store.registerDevice(
            c.user, c.need("fingerprint"), c.str("name"), c.str("platform") ?: "android", c.str("model"), c.str("appVersion"), c.session,
        )
        obj("device" to store.deviceJson(d, c, current = true), "enforcement" to "ok")
    }

    // Moves a device bound to another account onto this one; the other account sees it revoked.
    route("POST", "/devices/transfer") { c ->
        val user = c.user
        val fingerprint = c.need("fingerprint")
        store.devices.values.filter { it.fingerprint == fingerprint && it.status == "active" && it.userId != user.id && it.redeemedBy != user.id }
            .forEach { store.revokeDevice(it); store.log("device_transfer", user.email, "${it.id} from ${store.users[it.userId]?.email}") }
        val d = store.registerDevice(user, fingerprint, c.str("name"), c.str("platform") ?: "android", c.str("model"), c.str("appVersion"))
        obj("device" to store.deviceJson(d, c, current = true), "enforcement" to "ok")
    }

    route("DELETE", "/devices/{id}") { c ->
        val d = store.ownDevice(c)
        store.revokeDevice(d)
        store.log("device_revoke", c.user.email, d.id)
        obj("ok" to true)
    }

    route("PATCH", "/devices/{id}/name") { c ->
        val d = store.ownDevice(c)
        d.name = c.need("device_name").trim()
        store.deviceJson(d, c)
    }

    route("POST", "/accounts/push-token") { c ->
        val user = c.user
        val token = c.need("token")
        if (token !in user.pushTokens) user.pushTokens += token
        store.log("push_token", user.email, c.str("platform") ?: "")
        obj("ok" to true)
    }

    // A slot holds one seat of the plan for a device of someone else, who joins with its share code.
    route("POST", "/slots") { c ->
        val user = c.user
        if (store.remainingCapacity(user) <= 0) {
            throw ApiError(403, "device_limit_reached", "No free device seats left on your plan.")
        }
        val slot = Slot(store.id(), user.id, store.newShareCode())
        store.slots[slot.id] = slot
        store.log("slot_create", user.email, slot.id)
        obj("slot" to store.slotJson(slot), "remainingCapacity" to store.remainingCapacity(user), "message" to "Share this code with the device you want to add.")
    }

    route("POST", "/slots/{id}/regenerate") { c ->
        val slot = store.ownSlot(c)
        if (slot.deviceId != null) throw ApiError(409, "slot_redeemed", "This code was already used; revoke the device to free the seat.")
        slot.code = store.newShareCode()
        obj("slot" to store.slotJson(slot), "remainingCapacity" to store.remainingCapacity(c.user))
    }

    route("DELETE", "/slots/{id}") { c ->
        val slot = store.ownSlot(c)
        slot.deviceId?.let { store.devices[it] }?.let(store::revokeDevice)
        store.slots.remove(slot.id)
        obj("ok" to true, "remainingCapacity" to store.remainingCapacity(c.user))
    }

    // Redeeming a share code puts this device on the slot owner's plan.
    route("POST", "/codes/redeem") { c ->
        val user = c.user
        val code = c.need("code").uppercase().filter { it.isLetterOrDigit() }
        val slot = store.slots.values.firstOrNull { it.code == code }
            ?: throw ApiError(404, "invalid_code", "This code is not valid.")
        val owner = store.users[slot.ownerId] ?: throw ApiError(404, "invalid_code", "This code is not valid.")
        if (owner.id == user.id) throw ApiError(400, "own_code", "This code belongs to your own account.")
        if (slot.deviceId != null) throw ApiError(409, "code_used", "This code was already used.")
        val fingerprint = c.need("fingerprint")
        val bound = store.devices.values.firstOrNull { it.fingerprint == fingerprint && it.status == "active" }
        if (bound != null && bound.userId != user.id) {
            throw ApiError(409, "device_bound_elsewhere", "This device is linked to another account.",
                code = "DEVICE_BOUND_ELSEWHERE", boundEmailMasked = store.users[bound.userId]?.email?.let(store::maskEmail))
        }
        // The device leaves the redeeming account's own seats for the owner's slot.
        bound?.let { it.status = "revoked"; it.revokedAt = null }
        val d = Device(store.id(), owner.id, fingerprint, c.str("model") ?: "Android device", c.str("platform") ?: "android")
        d.model = c.str("model"); d.appVersion = c.str("appVersion"); d.viaSlotCode = code; d.redeemedBy = user.id
        store.devices[d.id] = d
        slot.deviceId = d.id
        store.log("slot_redeem", user.email, "${slot.id} of ${owner.email}")
        obj("ok" to true, "device" to store.deviceJson(d, c), "slot" to store.slotJson(slot))
    }
}

internal fun Store.newShareCode(): String {
    var code: String
    do code = randomCode(Store.SHARE_ALPHABET, 12) while (slots.values.any { it.code == code })
    return code
}
