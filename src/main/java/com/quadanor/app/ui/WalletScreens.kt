/*
 * Shows the profile's rewards rows (wallet balance, promo code, invite) and the wallet screen,
 * whose balance and paged history come from ApiClient.fetchWallet. Each public composable hands
 * off to a restart function that opens a restart group under a fixed key, runs the private Content
 * body through runComposable, and registers a re-entry lambda for later recomposition. State lives
 * in remembered MutableState holders that the composables create and pass down to the loaders and
 * click actions, which write results back into them. In the rows, bumping promoReloadGeneration
 * restarts the shared LaunchedEffect and refetches. In the wallet, page 1 replaces the list and
 * later pages append to it until the item count reaches the server's total.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.quadanor.app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.LocalOffer
import androidx.compose.material.icons.filled.Wallet
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quadanor.app.R
import com.quadanor.app.api.ApiClient
import com.quadanor.app.api.MyPromoState
import com.quadanor.app.api.ReferralInfo
import com.quadanor.app.api.WalletItem
import com.quadanor.app.api.WalletResponse
import com.quadanor.app.api.fetchWallet
import java.util.concurrent.CancellationException
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import s0.runComposable

/**
 * Items asked for per request; with a total of 45, pages 1, 2 and 3 leave 20, 40 and then 45
 * items, and the load-more button goes away after the third.
 */
private const val WALLET_PAGE_SIZE = 20

/** The profile's wallet, promo-code and invite rows, each opening its sheet. */
@Composable
fun RewardsRows(token: String, codeSession: Boolean) = restartRewardsRows(token, codeSession, 0, currentComposer, 0)

/** Compiled-form entry of [RewardsRows]; [StringBoolScreenContent] kind 1 re-enters it. */
@Suppress("UNUSED_PARAMETER")
fun restartRewardsRows(token: String, codeSession: Boolean, changed: Int, composer: Composer, force: Int) {
    // The fixed key keeps this group's identity stable across recompositions. endRestartGroup
    // returns a scope only when something inside read state, and the lambda given to updateScope
    // is what Compose calls to redraw just this part with the same arguments.
    val restart = composer.startRestartGroup(-286401353)
    runComposable(restart) { RewardsRowsContent(token, codeSession) }
    restart.endRestartGroup()?.updateScope(
        @Suppress("UNCHECKED_CAST")
        (StringBoolScreenContent(token, changed or 1, 1, codeSession) as (Composer, Int) -> Unit)
    )
}

