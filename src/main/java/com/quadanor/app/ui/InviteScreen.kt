/*
 * Builds the invite-friends sheet. A first load fills shared holders for the referral info, the
 * loading flag and the error text. The body then picks one of four views from them: a spinner, a
 * retryable error, the full invite content, or an unavailable note. Each composable pairs a thin
 * wrapper with a render function that opens a restart group, runs the body and registers a block
 * that re-enters it on recomposition. The apply box keeps its own typed code, loading, error,
 * welcome and applied holders, which onSubmitClick updates from a coroutine before calling
 * onChanged after a successful apply.
 */
package com.quadanor.app.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quadanor.app.R
import com.quadanor.app.api.ApiClient
import com.quadanor.app.api.ApiException
import com.quadanor.app.api.ReferralInfo
import com.quadanor.app.api.ReferralWelcome
import com.quadanor.app.api.applyReferral
import com.quadanor.app.api.fetchReferral
import com.quadanor.app.api.normalizeEnteredCode
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import s0.runComposable

/**
 * Referral ("invite friends") sheet. Loads the user's referral info and renders:
 *  - the per-friend reward, gated by can_earn, plus the welcome, holding-days
 *    and can_earn caveats;
 *  - the share code card with Copy/Share;
 *  - the signed-up/purchased/pending/earned/held stat grid;
 *  - a recent-referrals list;
 *  - an Apply-friend-code box while the apply window is open.
 * If loading fails a retryable error is shown; if referrals are disabled an
 * "unavailable" state is shown.
 */
@Composable
fun InviteScreen(token: String, onDismiss: () -> Unit) = renderInviteScreen(token, onDismiss, 0, currentComposer, 0)

/** Compiled-form entry of [InviteScreen]; [StringActionContent] kind 1 re-enters it. */
@Suppress("UNUSED_PARAMETER")
fun renderInviteScreen(token: String, onDismiss: () -> Unit, changed: Int, composer: Composer, force: Int) {
    // Opens a restart group under a fixed key and runs the body inside it, so Compose can later
    // recompose this group without recomposing its caller.
    val restart = composer.startRestartGroup(1479470706)
    runComposable(restart) { InviteScreenContent(token, onDismiss) }
    // endRestartGroup returns a scope only when the group can be invalidated. The block registered
    // on it is what Compose calls to redraw this screen with the same token and onDismiss.
    restart.endRestartGroup()?.updateScope(
        @Suppress("UNCHECKED_CAST")
        (StringActionContent(token, onDismiss, changed or 1, 1) as (Composer, Int) -> Unit)
    )
}

/**
 * Holds the screen's load state and decides what appears under the title bar.
 */
