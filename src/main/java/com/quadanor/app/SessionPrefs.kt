package com.quadanor.app

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.quadanor.app.api.LoginResponse
import java.util.UUID

// SessionPrefs is a small SharedPreferences wrapper that holds the bearer
// token, the user's email, and a stable device fingerprint.
class SessionPrefs(context: Context) {
    // Stored in EncryptedSharedPreferences (AndroidX Security). If the
    // encrypted prefs can't be opened, fall back to plain prefs.
    private val prefs: SharedPreferences = runCatching {
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
        EncryptedSharedPreferences.create(
            context,
            "quadanor_secure_prefs",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
    }.getOrElse { e ->
        Log.w("SessionPrefs", "Encrypted prefs unavailable, falling back to plaintext", e)
        // The fallback is the legacy file itself; migration spots this by identity and then does
        // nothing.
        context.getSharedPreferences(LEGACY_PREFS, Context.MODE_PRIVATE)
    }

    init {
        migrateLegacyPrefsIfNeeded(context)
    }

    // One-time move of the plaintext "quadanor_prefs" into the encrypted store.
    // If the encrypted store already holds a session, the legacy file is just
    // cleared.
    private fun migrateLegacyPrefsIfNeeded(context: Context) {
        val legacy = context.getSharedPreferences(LEGACY_PREFS, Context.MODE_PRIVATE)
        // When prefs is the legacy file, copying it into itself and then clearing it would wipe
        // the session, so migration stops here.
        if (legacy.all.isEmpty() || prefs === legacy) return
        // An encrypted store that already holds a session wins; legacy values are dropped, not
        // merged over it.
        if (prefs.contains("access_token")) {
            legacy.edit().clear().apply()
            return
        }
        val editor = prefs.edit()
        // Every type SharedPreferences stores is copied, string sets (the split-tunnel apps) included.
        for ((k, v) in legacy.all) when (v) {
            is String -> editor.putString(k, v)
            is Boolean -> editor.putBoolean(k, v)
            is Int -> editor.putInt(k, v)
            is Long -> editor.putLong(k, v)
            is Float -> editor.putFloat(k, v)
            is Set<*> -> editor.putStringSet(k, v.filterIsInstance<String>().toSet())
        }
        editor.apply()
        // Runs after the copy is queued; apply updates memory at once, so reads see the migrated
        // values straight away.
        legacy.edit().clear().apply()
        Log.i("SessionPrefs", "Migrated session to encrypted storage")
    }

    private companion object {
        const val LAST_GOOD_TRANSPORT_PREFIX = "last_good_transport_"
        const val LEGACY_PREFS = "quadanor_prefs"
        const val ROUTES_CACHE_PREFIX = "routes_cache_"
    }

    fun loadSession(): LoginResponse? {
        // Token, email and user id are all required; if any is missing the result is null. Refresh
        // token and expiry default to empty.
        val token = prefs.getString("access_token", null) ?: return null
        val email = prefs.getString("user_email", null) ?: return null
        val userId = prefs.getString("user_id", null) ?: return null
        return LoginResponse(
            userId = userId,
            email = email,
            isAdmin = prefs.getBoolean("is_admin", false),
            isReseller = prefs.getBoolean("is_reseller", false),
            isVerified = prefs.getBoolean("is_verified", false),
            mustChangePassword = prefs.getBoolean("must_change_password", false),
            tokens = LoginResponse.Tokens(
                accessToken = token,
                refreshToken = prefs.getString("refresh_token", "") ?: "",
                expiresAt = prefs.getString("expires_at", "") ?: "",
            ),
        )
    }

    // Created on first read and kept from then on.
    val deviceFingerprint: String
        get() {
            // A random UUID created on first read; clearSession keeps it, so it outlives logout.
            var fp = prefs.getString("device_fingerprint", null)
            if (fp == null) {
                fp = UUID.randomUUID().toString()
                prefs.edit().putString("device_fingerprint", fp).apply()
            }
            return fp
        }

    // Server-side device id of this install; null removes it.
    var deviceId: String?
        get() = prefs.getString("device_id", null)
        set(id) {
            val e = prefs.edit()
            if (id == null) e.remove("device_id") else e.putString("device_id", id)
            e.apply()
        }

    // Language override survives logout — it is deliberately NOT cleared in
    // clearSession.
    var language: String
        get() = prefs.getString("app_language", "en") ?: "en"
        set(v) {
            prefs.edit().putString("app_language", v).apply()
        }

    // Activation-code login: whether the session came from a code, and the
    // stored code itself (null removes it).
    var codeSession: Boolean
        get() = prefs.getBoolean("code_session", false)
        set(v) {
            prefs.edit().putBoolean("code_session", v).apply()
        }
    var loginCode: String?
        get() = prefs.getString("login_code", null)
        set(code) {
            val e = prefs.edit()
            if (code == null) e.remove("login_code") else e.putString("login_code", code)
            e.apply()
        }

    // Split tunneling settings
    var splitTunnelMode: String
        get() = prefs.getString("split_tunnel_mode", "all") ?: "all"
        set(v) {
            prefs.edit().putString("split_tunnel_mode", v).apply()
        }
    var splitTunnelApps: Set<String>
        get() = prefs.getStringSet("split_tunnel_apps", emptySet()) ?: emptySet()
        set(v) {
            // The caller's set is copied, so later changes to that set do not reach the stored
            // value.
            prefs.edit().putStringSet("split_tunnel_apps", HashSet(v)).apply()
        }

    // Onboarding tour state; a missing key counts as complete.
    var onboardingComplete: Boolean
        get() = prefs.getBoolean("onboarding_complete", true)
        set(done) {
            prefs.edit().putBoolean("onboarding_complete", done).apply()
        }

    // Call right after a successful self-registration login so the onboarding
    // tour is shown.
    fun markNewRegistration() {
        onboardingComplete = false
    }

    /**
     * Plan name, device id and the code-session fields are not written here and keep their earlier
     * values.
     */
    fun saveSession(resp: LoginResponse) {
        prefs.edit()
            .putString("access_token", resp.tokens.accessToken)
            .putString("refresh_token", resp.tokens.refreshToken)
            .putString("expires_at", resp.tokens.expiresAt)
            .putString("user_email", resp.email)
            .putString("user_id", resp.userId)
            .putBoolean("is_verified", resp.isVerified)
            .putBoolean("is_admin", resp.isAdmin)
            .putBoolean("is_reseller", resp.isReseller)
            .putBoolean("must_change_password", resp.mustChangePassword)
            .apply()
    }

    // Cached verified state.
    var isVerified: Boolean
        get() = prefs.getBoolean("is_verified", false)
        set(value) {
            prefs.edit().putBoolean("is_verified", value).apply()
        }

    // Cached "password must be changed" flag.
    var mustChangePassword: Boolean
        get() = prefs.getBoolean("must_change_password", false)
        set(value) {
            prefs.edit().putBoolean("must_change_password", value).apply()
        }

    // Cached plan name; null or blank counts as none and removes the key.
    var planName: String?
        get() = prefs.getString("plan_name", null)?.takeIf { it.isNotBlank() }
        set(value) {
            val e = prefs.edit()
            if (value.isNullOrBlank()) e.remove("plan_name") else e.putString("plan_name", value)
            e.apply()
        }

    // Last transport that worked on a given network.
    fun lastGoodTransport(networkKey: String): String? =
        prefs.getString("$LAST_GOOD_TRANSPORT_PREFIX$networkKey", null)

    fun setLastGoodTransport(networkKey: String, transport: String) {
        prefs.edit().putString("$LAST_GOOD_TRANSPORT_PREFIX$networkKey", transport).apply()
    }

    // Routes payload cached per config id together with the time it was saved;
    // entries older than maxAgeMs count as missing.
    fun cachedRoutes(configId: String, maxAgeMs: Long = 30L * 24 * 3600 * 1000): String? {
        val at = prefs.getLong("routes_cache_at_$configId", 0L)
        // A zero timestamp means the entry was never cached. For example, with the default 30 days
        // (2,592,000,000 ms), an entry saved 31 days ago returns null.
        if (at == 0L || System.currentTimeMillis() - at > maxAgeMs) return null
        return prefs.getString("routes_cache_$configId", null)
    }
    fun cacheRoutes(configId: String, json: String) {
        prefs.edit()
            .putString("routes_cache_$configId", json)
            .putLong("routes_cache_at_$configId", System.currentTimeMillis())
            .apply()
    }
    fun clearCachedRoutes(configId: String) {
        prefs.edit().remove("routes_cache_$configId").remove("routes_cache_at_$configId").apply()
    }
    // Drops all cached route maps and last-good transports.
    fun clearCaches() {
        // The prefix match removes both routes_cache_<id> and routes_cache_at_<id>, because both
        // start with ROUTES_CACHE_PREFIX.
        val keys = prefs.all.keys.filter {
            it.startsWith(ROUTES_CACHE_PREFIX) || it.startsWith(LAST_GOOD_TRANSPORT_PREFIX)
        }
        prefs.edit().apply { keys.forEach { remove(it) } }.apply()
    }

    // Clears everything except the device fingerprint, the language and the
    // onboarding state.
    fun clearSession() {
        // These values are read before the clear, which empties memory at once.
        val fp = prefs.getString("device_fingerprint", null)
        val lang = prefs.getString("app_language", null)
        // Onboarding is once-per-install: preserve completion across logout so a
        // user who finished the tour is not re-toured on their next login.
        val onboarded = if (prefs.contains("onboarding_complete"))
            // This is null when the key was absent, so an absent flag stays absent and still reads
            // as complete.
            prefs.getBoolean("onboarding_complete", true) else null
        prefs.edit().clear().apply()
        // A second editor restores the three kept keys after the first apply has emptied the
        // store.
        val e = prefs.edit()
        if (fp != null) e.putString("device_fingerprint", fp)
        if (lang != null) e.putString("app_language", lang)
        if (onboarded != null) e.putBoolean("onboarding_complete", onboarded)
        e.apply()
    }

    // Last node id the user picked; "auto" when none is stored.
    var recentNodeId: String?
        get() = prefs.getString("recent_node_id", null) ?: "auto"
        set(value) {
            // A null value clears the key, so the getter falls back to "auto" and never returns
            // null.
            prefs.edit().putString("recent_node_id", value).apply()
        }

    /** User-selected protocol preference; "auto" when none is stored. */
    var selectedProtocol: String
        get() = prefs.getString("selected_protocol", "auto") ?: "auto"
        set(v) {
            prefs.edit().putString("selected_protocol", v).apply()
        }
}