@Composable
private fun RewardsRowsContent(
    token: String,
    codeSession: Boolean
) {
    // Balance in cents; null until the fetch succeeds, which keeps the wallet row hidden.
    val balance = remember { mutableStateOf<Long?>(null) }
    val referral = remember { mutableStateOf<ReferralInfo?>(null) }
    val myPromo = remember { mutableStateOf<MyPromoState?>(null) }
    // The three flags below each gate one sheet further down and are flipped by the row click
    // handlers.
    val showWallet = remember { mutableStateOf(false) }
    val showInvite = remember { mutableStateOf(false) }
    val showPromoSheet = remember { mutableStateOf(false) }
    // Used as a LaunchedEffect key, so any increment cancels the running fetches and starts them
    // again.
    val promoReloadGeneration = remember { mutableIntStateOf(0) }

    // Reloads whenever a promo is applied or the invite sheet is closed.
    LaunchedEffect(token, promoReloadGeneration.intValue) {
        // In a code session, balance and referral are never fetched, so they stay null and only
        // the promo row is drawn.
        if (!codeSession) {
            launch { fetchRewardsBalance(token, balance) }
            launch { fetchRewardsReferral(token, referral) }
        }
        // Each fetch is a child of the effect's coroutine, so the three run concurrently and all
        // are cancelled together when token or the generation changes.
        launch { fetchRewardsPromo(token, myPromo) }
    }

    // The wallet row, with its divider, appears only once a balance has loaded.
    balance.value?.let { cents ->
        RowDivider(insetStart = 56)
        SettingsRow(
            icon = Icons.Filled.AccountBalanceWallet,
            tint = AppColors.green,
            title = stringResource(R.string.profile_wallet),
            value = formatUsd(cents),
            onClick = ResetAction(23, showWallet) as () -> Unit
        )
    }

    RowDivider(insetStart = 56)
    // The promo row is always drawn; its value is null when there is no active promo.
    SettingsRow(
        icon = Icons.Filled.LocalOffer,
        tint = AppColors.orange,
        title = stringResource(R.string.profile_promo_code),
        value = myPromo.value?.active?.activePromoText(),
        onClick = ResetAction(24, showPromoSheet) as () -> Unit
    )

    // The invite row needs a loaded referral with enabled set; a disabled or missing referral
    // draws nothing.
    referral.value?.takeIf { it.enabled }?.let { info ->
        RowDivider(insetStart = 56)
        SettingsRow(
            icon = Icons.Filled.CardGiftcard,
            tint = AppColors.red,
            title = stringResource(R.string.profile_invite_friends),
            subtitle = stringResource(
                if (info.canEarn && info.reward?.kind != null) {
                    // The earning subtitle is used only when the user can earn and the reward has
                    // a non-null kind; otherwise the plain subtitle is shown.
                    R.string.profile_invite_subtitle_earn
                } else {
                    R.string.profile_invite_subtitle
                }
            ),
            onClick = ResetAction(25, showInvite) as () -> Unit
        )
    }

    if (showPromoSheet.value) {
        // Receives the active promo or null, and an onApplied handler built over
        // promoReloadGeneration, which ties applying a code to the reload above.
        PromoCodeSheet(
            token = token,
            mode = PromoSheetMode.PROFILE,
            promo = myPromo.value?.active,
            onApplied = PromoErrorHandler(2, promoReloadGeneration) as (RedeemOutcome.Applied) -> Unit,
            onDismiss = ResetAction(27, showPromoSheet) as () -> Unit
        )
    }
    if (showWallet.value) {
        // Created inside the if, so each opening gets a new state and is dropped when the flag
        // goes false; skipPartiallyExpanded opens the sheet straight to full height.
        val sheetState = androidx.compose.material3.rememberModalBottomSheetState(skipPartiallyExpanded = true)
        ModalBottomSheet(
            onDismissRequest = ResetAction(26, showWallet) as () -> Unit,
            sheetState = sheetState,
            containerColor = AppColors.bg
        ) {
            RewardsWalletSheet(token, showWallet)
        }
    }
    if (showInvite.value) {
        val sheetState = androidx.compose.material3.rememberModalBottomSheetState(skipPartiallyExpanded = true)
        ModalBottomSheet(
            onDismissRequest = WalletRowsAction(showInvite, promoReloadGeneration, 0) as () -> Unit,
            sheetState = sheetState,
            containerColor = AppColors.bg
        ) {
            RewardsInviteSheet(token, showInvite, promoReloadGeneration)
        }
    }
}

/** A sheet's title with its close button. */
@Composable
fun SheetTitleBar(title: String, onDismiss: () -> Unit) = restartSheetTitleBar(title, onDismiss, 0, currentComposer, 0)

/** Compiled-form entry of [SheetTitleBar]; [StringActionContent] kind 4 re-enters it. */
@Suppress("UNUSED_PARAMETER")
fun restartSheetTitleBar(title: String, onDismiss: () -> Unit, changed: Int, composer: Composer, force: Int) {
    val restart = composer.startRestartGroup(1755905373)
    runComposable(restart) { SheetTitleBarContent(title, onDismiss) }
    restart.endRestartGroup()?.updateScope(
        @Suppress("UNCHECKED_CAST")
        (StringActionContent(title, onDismiss, changed or 1, 4) as (Composer, Int) -> Unit)
    )
}

@Composable
private fun SheetTitleBarContent(title: String, onDismiss: () -> Unit) {
    // The bar takes the card background and full width; the title's weight of 1 pushes the close
    // button to the trailing edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.bgCard)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = AppColors.text,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.weight(1f)
        )
        IconButton(onClick = onDismiss, content = ComposableSingletonsWalletScreensKt.lambda_1)
    }
    HorizontalDivider(color = AppColors.border)
}