@Composable
private fun InviteScreenContent(token: String, onDismiss: () -> Unit) {
    // The three holders are created once and passed by reference to the load and retry helpers,
    // which write into them from coroutines. Reading them through delegates here makes those
    // writes recompose the screen.
    val inviteState = remember { mutableStateOf<ReferralInfo?>(null) }
    val loadingState = remember { mutableStateOf(true) }
    val errorState = remember { mutableStateOf<String?>(null) }
    val invite by inviteState
    val loading by loadingState
    // This scope is tied to the composition, so retries and refreshes launched on it are cancelled
    // when the sheet leaves the screen.
    val scope = rememberCoroutineScope()

    // Keyed on token: a new token cancels the running load and starts another, while
    // recompositions with the same token do not reload.
    LaunchedEffect(token) { inviteScreenInitialLoad(token, inviteState, errorState, loadingState) }

    Column(modifier = Modifier.fillMaxSize().background(AppColors.bg)) {
        SheetTitleBar(stringResource(R.string.invite_title), onDismiss)

        // The delegated value is copied into a local so the smart cast to non-null holds in the
        // later branches.
        val info = invite
        // Branch order matters. Loading wins over everything, and a null result once loading has
        // ended means the load failed. A non-null result still falls to the unavailable branch
        // when referrals are disabled or the code is blank, e.g. enabled=true with code "  ".
        when {
            loading -> Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = AppColors.red)
            }
            // LoadFailed gets whatever error text the load left, which may be null. Its retry
            // callback is built over the same scope and holders, so a retry writes straight back
            // into this screen's state.
            info == null -> LoadFailed(errorState.value,
                InviteActionThunk(scope, loadingState, token, inviteState, errorState) as () -> Unit)
            // The callback handed down is built over inviteState and errorState only; the apply
            // box calls it after a successful apply.
            info.enabled && !info.code.isNullOrBlank() ->
                InviteContent(info, token, DeferredScreenAction(scope, token, inviteState, errorState) as () -> Unit)
            else -> Box(
                modifier = Modifier.fillMaxWidth().padding(32.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    stringResource(R.string.invite_unavailable),
                    color = AppColors.muted,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

/**
 * Thin composable wrapper; the body is InviteContentBody, reached through renderInviteContent.
 */
@Composable
private fun InviteContent(info: ReferralInfo, token: String, onChanged: () -> Unit) =
    renderInviteContent(info, token, onChanged, 0, currentComposer, 0)

/** Compiled-form entry of [InviteContent]; [ComposableScreenFactory] kind 4 re-enters it. */
@Suppress("UNUSED_PARAMETER")
fun renderInviteContent(info: ReferralInfo, token: String, onChanged: () -> Unit, changed: Int, composer: Composer, force: Int) {
    // Same restart-group pattern as renderInviteScreen, with its own key.
    val restart = composer.startRestartGroup(-703388553)
    runComposable(restart) { InviteContentBody(info, token, onChanged) }
    // The re-entry block captures info, onChanged and token, so recomposing this group alone
    // redraws it with the values it last received.
    restart.endRestartGroup()?.updateScope(
        @Suppress("UNCHECKED_CAST")
        (ComposableScreenFactory(info, onChanged, token, changed or 1, 4) as (Composer, Int) -> Unit)
    )
}

/**
 * Lays out the loaded referral info in one scrolling column: reward hero, share card, stats,
 * recent list and apply box.
 */
@Composable
private fun InviteContentBody(info: ReferralInfo, token: String, onChanged: () -> Unit) {
    // The screen shows this body only for a non-blank code; orEmpty just satisfies the non-null
    // type.
    val code = info.code.orEmpty()
    // A blank link is turned into null, so it is treated the same as a missing one further down.
    val link = info.link?.takeIf { it.isNotBlank() }

    // Scroll comes before padding, so the padding scrolls with the content. The navigation-bar and
    // IME insets keep the apply box reachable above the keyboard.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
            .navigationBarsPadding()
            .imePadding(),
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        // Hero: reward summary (+ welcome / hold / can_earn caveats).
        RowCard {
            Column(
                modifier = Modifier.padding(18.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    HomeIcon(Icons.Filled.CardGiftcard, AppColors.red)
                    Spacer(Modifier.width(12.dp))
                    // The amount is dropped when the user cannot earn, so the text becomes the
                    // no-reward string even if the server sent a value.
                    val value = if (info.canEarn) info.reward?.value else null
                    // The kind picks the format. Fixed passes the value through toLong() into
                    // formatUsd, and percent passes trimNumber's text through bidi. A value with
                    // any other kind, e.g. "points", also shows the no-reward string.
                    val rewardText = when {
                        value == null -> stringResource(R.string.invite_no_reward)
                        info.reward?.kind == "fixed" ->
                            stringResource(R.string.invite_reward_fixed, formatUsd(value.toLong()))
                        info.reward?.kind == "percent" ->
                            stringResource(R.string.invite_reward_percent, bidi(trimNumber(value)))
                        else -> stringResource(R.string.invite_no_reward)
                    }
                    Text(
                        rewardText,
                        modifier = Modifier.weight(1f),
                        color = AppColors.text,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 21.sp,
                    )
                }

                // When referralWelcomeText returns null, no welcome line is added.
                val welcomePhrase = referralWelcomeText(info.welcome)
                if (welcomePhrase != null) {
                    Text(
                        stringResource(R.string.invite_welcome, welcomePhrase),
                        color = AppColors.text,
                        fontSize = 13.sp,
                        lineHeight = 18.sp,
                    )
                }

                // Zero or negative holding days count as no hold, e.g. holdingDays=0 hides the
                // line.
                val hold = info.holdingDays?.takeIf { it > 0 }
                // The hold caveat needs a reward value that can be earned, so a user who cannot
                // earn never sees it.
                if (rewardValueSet(info) && hold != null) {
                    Text(
                        LocalContext.current.resources.getQuantityString(
                            R.plurals.invite_holding_days, hold, hold,
                        ),
                        color = AppColors.muted,
                        fontSize = 12.sp,
                        lineHeight = 17.sp,
                    )
                }

                if (!info.canEarn) {
                    Text(
                        stringResource(R.string.invite_cannot_earn),
                        color = AppColors.muted,
                        fontSize = 12.sp,
                        lineHeight = 17.sp,
                    )
                }
            }
        }

        // Share card.
        InviteContent(Invite(code, link))

        // Stats grid.
        RowGroup(stringResource(R.string.invite_stats)) {
            // The first row carries the three counts and the second the two money figures. Each
            // StatCell takes weight 1, so three cells split the width in thirds and two split it
            // in halves.
            Row(modifier = Modifier.fillMaxWidth().padding(vertical = 14.dp)) {
                // format here uses the default locale, so the digits follow the device locale.
                StatCell(
                    "%d".format(info.stats.signedUp),
                    stringResource(R.string.invite_stat_signed_up),
                )
                StatCell(
                    "%d".format(info.stats.purchased),
                    stringResource(R.string.invite_stat_purchased),
                )
                StatCell(
                    "%d".format(info.stats.pending),
                    stringResource(R.string.invite_stat_pending),
                )
            }
            RowDivider(14.dp)
            Row(modifier = Modifier.fillMaxWidth().padding(vertical = 14.dp)) {
                // These two figures go through formatUsd as money rather than being printed as
                // plain counts.
                StatCell(
                    formatUsd(info.stats.earnedCents),
                    stringResource(R.string.invite_stat_earned),
                )
                StatCell(
                    formatUsd(info.stats.heldCents),
                    stringResource(R.string.invite_stat_held),
                )
            }
        }

        // Recent referrals.
        if (info.recent.isNotEmpty()) {
            RowGroup(stringResource(R.string.invite_recent)) {
                // A divider goes before every item except the first, so n items get n-1 dividers.
                info.recent.forEachIndexed { idx, item ->
                    if (idx > 0) {
                        RowDivider(14.dp)
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 14.dp, vertical = 12.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(2.dp),
                        ) {
                            // A missing email shows a dash instead of an empty line.
                            Text(
                                bidi(item.email ?: "—"),
                                color = AppColors.text,
                                fontSize = 14.sp,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                            val statusLabel = inviteStatusLabel(item.status)
                            // The reward time is preferred; when rewardedAt is null, the creation
                            // time is shown instead.
                            val dateSource = item.rewardedAt ?: item.createdAt
                            Text(
                                "$statusLabel · ${appDate(dateSource)}",
                                color = AppColors.muted,
                                fontSize = 12.sp,
                            )
                        }
                        // A zero, negative or missing reward shows no amount at all.
                        val reward = item.rewardCents?.takeIf { it > 0L }
                        if (reward != null) {
                            // A cancelled referral keeps its amount but in the subtle colour;
                            // every other status shows it in green.
                            val rewardColor = if (item.status == "cancelled") AppColors.subtle else AppColors.green
                            Text(
                                formatUsd(reward, true),
                                color = rewardColor,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                        }
                    }
                }
            }
        }

        // Apply-window code entry (only while canApply).
        if (info.canApply) {
            // The box is in the tree only while canApply is true. If a refresh turns it false, the
            // box leaves composition and its remembered state is dropped.
            ApplyFriendCodeBox(info.applyUntil, token, onChanged)
        }

        Spacer(Modifier.height(8.dp))
    }
}

/**
 * Checks only that earning is allowed and a value is present, not the kind. This matches the first
 * test of the reward text.
 */
private fun rewardValueSet(info: ReferralInfo): Boolean =
    info.canEarn && info.reward?.value != null

/** Copy on the share card (ContextActionThunk): the link or the code to the clipboard. */
fun copyInviteText(text: String, clipboard: ClipboardManager, context: Context, copiedMsg: String) {
    // The text is set as a plain AnnotatedString with no styling.
    clipboard.setText(AnnotatedString(text))
    // Android 13+ shows its own clipboard confirmation.
    if (Build.VERSION.SDK_INT < 33) {
        // The toast is shown only below API 33, so the user gets one confirmation rather than two.
        Toast.makeText(context, copiedMsg, Toast.LENGTH_SHORT).show()
    }
}

/**
 * Builds a plain-text share message and offers it through the system chooser.
 */
internal fun shareInvite(context: Context, code: String, link: String?) {
    // With a link, the share text carries both the link and the code; without one, the code-only
    // string is used.
    val text = if (link != null) {
        context.getString(R.string.invite_share_text, link, code)
    } else {
        context.getString(R.string.invite_share_text_code_only, code)
    }
    // ACTION_SEND with type text/plain lets any app that accepts plain text receive the message.
    val send = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, text)
    }
    // Any exception from starting the chooser is swallowed, so a failed share leaves the sheet as
    // it was and shows no message.
    runCatching {
        // The chooser, titled with the sheet title, makes the user pick a target each time instead
        // of using a remembered default.
        context.startActivity(
            Intent.createChooser(send, context.getString(R.string.invite_title)),
        )
    }
}

/**
 * Wrapper for one stat cell; being a RowScope extension lets its body use weight.
 */
@Composable
private fun RowScope.StatCell(value: String, label: String) = renderStatCell(this, value, label, 0, currentComposer, 0)

/** Compiled-form entry of [StatCell]; [ComposableScreenFactory] kind 3 re-enters it. */
@Suppress("UNUSED_PARAMETER")
fun renderStatCell(scope: RowScope, value: String, label: String, changed: Int, composer: Composer, force: Int) {
    // Same restart-group pattern; the scope is passed along because the body needs the RowScope
    // receiver.
    val restart = composer.startRestartGroup(-1960432946)
    runComposable(restart) { scope.StatCellContent(value, label) }
    restart.endRestartGroup()?.updateScope(
        @Suppress("UNCHECKED_CAST")
        (ComposableScreenFactory(scope, value, label, changed or 1, 3) as (Composer, Int) -> Unit)
    )
}

@Composable
private fun RowScope.StatCellContent(value: String, label: String) {
    // weight(1f) splits the row evenly among however many cells it holds.
    Column(
        modifier = Modifier.weight(1f).padding(horizontal = 4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        // maxLines=1 keeps a large figure from wrapping and changing the row height; the centred
        // label below may wrap.
        Text(
            value,
            color = AppColors.text,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
        )
        Text(
            label,
            color = AppColors.muted,
            fontSize = 11.sp,
            textAlign = TextAlign.Center,
            lineHeight = 14.sp,
        )
    }
}

@Composable
private fun inviteStatusLabel(status: String?): String {
    // Null and any status not listed, such as "pending", map to the pending label.
    val key = when (status) {
        "qualified" -> R.string.invite_status_qualified
        "rewarded" -> R.string.invite_status_rewarded
        "flagged" -> R.string.invite_status_flagged
        "cancelled" -> R.string.invite_status_cancelled
        else -> R.string.invite_status_pending
    }
    return stringResource(key)
}

/**
 * Wrapper for the friend-code entry box shown during the apply window.
 */
@Composable
private fun ApplyFriendCodeBox(applyUntil: String?, token: String, onChanged: () -> Unit) =
    renderApplyFriendCodeBox(applyUntil, token, onChanged, 0, currentComposer, 0)

/** Compiled-form entry of [ApplyFriendCodeBox]; [ComposableScreenFactory] kind 2 re-enters it. */
@Suppress("UNUSED_PARAMETER")
fun renderApplyFriendCodeBox(applyUntil: String?, token: String, onChanged: () -> Unit, changed: Int, composer: Composer, force: Int) {
    // Same restart-group pattern as the other render functions, with its own key.
    val restart = composer.startRestartGroup(-1371005203)
    runComposable(restart) { ApplyFriendCodeBoxContent(applyUntil, token, onChanged) }
    restart.endRestartGroup()?.updateScope(
        @Suppress("UNCHECKED_CAST")
        (ComposableScreenFactory(applyUntil, token, onChanged, changed or 1, 2) as (Composer, Int) -> Unit)
    )
}

/**
 * Owns every piece of the apply flow's state and hands the holders themselves to the submit
 * handler.
 */
@Composable
private fun ApplyFriendCodeBoxContent(applyUntil: String?, token: String, onChanged: () -> Unit) {
    // The context is captured here so the submit handler can build error strings after this
    // function has returned.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // These holders are remembered per box. onSubmitClick receives the holders, not their values,
    // so its coroutine's later writes reach this UI.
    val codeState = remember { mutableStateOf("") }
    val loadingState = remember { mutableStateOf(false) }
    val errorState = remember { mutableStateOf<String?>(null) }
    val welcomeState = remember { mutableStateOf<ReferralWelcome?>(null) }
    val appliedState = remember { mutableStateOf(false) }
    val code by codeState
    val loading by loadingState
    val error by errorState
    val welcome by welcomeState
    val applied by appliedState


    RowGroup(stringResource(R.string.invite_apply_title)) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            if (applyUntil != null && !applied) {
                Text(
                    appDate(applyUntil),
                    color = AppColors.muted,
                    fontSize = 12.sp,
                )
            }
            // Typing goes through a callback over codeState and errorState. The field is locked
            // after a successful apply, so the applied code stays visible but cannot be edited.
            TextField(
                value = code,
                onValueChange = StateCallbackThunk(codeState, errorState, 0) as (String) -> Unit,
                label = InviteScreenSingletons.lambda_4 as @Composable () -> Unit,
                placeholder = InviteScreenSingletons.lambda_5 as @Composable () -> Unit,
                singleLine = true,
                enabled = !applied,
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Characters,
                    keyboardType = KeyboardType.Ascii,
                ),
                modifier = Modifier.fillMaxWidth(),
            )
            // The welcome comes from the apply response, not from the loaded info, and is shown
            // only after success.
            if (applied) {
                val phrase = referralWelcomeText(welcome)
                if (phrase != null) {
                    Text(
                        text = stringResource(R.string.invite_welcome, phrase),
                        color = AppColors.green,
                        fontSize = 13.sp,
                    )
                }
            }
            // error is copied into a local so the smart cast to non-null works on the delegated
            // value.
            val errMsg = error
            if (errMsg != null) {
                Text(
                    text = errMsg,
                    color = AppColors.red,
                    fontSize = 13.sp,
                )
            }
            // The enabled test matches the guard at the top of onSubmitClick: a blank normalized
            // code, a request in flight or an earlier success all disable the button.
            Button(
                onClick = DeferredUiAction(scope, codeState, loadingState, errorState, welcomeState, token, onChanged,
                    context, appliedState) as () -> Unit,
                shape = RoundedCornerShape(12.dp),
                enabled = normalizeEnteredCode(code).isNotEmpty() && !loading && !applied,
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppColors.red,
                    contentColor = Color.White,
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 44.dp),
            ) {
                // While the request runs, the label becomes a small white spinner; the min height
                // stops the button from shrinking.
                if (loading) {
                    CircularProgressIndicator(
                        color = Color.White,
                        modifier = Modifier.size(18.dp),
                        strokeWidth = 2.dp,
                    )
                } else {
                    Text(stringResource(R.string.invite_apply_title))
                }
            }
        }
    }
}

