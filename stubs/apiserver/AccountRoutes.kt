// Replacement for the app's HTTP API server, for runs and tests on this machine: accounts and sessions
// (register, sign-in by password or activation code, password reset and change, e-mail verification,
// profile settings, account deletion).
package apiserver

import kotlinx.serialization.json.JsonObject

private val EMAIL_SHAPE = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

/** The sign-in answer the app decodes as `LoginResponse`, with a fresh session. */
internal fun Store.loginJson(user: User, promo: JsonObject? = null, referral: JsonObject? = null): JsonObject {
    val session = newSession(user)
    return obj(
        "userId" to user.id, "email" to user.email, "isAdmin" to user.isAdmin, "isReseller" to user.isReseller,
        "isVerified" to user.verified, "mustChangePassword" to user.mustChangePassword,
        "tokens" to obj("accessToken" to session.token, "refreshToken" to session.refresh, "expiresAt" to session.expiresAt),
        "promo" to promo, "referral" to referral,
    )
}

private fun checkPassword(password: String) {
    if (password.length < 8) throw ApiError(400, "weak_password", "Password must be at least 8 characters.")
}

internal fun ApiServer.accountRoutes() {
    route("POST", "/supabase/login") { c ->
        val user = store.userByEmail(c.need("email"))
        if (user?.passwordHash == null || user.passwordHash != store.hash(user.id, c.need("password"))) {
            throw ApiError(400, "invalid_credentials", "Invalid email or password.")
        }
        if (user.disabled) throw ApiError(403, "account_disabled", "This account is disabled.", code = "DISABLED")
        store.log("login", user.email, "password")
        store.loginJson(user)
    }

    // Sign-in with an activation code: the code was issued for this e-mail (or for anyone, from the seed);
    // a first sign-in creates the account, and the device in the body is registered on it.
    route("POST", "/payments/auth/code-login") { c ->
        val email = c.need("email").trim()
        val code = c.need("code")
        if (!store.takeCode(email, "activation", code)) throw ApiError(400, "invalid_code", "This code is not valid for this email.")
        val user = store.userByEmail(email) ?: store.createUser(email, null, null).also { it.verified = true }
        if (user.disabled) throw ApiError(403, "account_disabled", "This account is disabled.", code = "DISABLED")
        store.registerDevice(user, c.need("device_id"), c.str("device_name"), c.str("platform") ?: "android", null, null)
        store.log("login", user.email, "activation code")
        store.loginJson(user)
    }

    route("POST", "/auth/register") { c ->
        val email = c.need("email").trim()
        val password = c.need("password")
        if (!EMAIL_SHAPE.matches(email)) throw ApiError(400, "invalid_email", "Enter a valid email address.")
        checkPassword(password)
        if (store.userByEmail(email) != null) throw ApiError(409, "email_taken", "An account with this email already exists.")
        val user = store.createUser(email, password, c.str("fullName")?.trim())
        store.issueCode(user.email, "verify")
        store.log("register", user.email, c.body.toString().replace(password, "***"))
        // A code typed on the form is applied with the account; the answer says whether it took.
        val promo = c.str("promoCode")?.takeIf { it.isNotBlank() }?.let { store.applyResult { store.redeemPromo(user, it) } }
        val referral = c.str("referralCode")?.takeIf { it.isNotBlank() }?.let { store.applyResult { store.applyReferral(user, it) } }
        store.loginJson(user, promo, referral)
    }

    // Unknown addresses get the same answer, so the form does not reveal who has an account.
    route("POST", "/supabase/password/forgot") { c ->
        val email = c.need("email")
        val user = store.userByEmail(email)
        if (user != null) store.issueCode(user.email, "reset") else store.log("mail", email, "reset requested for unknown address")
        obj("ok" to true)
    }

    route("POST", "/supabase/password/reset") { c ->
        val email = c.need("email")
        val password = c.need("new_password")
        checkPassword(password)
        val user = store.userByEmail(email)
        if (user == null || !store.takeCode(email, "reset", c.need("code"))) {
            throw ApiError(400, "invalid_code", "The code is wrong or has expired.")
        }
        user.passwordHash = store.hash(user.id, password)
        user.mustChangePassword = false
        // A reset ends every session signed in with the old password.
        store.sessions.values.removeIf { it.userId == user.id }
        store.log("password_reset", user.email, "")
        obj("ok" to true)
    }

    route("POST", "/supabase/resend-verification") { c ->
        val user = store.userByEmail(c.need("email")) ?: throw ApiError(404, "not_found", "No account with this email.")
        if (!user.verified) store.issueCode(user.email, "verify")
        obj("ok" to true, "isVerified" to user.verified)
    }

    // The link in the verification mail (printed to the log); not called by the app itself.
    route("GET", "/auth/verify-email") { c ->
        val email = c.query["email"] ?: ""
        val user = store.userByEmail(email)
        if (user == null || !store.takeCode(email, "verify", c.query["code"] ?: "")) {
            throw ApiError(400, "invalid_code", "The link is wrong or has expired.")
        }
        store.markVerified(user)
        obj("ok" to true, "isVerified" to true)
    }

    route("POST", "/supabase/password/change") { c ->
        val user = c.user
        val next = c.need("new_password")
        if (user.passwordHash != null && user.passwordHash != store.hash(user.id, c.need("current_password"))) {
            throw ApiError(400, "wrong_password", "The current password is incorrect.")
        }
        checkPassword(next)
        if (user.passwordHash == store.hash(user.id, next)) throw ApiError(400, "same_password", "Choose a password different from the current one.")
        user.passwordHash = store.hash(user.id, next)
        user.mustChangePassword = false
        store.log("password_change", user.email, "")
        obj("ok" to true)
    }

    route("GET", "/users/me") { c ->
        val u = c.user
        obj(
            "id" to u.id, "email" to u.email, "fullName" to u.fullName, "isVerified" to u.verified, "isAdmin" to u.isAdmin,
            "isReseller" to u.isReseller, "preferredLanguage" to u.language, "createdAt" to u.createdAt,
        )
    }

    route("DELETE", "/users/me") { c ->
        val user = c.user
        store.deleteUser(user)
        store.log("account_deleted", user.email, "")
        obj("ok" to true)
    }

    route("PATCH", "/users/me/preferred-language") { c ->
        val user = c.user
        user.language = c.need("preferred_language").trim().lowercase()
        obj("ok" to true, "preferred_language" to user.language)
    }

    route("GET", "/users/me/notification-preferences") { c -> obj("email_notifications" to c.user.emailNotifications) }
    route("PATCH", "/users/me/notification-preferences") { c ->
        val user = c.user
        user.emailNotifications = c.need("email_notifications").toBooleanStrictOrNull()
            ?: throw ApiError(400, "bad_request", "email_notifications must be true or false")
        obj("email_notifications" to user.emailNotifications)
    }

    route("POST", "/users/heartbeat") { c ->
        val user = c.user
        c.header("X-Device-Id")?.let { store.devices[it] }?.takeIf { it.userId == user.id }?.lastSeenAt = java.time.Instant.now()
        store.log("heartbeat", user.email, c.header("X-Device-Id") ?: "")
        obj("ok" to true)
    }
}
