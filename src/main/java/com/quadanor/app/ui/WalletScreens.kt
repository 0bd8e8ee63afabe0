package com.quadanor.app.ui

import W2.D7
import W2.K7
import X2.O2_2
import X2.v_2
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
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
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
import kotlinx.coroutines.launch

/**
 * Requested per wallet page. Also the step that "load more" adds to the list on each successful
 * request.
 */
private const val WALLET_PAGE_SIZE = 20

@Composable
fun RewardsRows(
    token: String,
    codeSession: Boolean
) {
    // Null keeps the wallet row hidden until a balance arrives. A failed fetch that yields null
    // leaves the last value in place.
    var balance by remember { mutableStateOf<Long?>(null) }
    var referral by remember { mutableStateOf<ReferralInfo?>(null) }
    var myPromo by remember { mutableStateOf<MyPromoState?>(null) }
    var showWallet by remember { mutableStateOf(false) }
    var showInvite by remember { mutableStateOf(false) }
    var showPromoSheet by remember { mutableStateOf(false) }
    // Used only as a LaunchedEffect key. Incrementing it cancels the running fetches and starts
    // them again.
    var promoReloadGeneration by remember { mutableIntStateOf(0) }

    // Reloads whenever a promo is applied or the invite sheet is closed.
    LaunchedEffect(token, promoReloadGeneration) {
        // Code sessions never fetch balance or referral, so the wallet and invite rows stay hidden
        // for them.
        if (!codeSession) {
            // Each fetch runs in its own child coroutine, so a slow or failing one does not hold
            // back the others.
            launch { fetchBalance(token)?.let { balance = it } }
            launch { fetchReferral(token)?.let { referral = it } }
        }
        launch { fetchMyPromo(token)?.let { myPromo = it } }
    }

    balance?.let { cents ->
        RowDivider(insetStart = 56)
        SettingsRow(
            icon = D7.a(),
            tint = AppColors.green,
            title = stringResource(R.string.profile_wallet),
            value = formatUsd(cents),
            onClick = {
                showWallet = true
            }
        )
    }

    RowDivider(insetStart = 56)
    SettingsRow(
        icon = v_2.a(),
        tint = AppColors.orange,
        title = stringResource(R.string.profile_promo_code),
        value = myPromo?.active?.activePromoText(),
        onClick = { showPromoSheet = true }
    )

    // The invite row is shown only when the server marks referrals as enabled.
    referral?.takeIf { it.enabled }?.let { info ->
        RowDivider(insetStart = 56)
        SettingsRow(
            icon = K7.a(),
            tint = AppColors.red,
            title = stringResource(R.string.profile_invite_friends),
            subtitle = stringResource(
                if (info.canEarn && info.reward?.kind != null) {
                    R.string.profile_invite_subtitle_earn
                } else {
                    R.string.profile_invite_subtitle
                }
            ),
            onClick = { showInvite = true }
        )
    }

    if (showPromoSheet) {
        PromoCodeSheet(
            token = token,
            mode = PromoSheetMode.PROFILE,
            promo = myPromo?.active,
            onApplied = { promoReloadGeneration += 1 },
            onDismiss = { showPromoSheet = false }
        )
    }
    if (showWallet) {
        // The sheet state is remembered inside the condition, so every opening starts fully
        // expanded with fresh state.
        val sheetState = androidx.compose.material3.rememberModalBottomSheetState(skipPartiallyExpanded = true)
        ModalBottomSheet(
            onDismissRequest = { showWallet = false },
            sheetState = sheetState,
            containerColor = AppColors.bg
        ) {
            WalletScreen(
                token = token,
                onDismiss = { showWallet = false }
            )
        }
    }
    if (showInvite) {
        val sheetState = androidx.compose.material3.rememberModalBottomSheetState(skipPartiallyExpanded = true)
        // Swipe-away and the close button both bump the generation, so balance and referral reload
        // after inviting.
        ModalBottomSheet(
            onDismissRequest = {
                showInvite = false
                promoReloadGeneration += 1
            },
            sheetState = sheetState,
            containerColor = AppColors.bg
        ) {
            InviteFriendsScreen(
                token = token,
                onDismiss = {
                    showInvite = false
                    promoReloadGeneration += 1
                }
            )
        }
    }
}

@Composable
fun SheetTitleBar(title: String, onDismiss: () -> Unit) {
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
        IconButton(onClick = onDismiss) { Text(stringResource(R.string.common_close)) }
    }
    HorizontalDivider(color = AppColors.border)
}