/** Apply on the friend-code box (DeferredUiAction kind 0): sends the typed code to the referral programme. */
fun onSubmitClick(
    scope: CoroutineScope,
    codeState: MutableState<String>,
    loadingState: MutableState<Boolean>,
    errorState: MutableState<String?>,
    welcomeState: MutableState<ReferralWelcome?>,
    token: String,
    onChanged: () -> Unit,
    context: Context,
    appliedState: MutableState<Boolean>,
) {
    // Delegates over the passed holders, so every assignment below writes straight into the box's
    // state and recomposes it.
    val code by codeState
    var loading by loadingState
    var error by errorState
    var welcome by welcomeState
    var applied by appliedState
    // This re-checks the button's conditions, so a second tap before recomposition returns here
    // instead of sending another request.
    if (normalizeEnteredCode(code).isEmpty() || loading || applied) return
    // loading is set before launching, so the guard above sees it at once on any further tap.
    loading = true
    error = null
    scope.launch {
        try {
            // The code is sent as held in codeState; normalizeEnteredCode is used only for the
            // emptiness test.
            val response = ApiClient.applyReferral(code, token)
            // A response with applied=false is a refusal without an exception, and it gets the
            // generic failure text.
            if (response.applied) {
                applied = true
                welcome = response.welcome
                // onChanged runs after applied and welcome are set, so the box already shows
                // success when the parent refreshes.
                onChanged()
            } else {
                error = context.getString(R.string.promo_failed)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine ends when its scope is cancelled; loading
            // is then left as it was.
            throw e
        } catch (e: Throwable) {
            // codeErrorMessage gets the ApiException code first, or null for any other error. If
            // it yields null, an ApiException gets the generic text, and any other error gets its
            // own message or the generic text. For example, an error with message "timeout" shows
            // "timeout".
            error = codeErrorMessage(context, (e as? ApiException)?.code)
                ?: if (e is ApiException) {
                    context.getString(R.string.promo_failed)
                } else {
                    e.message ?: context.getString(R.string.promo_failed)
                }
        }
        // This is reached after success and after a handled failure, so a failure re-enables the
        // button; after success, applied keeps it disabled.
        loading = false
    }
}

/** Loads the referral figures into [info] (the screen's first load and its refreshes). */
internal suspend fun load(token: String, info: MutableState<ReferralInfo?>, error: MutableState<String?>) {
    // Delegates over the caller's holders, so the assignments below write into the screen's state.
    var invite by info
    var loadError by error
    try {
        // On success the new info replaces the old one and the error is cleared. On failure the
        // previous info is kept and only the error text changes.
        invite = ApiClient.fetchReferral(token)
        loadError = null
    } catch (e: CancellationException) {
        // Cancellation is rethrown so a cancelled load stops without recording an error.
        throw e
    } catch (e: Throwable) {
        // message may be null, in which case the failure is stored as a null error text.
        loadError = e.message
    }
}

/** Retry after a failed load (InviteActionThunk kind 1): the spinner shows until it ends. */
fun launchInviteRetry(
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    token: String,
    info: MutableState<ReferralInfo?>,
    error: MutableState<String?>,
) {
    // loading is raised synchronously, so the spinner replaces the error view before the coroutine
    // runs.
    loading.value = true
    // The retry runs the same routine as the LaunchedEffect's first load with the same holders, so
    // it fills the screen the same way.
    scope.launch { inviteScreenInitialLoad(token, info, error, loading) }
}

/** Refresh after a friend code was applied (DeferredScreenAction kind 3); the content stays shown. */
fun launchInviteAction(scope: CoroutineScope, token: String, info: MutableState<ReferralInfo?>, error: MutableState<String?>) {
    // No loading holder is passed, so inviteScreenRetryLoad updates the info and error without
    // changing the spinner flag.
    scope.launch { inviteScreenRetryLoad(token, info, error) }
}
