/*
 * Serializable request body carrying the single new name for renaming a device.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class RenameDeviceBody(val name: String)