/** Wallet balance and paged history of wallet operations. */
@Composable
fun WalletScreen(
    token: String,
    onDismiss: () -> Unit
) {
    var wallet by remember { mutableStateOf<WalletResponse?>(null) }
    var items by remember { mutableStateOf<List<WalletItem>>(emptyList()) }
    var page by remember { mutableIntStateOf(1) }
    var loading by remember { mutableStateOf(true) }
    var loadingMore by remember { mutableStateOf(false) }
    var loadError by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()

    // Page 1 replaces the list, later pages are appended to it.
    suspend fun load(pageNumber: Int) {
        try {
            val response = ApiClient.fetchWallet(pageNumber, WALLET_PAGE_SIZE, token)
            // Every response replaces the wallet, so balance and total follow the latest page
            // fetched.
            wallet = response
            // With WALLET_PAGE_SIZE 20, page 1 gives 20 items and page 2 brings the list to 40. A
            // retry of page 1 starts over.
            items = if (pageNumber == 1) response.items else items + response.items
            page = pageNumber
            loadError = null
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            // The message may be null. LoadFailed then shows the generic error text.
            loadError = error.message
        }
    }

    LaunchedEffect(token) {
        load(1)
        // Cleared whether or not the first load succeeded. A failure then falls through to
        // LoadFailed because wallet is still null.
        loading = false
    }

    Column(Modifier.fillMaxSize().background(AppColors.bg)) {
        SheetTitleBar(stringResource(R.string.wallet_title), onDismiss)
        // Copied to a local so the null check below smart-casts it.
        val current = wallet
        when {
            loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = AppColors.red)
            }
            // LoadFailed appears only while nothing has loaded. A failed later page keeps the
            // existing list on screen.
            current == null -> {
                LoadFailed(
                    message = loadError,
                    onRetry = {
                        loading = true
                        scope.launch {
                            load(1)
                            loading = false
                        }
                    },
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
                                HomeIcon(D7.a(), AppColors.green)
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
                            items.forEachIndexed { index, item ->
                                if (index > 0) RowDivider(insetStart = 14)
                                WalletRow(item = item)
                            }
                        }
                    }
                    // For example, with total 45, two pages give 40 items and the button shows.
                    // After page 3 brings 45 items, it disappears.
                    if (items.size < current.total) {
                        TextButton(
                            onClick = {
                                loadingMore = true
                                scope.launch {
                                    load(page + 1)
                                    loadingMore = false
                                }
                            },
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            enabled = !loadingMore
                        ) { Text(stringResource(R.string.wallet_load_more)) }
                    }
                }
            }
        }
    }
}

@Composable
fun LoadFailed(message: String?, onRetry: () -> Unit) {
    Box(
        modifier = Modifier.fillMaxWidth().padding(vertical = 48.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                O2_2.a(),
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                tint = AppColors.muted
            )
            Text(
                text = message ?: stringResource(R.string.common_error),
                color = AppColors.muted,
                fontSize = 14.sp
            )
            TextButton(onClick = onRetry) { Text(stringResource(R.string.common_retry)) }
        }
    }
}

@Composable
private fun WalletRow(item: WalletItem) {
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
            // Balance-after is optional per entry, and the line is skipped when absent.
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
    // Uses the first locale of the current configuration.
    val locale = LocalConfiguration.current.locales[0]
    val millis = parseServerInstantMs(isoDate)
    if (millis != null) {
        formatAppDate(millis, locale)?.let { return it }
    }
    // Used when parsing or formatting fails: the first 10 characters, the date part of an ISO
    // timestamp. A null input gives an empty string.
    return isoDate?.take(10).orEmpty()
}

/** Formats an amount in cents as dollars; [sign] puts a "+" before positive amounts. */
fun formatUsd(cents: Long, sign: Boolean = false): String {
    // The sign is chosen here and the amount is formatted from its absolute value. For example,
    // -1250 gives "−$12.50", and 500 with sign gives "+$5.00". Zero never gets a sign.
    val prefix = when {
        cents < 0 -> "−" // U+2212 minus sign
        sign && cents > 0 -> "+"
        else -> ""
    }
    // String.format uses the default locale, so the decimal separator follows device settings.
    return bidi(prefix + "$" + "%.2f".format(abs(cents) / 100.0))
}
