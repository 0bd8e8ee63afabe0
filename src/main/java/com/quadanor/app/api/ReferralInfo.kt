package com.quadanor.app.api

import kotlinx.serialization.Serializable

/**
 * Referral program payload: the referral code, share link and share message,
 * reward/welcome details, holding days, the earn flag, running stats, recent
 * referrals, and the apply-code flag with its deadline.
 */
@Serializable
data class ReferralInfo(
    val enabled: Boolean = false,
    val code: String? = null,
    val link: String? = null,
    val shareText: String? = null,
    val reward: ReferralReward? = null,
    val welcome: ReferralWelcome? = null,
    val holdingDays: Int? = null,
    val canEarn: Boolean = false,
    val stats: ReferralStats = ReferralStats(),
    val recent: List<ReferralRecent> = emptyList(),
    val canApply: Boolean = false,
    val applyUntil: String? = null,
)
