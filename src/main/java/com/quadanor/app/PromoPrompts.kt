/*
 * Tracks for each user whether a one-shot promo prompt was dismissed or used, so shouldOffer
 * returns true only until either mark call sets the shared flag.
 */
package com.quadanor.app

import android.content.Context
import android.content.SharedPreferences
import java.security.MessageDigest

// PromoPrompts stores one-shot promo prompt completion by hashed user id.
object PromoPrompts {
    private const val FILE = "quadanor_promo_prompts"

    fun markDismissed(ctx: Context, userId: String) = markDone(ctx, userId)

    fun markUsed(ctx: Context, userId: String) = markDone(ctx, userId)

    /**
     * Blank ids are never offered and never recorded.
     */
    fun shouldOffer(ctx: Context, userId: String): Boolean =
        userId.isNotBlank() && !prefs(ctx).getBoolean(key(userId), false)

    private fun markDone(ctx: Context, userId: String) {
        if (userId.isBlank()) return
        prefs(ctx).edit().putBoolean(key(userId), true).apply()
    }

    private fun key(userId: String): String {
        val h = MessageDigest.getInstance("SHA-256").digest(userId.toByteArray(Charsets.UTF_8))
        // The first 12 digest bytes become 24 hex characters after "done_".
        return "done_" + h.take(12).joinToString("") { toHex(it) }
    }

    /**
     * Negative bytes still print as two hex digits, so -1 gives "ff".
     */
    @JvmStatic fun toHex(b: Byte) = "%02x".format(b)

    private fun prefs(ctx: Context): SharedPreferences =
        ctx.applicationContext.getSharedPreferences(FILE, Context.MODE_PRIVATE)
}
