/*
 * Holds a device registration result: the device record plus an enforcement string, both required
 * when decoded.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class RegisterDeviceResponse(val device: DeviceDto, val enforcement: String)