/** Wallet balance and paged history of wallet operations. */
@Composable
fun WalletScreen(token: String, onDismiss: () -> Unit) = restartWalletScreen(token, onDismiss, 0, currentComposer, 0)

/** Compiled-form entry of [WalletScreen]; [StringActionContent] kind 6 re-enters it. */
@Suppress("UNUSED_PARAMETER")
fun restartWalletScreen(token: String, onDismiss: () -> Unit, changed: Int, composer: Composer, force: Int) {
    val restart = composer.startRestartGroup(-1046624316)
    runComposable(restart) { WalletScreenContent(token, onDismiss) }
    restart.endRestartGroup()?.updateScope(
        @Suppress("UNCHECKED_CAST")
        (StringActionContent(token, onDismiss, changed or 1, 6) as (Composer, Int) -> Unit)
    )
}

@Composable
private fun WalletScreenContent(
    token: String,
    onDismiss: () -> Unit
) {
    val data = remember { mutableStateOf<WalletResponse?>(null) }
    val itemsState = remember { mutableStateOf<List<WalletItem>>(emptyList()) }
    // Starts at page 1 to match the first request made by the initial load.
    val pageState = remember { mutableIntStateOf(1) }
    // Starts true so the spinner shows from the first frame, before the initial load has begun.
    val loadingState = remember { mutableStateOf(true) }
    val loadingMoreState = remember { mutableStateOf(false) }
    val errorState = remember { mutableStateOf<String?>(null) }
    // Reading these delegates in this scope makes the screen recompose whenever any of them
    // changes.
    val wallet by data
    val items by itemsState
    val loading by loadingState
    val loadingMore by loadingMoreState
    val loadError by errorState
    val scope = rememberCoroutineScope()

    // Keyed only on token, so a new token reloads page 1 from scratch.
    LaunchedEffect(token) { loadInitialWalletPage(token, data, itemsState, pageState, errorState, loadingState) }

    Column(Modifier.fillMaxSize().background(AppColors.bg)) {
        SheetTitleBar(stringResource(R.string.wallet_title), onDismiss)
        // Copied to a local val because a delegated property cannot be smart-cast; the else branch
        // below relies on current being non-null.
        val current = wallet
        // loading is checked first, so a retry swaps the error for the spinner even while data is
        // still null. Load-more uses a separate flag, so the list stays on screen while the next
        // page is fetched.
        when {
            loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = AppColors.red)
            }
            current == null -> {
                // Reached when loading has ended with no response; the message may be null, and
                // LoadFailed then shows the common error text.
                LoadFailed(
                    message = loadError,
                    onRetry = WalletScreenAction(scope, loadingState, pageState, token, data, itemsState, errorState) as () -> Unit,
                )
            }
            else -> {
                Column(
                    Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp)
                ) {
                    RowCard {
                        Column(
                            modifier = Modifier.padding(18.dp),
                            verticalArrangement = Arrangement.spacedBy(6.dp)
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                HomeIcon(Icons.Filled.AccountBalanceWallet, AppColors.green)
                                Spacer(Modifier.width(12.dp))
                                Text(
                                    stringResource(R.string.wallet_balance),
                                    color = AppColors.muted,
                                    fontSize = 14.sp
                                )
                            }
                            Text(
                                formatUsd(current.balanceCents),
                                color = AppColors.text,
                                fontSize = 32.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Text(
                                stringResource(R.string.wallet_store_credit_hint),
                                color = AppColors.muted,
                                fontSize = 12.sp,
                                lineHeight = 17.sp
                            )
                        }
                    }
                    RowGroup(title = stringResource(R.string.wallet_history)) {
                        if (items.isEmpty()) {
                            Text(
                                text = stringResource(R.string.wallet_empty),
                                color = AppColors.muted,
                                fontSize = 14.sp,
                                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 28.dp)
                            )
                        } else {
                            // A divider goes before every row except the first.
                            items.forEachIndexed { index, item ->
                                if (index > 0) RowDivider(insetStart = 14)
                                WalletRow(item = item)
                            }
                        }
                    }
                    // Compares against the total from the latest response; for example, 40 items
                    // of 45 keeps the button, and 45 of 45 hides it.
                    if (items.size < current.total) {
                        TextButton(
                            onClick = WalletScreenAction(scope, loadingMoreState, token, data, itemsState, pageState, errorState) as () -> Unit,
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            enabled = !loadingMore,
                            content = ComposableSingletonsWalletScreensKt.lambda_3,
                        )
                    }
                }
            }
        }
    }
}

