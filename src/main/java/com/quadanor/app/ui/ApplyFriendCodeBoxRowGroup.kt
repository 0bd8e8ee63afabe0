/*
 * Lets the user enter a friend's referral code once, sends it to the server and keeps the outcome
 * on the device. ApplyFriendCodeBox reads the stored flag and welcome gift from Storage when it
 * first enters composition and shows either a confirmation or an entry form. On submit it calls
 * Storage.applyFriendCode in a coroutine. That call goes to ApiClient.applyReferral and writes the
 * flag and gift to a private preferences file only when the response reports the code as applied.
 * The caller's onChanged runs after each attempt that completes, whether it succeeded or failed.
 */
package com.quadanor.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import android.content.Context
import android.content.SharedPreferences
import com.quadanor.app.R
import com.quadanor.app.api.ApiClient
import com.quadanor.app.api.ApiException
import com.quadanor.app.api.ReferralWelcome
import com.quadanor.app.api.applyReferral
import com.quadanor.app.ui.AppColors as Zolt
import com.quadanor.app.api.normalizeEnteredCode
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * token is passed through to the referral call, applyUntil is shown as a deadline under the intro
 * text when it is not blank, and onChanged lets the caller refresh after an attempt.
 */
@Composable private fun ApplyFriendCodeBox(
    token: String,
    applyUntil: String?,
    onChanged: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val ctx = LocalContext.current
    // These values are read from preferences when the box enters composition, and remember keeps
    // them across recompositions, so a success updates this state directly instead of rereading
    // storage.
    var applied by remember { mutableStateOf(Storage.invitedApplied(ctx)) }
    var welcome by remember { mutableStateOf(Storage.promoWelcome(ctx)) }
    var code by remember { mutableStateOf("") }
    var loading by remember { mutableStateOf(false) }
    // Null means no message; it is set by a failed attempt and cleared when the user edits the
    // field or submits again.
    var error by remember { mutableStateOf<String?>(null) }

    // The Done key and the button both call this, and it returns early when the normalized code is
    // empty or a request is already running, so a second tap while loading starts no second
    // request.
    fun submit() {
        val norm = normalizeEnteredCode(code)
        if (norm.isEmpty() || loading) return
        loading = true; error = null
        scope.launch {
            // The call suspends until the server answers, and failures, including a rejected code,
            // come back as a failed Result rather than a thrown exception.
            val r = Storage.applyFriendCode(ctx, token, norm, appVersionName(ctx))
            loading = false
            // A success may carry a null welcome, but applied still flips, which switches the box
            // to the confirmation branch.
            r.onSuccess { welcome = it; applied = true }
                .onFailure { error = it.message ?: ctx.getString(R.string.promo_invalid) }
            onChanged()
        }
    }

    RowGroup {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // Nothing here sets applied back to false, so once it is true the entry form does not
            // return in this composition.
            if (applied) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(Icons.Filled.CheckCircle, null, Modifier.size(20.dp), tint = Zolt.green)
                    Text(
                        text = stringResource(R.string.referral_applied),
                        color = Zolt.green,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                val w = referralWelcomeText(welcome)
                // The gift line appears only when referralWelcomeText yields text for the stored
                // or returned welcome.
                if (w != null) Text(text = stringResource(R.string.referral_welcome_gift, w), color = Zolt.muted, fontSize = 13.sp)
            } else {
                Text(
                    text = stringResource(R.string.invite_apply_body),
                    color = Zolt.muted,
                    fontSize = 13.sp,
                    lineHeight = 18.sp,
                )
                // A null or blank deadline hides the whole line rather than showing an empty date.
                if (!applyUntil.isNullOrBlank()) {
                    Text(
                        text = stringResource(R.string.invite_apply_until, appDate(applyUntil)),
                        color = Zolt.subtle,
                        fontSize = 12.sp,
                    )
                }
                OutlinedTextField(
                    value = code,
                    onValueChange = { code = it.uppercase(Locale.ROOT); error = null },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !loading,
                    label = { Text(stringResource(R.string.invite_friend_code)) },
                    placeholder = { Text("FRD-XXXX") },
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Characters,
                        keyboardType = KeyboardType.Ascii,
                        imeAction = ImeAction.Done,
                    ),
                    keyboardActions = KeyboardActions(onDone = { submit() }),
                    singleLine = true,
                    shape = RoundedCornerShape(8.dp),
                )
                error?.let {
                    ErrorBox(it)
                }
                // Enabled depends only on the normalized code and not on loading, so taps during a
                // request are absorbed by the guard in submit.
                PrimaryBtn(
                    text = stringResource(R.string.promo_apply),
                    loading = loading,
                    enabled = normalizeEnteredCode(code).isNotEmpty(),
                    onClick = { submit() },
                )
            }
        }
    }
}

/** This install's record of a friend's code applied from the friend-code box, kept in its preferences. */
internal object Storage {
    /**
     * This is the name of the private preferences file, and the keys applied, welcome_summary and
     * welcome_days are read and written only by this object.
     */
    private const val FILE = "quadanor_friend_code"

    fun invitedApplied(ctx: Context): Boolean = prefs(ctx).getBoolean("applied", false)

    /** The welcome gift of the applied code, when it came with one. */
    fun promoWelcome(ctx: Context): ReferralWelcome? {
        val p = prefs(ctx)
        val summary = p.getString("welcome_summary", null)
        // Zero, which is the stored default, and any negative count both become null, so a missing
        // day count is never shown as zero days.
        val days = p.getInt("welcome_days", 0).takeIf { it > 0 }
        // Example: with nothing stored the result is null, while a day count of 7 with no summary
        // gives a welcome built from a null summary and 7.
        return if (summary == null && days == null) null else ReferralWelcome(summary, days)
    }

    /** Applies [code] to the referral programme and records it; the result holds the welcome gift. */
    @Suppress("UNUSED_PARAMETER")
    suspend fun applyFriendCode(ctx: Context, token: String, code: String, appVersion: String): Result<ReferralWelcome?> =
        runCatching {
            val response = ApiClient.applyReferral(code, token)
            // A response that does not report the code as applied becomes a failure carrying the
            // invalid-code message, and nothing is written.
            if (!response.applied) throw ApiException(ctx.getString(R.string.promo_invalid))
            // Putting a null summary removes that key, and absent days are stored as 0, which
            // promoWelcome reads back as no gift; apply updates the in-memory values at once and
            // writes to disk in the background.
            prefs(ctx).edit()
                .putBoolean("applied", true)
                .putString("welcome_summary", response.welcome?.promoSummary)
                .putInt("welcome_days", response.welcome?.days ?: 0)
                .apply()
            response.welcome
        }

    /**
     * The application context is used so that callers passing an activity context still reach the
     * same file.
     */
    private fun prefs(ctx: Context): SharedPreferences = ctx.applicationContext.getSharedPreferences(FILE, Context.MODE_PRIVATE)
}
