// Replacement for the app's HTTP API server, for runs and tests on this machine: promo codes (preview, redeem,
// the user's redemptions), referrals (preview, apply, stats) and the wallet. A promo's discount is kept for a
// purchase on the billing portal; neither a promo nor a referral makes a subscription active.
package apiserver

import java.time.Duration
import java.time.Instant
import kotlinx.serialization.json.JsonObject

private fun normal(code: String) = code.filterNot { it.isWhitespace() }.uppercase()

internal fun Store.promo(code: String) = promoCodes.firstOrNull { it.s("code").equals(normal(code), ignoreCase = true) }

private fun Store.redemptions(code: String) = users.values.sumOf { u -> u.promos.count { it.s("code") == code } }

/** Why [user] cannot redeem [p] (null when it can). */
private fun Store.promoRefusal(p: JsonObject, user: User?): ApiError? {
    val code = p.s("code")!!
    if (p.i("maxRedemptions")?.let { redemptions(code) >= it } == true) return ApiError(410, "promo_exhausted", "This promo code has been used up.")
    if (user != null && user.promos.any { it.s("code") == code }) return ApiError(409, "already_redeemed", "You have already used this promo code.")
    return null
}

internal fun Store.promoPreview(code: String, user: User?): JsonObject {
    val p = promo(code) ?: return obj("code" to normal(code), "valid" to false, "error" to "invalid_code")
    val refusal = promoRefusal(p, user)
    return obj(
        "code" to p.s("code"), "kind" to p.s("kind"), "discountValue" to p["discountValue"], "value" to p["discountValue"],
        "durationMonths" to p.i("durationMonths"), "summary" to p.s("summary"),
        "valid" to (refusal?.error != "promo_exhausted"), "eligible" to (refusal == null), "error" to refusal?.error,
    )
}

internal fun Store.redeemPromo(user: User, code: String): JsonObject {
    val p = promo(code) ?: throw ApiError(404, "invalid_code", "This promo code is not valid.")
    promoRefusal(p, user)?.let { throw it }
    val r = obj(
        "id" to id(), "code" to p.s("code"), "kind" to p.s("kind"), "discountValue" to p.i("discountValue"),
        "durationMonths" to p.i("durationMonths"), "summary" to p.s("summary"), "redeemedAt" to Instant.now(), "isActive" to true,
    )
    user.promos += r
    log("promo_redeem", user.email, p.s("code")!!)
    return r
}

internal fun Store.referrerOf(code: String) = users.values.firstOrNull { it.referralCode == normal(code).replace("-", "") }

private fun Store.welcome() = obj("promoSummary" to referral.s("welcomeSummary"), "days" to referral.i("welcomeDays"))

private fun Store.applyUntil(user: User) = user.createdAt.plus(Duration.ofDays((referral.i("applyWindowDays") ?: 14).toLong()))

internal fun Store.applyReferral(user: User, code: String): JsonObject {
    val referrer = referrerOf(code) ?: throw ApiError(404, "invalid_code", "This referral code is not valid.")
    if (referrer.id == user.id) throw ApiError(400, "own_code", "You cannot use your own referral code.")
    if (user.referredBy != null) throw ApiError(409, "already_applied", "A referral code is already applied to this account.")
    if (Instant.now().isAfter(applyUntil(user))) throw ApiError(403, "apply_window_closed", "Referral codes can only be applied to new accounts.")
    user.referredBy = referrer.id
    user.referredAt = Instant.now()
    log("referral_apply", user.email, "by ${referrer.email}")
    return obj("applied" to true, "welcome" to welcome(), "summary" to referral.s("welcomeSummary"))
}

/** The `{applied, error, summary}` outcome the sign-up answer carries for a code typed on the form. */
internal fun Store.applyResult(block: () -> JsonObject): JsonObject = try {
    obj("applied" to true, "summary" to block().s("summary"))
} catch (e: ApiError) {
    obj("applied" to false, "error" to e.error)
}

internal fun ApiServer.rewardRoutes() {
    // Previews work signed out (the sign-up form); signed in, they also say whether this user may redeem.
    val optionalUser = { c: Call -> runCatching { c.user }.getOrNull() }
    route("GET", "/promo/mine") { c ->
        val mine = c.user.promos.toList()
        obj("hasPromo" to mine.isNotEmpty(), "items" to mine)
    }
    route("GET", "/promo/{code}") { c -> store.promoPreview(c.params.getValue("code"), optionalUser(c)) }
    route("POST", "/promo/{code}/redeem") { c -> store.redeemPromo(c.user, c.params.getValue("code")) }

    route("GET", "/referral/preview/{code}") { c ->
        val referrer = store.referrerOf(c.params.getValue("code"))
        if (referrer == null || store.referral.b("enabled") == false) obj("valid" to false)
        else obj("valid" to true, "code" to referrer.referralCode, "welcome" to store.welcome())
    }

    route("POST", "/referral/apply") { c -> store.applyReferral(c.user, c.need("code")) }

    route("GET", "/referral") { c ->
        val user = c.user
        val cfg = store.referral
        val referred = store.users.values.filter { it.referredBy == user.id }.sortedByDescending { it.referredAt }
        val purchased = referred.count { it.payments.isNotEmpty() }
        val earned = user.wallet.filter { it.s("type") == "referral_reward" }.sumOf { it.i("amountCents") ?: 0 }
        val link = "${store.base}/r/${user.referralCode}"
        val canApply = user.referredBy == null && Instant.now().isBefore(store.applyUntil(user))
        obj(
            "enabled" to (cfg.b("enabled") != false), "code" to user.referralCode, "link" to link,
            "shareText" to "Join me with code ${user.referralCode}: $link",
            "reward" to obj("kind" to cfg.s("rewardKind"), "value" to cfg["rewardValue"]), "welcome" to store.welcome(),
            "holdingDays" to cfg.i("holdingDays"), "canEarn" to user.verified,
            "stats" to obj("signedUp" to referred.size, "purchased" to purchased, "pending" to referred.size - purchased,
                "earnedCents" to earned, "heldCents" to 0),
            "recent" to referred.take(10).map {
                obj("email" to store.maskEmail(it.email), "status" to if (it.payments.isNotEmpty()) "purchased" else "signed_up",
                    "rewardCents" to 0, "createdAt" to it.referredAt)
            },
            "canApply" to canApply, "applyUntil" to store.applyUntil(user).takeIf { canApply },
        )
    }

    route("GET", "/wallet") { c ->
        val user = c.user
        val page = c.query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val size = (c.query["pageSize"] ?: c.query["page_size"])?.toIntOrNull()?.coerceIn(1, 100) ?: 20
        val items = user.wallet.sortedByDescending { it.s("createdAt") }
        obj("balanceCents" to user.wallet.sumOf { it.i("amountCents") ?: 0 }, "currency" to "usd", "total" to items.size,
            "items" to items.drop((page - 1) * size).take(size))
    }
}