/** What failed to load, with a retry. */
@Composable
fun LoadFailed(message: String?, onRetry: () -> Unit) = restartLoadFailed(message, onRetry, 0, currentComposer, 0)

/** Compiled-form entry of [LoadFailed]; [StringActionContent] kind 5 re-enters it. */
@Suppress("UNUSED_PARAMETER")
fun restartLoadFailed(message: String?, onRetry: () -> Unit, changed: Int, composer: Composer, force: Int) {
    val restart = composer.startRestartGroup(-1525719468)
    runComposable(restart) { LoadFailedContent(message, onRetry) }
    restart.endRestartGroup()?.updateScope(
        @Suppress("UNCHECKED_CAST")
        (StringActionContent(message, onRetry, changed or 1, 5) as (Composer, Int) -> Unit)
    )
}

@Composable
private fun LoadFailedContent(message: String?, onRetry: () -> Unit) {
    Box(
        modifier = Modifier.fillMaxWidth().padding(vertical = 48.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                Icons.Filled.Wallet,
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                tint = AppColors.muted
            )
            // A null message falls back to the common error string.
            Text(
                text = message ?: stringResource(R.string.common_error),
                color = AppColors.muted,
                fontSize = 14.sp
            )
            TextButton(onClick = onRetry, content = ComposableSingletonsWalletScreensKt.lambda_2)
        }
    }
}

@Composable
private fun WalletRow(item: WalletItem) = restartWalletRow(item, 0, currentComposer, 0)

/** Compiled-form entry of [WalletRow]; [ComposableLambda] kind 5 re-enters it. */
@Suppress("UNUSED_PARAMETER")
fun restartWalletRow(item: WalletItem, changed: Int, composer: Composer, force: Int) {
    val restart = composer.startRestartGroup(1130652410)
    runComposable(restart) { WalletRowContent(item) }
    restart.endRestartGroup()?.updateScope(
        @Suppress("UNCHECKED_CAST")
        (ComposableLambda(changed or 1, 5, item) as (Composer, Int) -> Unit)
    )
}

@Composable
private fun WalletRowContent(item: WalletItem) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            Text(
                text = walletTypeLabel(item.type),
                color = AppColors.text,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
            // Null and blank notes are both skipped, so the row never holds an empty line.
            item.note?.takeIf { it.isNotBlank() }?.let { note ->
                Text(text = note, color = AppColors.muted, fontSize = 12.sp, lineHeight = 16.sp)
            }
            Text(text = appDate(item.createdAt), color = AppColors.subtle, fontSize = 11.sp)
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.End
        ) {
            Text(
                text = formatUsd(item.amountCents, sign = true),
                color = if (item.amountCents >= 0) AppColors.green else AppColors.text,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
            // Balance after the operation is shown only when the item carries one.
            item.balanceAfterCents?.let { balance ->
                Text(
                    text = stringResource(R.string.wallet_balance_after, formatUsd(balance)),
                    color = AppColors.subtle,
                    fontSize = 11.sp
                )
            }
        }
    }
}

/** Localized label for a wallet entry type. */
@Composable
private fun walletTypeLabel(type: String): String = stringResource(
    when (type) {
        "referral_reward" -> R.string.wallet_type_referral_reward
        "refund" -> R.string.wallet_type_refund
        "admin_credit" -> R.string.wallet_type_admin_credit
        "referral_reversal" -> R.string.wallet_type_referral_reversal
        "admin_debit" -> R.string.wallet_type_admin_debit
        "purchase" -> R.string.wallet_type_purchase
        else -> R.string.wallet_type_other
    }
)

