package com.quadanor.app.api

import kotlinx.serialization.Serializable

/** Wallet balance in cents, its currency and the ledger items; `total` is the item count reported alongside. */
@Serializable
data class WalletResponse(
    val balanceCents: Long = 0,
    val currency: String = "usd",
    val total: Int = 0,
    val items: List<WalletItem> = emptyList(),
)
