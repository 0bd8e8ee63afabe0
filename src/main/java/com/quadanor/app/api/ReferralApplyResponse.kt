/*
 * Serializable response; when decoded input omits a field, applied becomes false and welcome null.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class ReferralApplyResponse(
    val applied: Boolean = false,
    val welcome: ReferralWelcome? = null,
)