/** Locale-aware date for a server timestamp; falls back to the first 10 characters of the raw string. */
@Composable
fun appDate(isoDate: String?): String {
    // The first locale of the current configuration; reading it through LocalConfiguration
    // recomposes the text when the configuration changes.
    val locale = LocalConfiguration.current.locales[0]
    val millis = parseServerInstantMs(isoDate)
    if (millis != null) {
        // A null result from the formatter falls through to the raw string below rather than
        // returning.
        formatAppDate(millis, locale)?.let { return it }
    }
    // A null input gives an empty string, and a string shorter than 10 characters is returned
    // whole.
    return isoDate?.take(10).orEmpty()
}

/** Formats an amount in cents as dollars; [sign] puts a "+" before positive amounts. */
fun formatUsd(cents: Long, sign: Boolean = false): String {
    // For example, -1234 gives the minus prefix and "$12.34"; 500 with sign gives "+$5.00"; zero
    // never gets a sign.
    val prefix = when {
        cents < 0 -> "−" // U+2212 minus sign
        sign && cents > 0 -> "+"
        else -> ""
    }
    // abs keeps format from adding its own "-" after the prefix. "%.2f" uses the default locale,
    // so the decimal separator can be a comma in some locales.
    return bidi(prefix + "$" + "%.2f".format(abs(cents) / 100.0))
}

/** Wallet "load more" (WalletScreenAction kind 0): the page after the current one. */
fun startWalletLoad(
    scope: CoroutineScope,
    loadingMore: MutableState<Boolean>,
    token: String,
    data: MutableState<WalletResponse?>,
    items: MutableState<List<WalletItem>>,
    page: MutableIntState,
    error: MutableState<String?>,
) {
    // Set before launching, so the button is disabled on this frame, before the coroutine runs;
    // the flag is handed on to loadNextWalletPage.
    loadingMore.value = true
    // The scope comes from rememberCoroutineScope, so this job is cancelled if the wallet screen
    // leaves composition.
    scope.launch { loadNextWalletPage(token, data, items, page, error, loadingMore) }
}

/** Wallet retry (WalletScreenAction kind 1): page 1 again, with the spinner. */
fun retryWalletLoad(
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    token: String,
    data: MutableState<WalletResponse?>,
    items: MutableState<List<WalletItem>>,
    page: MutableIntState,
    error: MutableState<String?>,
) {
    // Setting this first makes the when in WalletScreenContent show the spinner instead of
    // LoadFailed right away.
    loading.value = true
    scope.launch { loadInitialWalletPage(token, data, items, page, error, loading) }
}

// Page 1 replaces the list, later pages are appended to it.
internal suspend fun loadWalletPage(
    token: String,
    data: MutableState<WalletResponse?>,
    items: MutableState<List<WalletItem>>,
    page: MutableIntState,
    error: MutableState<String?>,
    targetPage: Int,
) {
    try {
        // Arguments go in the order page number, page size, then token.
        val response = ApiClient.fetchWallet(targetPage, WALLET_PAGE_SIZE, token)
        // The whole response is stored so that balance and total reflect the newest page.
        data.value = response
        // Appending on later pages turns 20 items plus a second page of 20 into 40. Replacing on
        // page 1 keeps a retry or reload from duplicating rows.
        items.value = if (targetPage == 1) response.items else items.value + response.items
        // Written only after a successful fetch, so page always names the last page that actually
        // loaded.
        page.intValue = targetPage
        error.value = null
    } catch (e: CancellationException) {
        // Rethrown so cancellation keeps propagating; the catch below would otherwise swallow it
        // and record an error for a load that was only cancelled.
        throw e
    } catch (e: Throwable) {
        // On failure, data, items and page keep their previous values. The message may be null
        // when the exception has none.
        error.value = e.message
    }
}

