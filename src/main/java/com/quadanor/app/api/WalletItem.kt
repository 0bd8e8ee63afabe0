/*
 * Serializable wallet entry; every field has a default, so decoding tolerates any missing field.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class WalletItem(
    val id: Long = 0,
    val type: String = "",
    val amountCents: Long = 0,
    val balanceAfterCents: Long? = null,
    val note: String? = null,
    val createdAt: String? = null
)
