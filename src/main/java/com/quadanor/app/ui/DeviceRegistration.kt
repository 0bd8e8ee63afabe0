package com.quadanor.app.ui

/**
 * Outcome of registering this device with the server.
 */
internal sealed interface DeviceRegistration {
    /** Registered (or re-registered): [deviceId] is this device's server-assigned id. */
    data class Registered(val deviceId: String) : DeviceRegistration

    /** The device slot is held by another account: [maskedEmail] is a masked display form of
     *  that account's email, possibly null. */
    data class BoundElsewhere(val maskedEmail: String?) : DeviceRegistration

    /** The plan's device limit is reached. */
    data object LimitReached : DeviceRegistration

    /** The stored session is no longer accepted by the server. */
    data object SessionExpired : DeviceRegistration

    /** Registration failed for any other reason; [error] is the cause. */
    data class Failed(val error: Throwable) : DeviceRegistration
}
