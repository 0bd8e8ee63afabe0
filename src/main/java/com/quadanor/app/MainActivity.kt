package com.quadanor.app

import android.app.LocaleManager
import android.content.Context
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelLazy
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import com.quadanor.app.api.ApiClient
import com.quadanor.app.api.EndpointResolver
import com.quadanor.app.push.ZoltFirebaseMessagingService
import com.quadanor.app.ui.VpnViewModel
import com.quadanor.app.ui.QuadaNorTheme
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MainActivity : FragmentActivity() {

    val vpnVm: VpnViewModel by ViewModelLazy(VpnViewModel::class, ViewModelStoreProvider(this),
        ViewModelFactoryProvider(this), MainActivityViewModelExtras(null, this))

    /** Join code carried by an incoming link, or null. */
    val pendingJoinCode = mutableStateOf<String?>(null)
    /** Referral code carried by an incoming link, or null. */
    val pendingReferralCode = mutableStateOf<String?>(null)
    /** Result of an offline-bootstrap import: null=idle, else status to show. */
    val bootstrapResult = mutableStateOf<String?>(null)

    private var pendingConnect: (() -> Unit)? = null
    private val vpnPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // Runs the stored connect only on RESULT_OK and then clears it, so one grant triggers
            // one connect.
            pendingConnect?.invoke()
            pendingConnect = null
        }
    }

    /**
     * The result is ignored; the app carries on whether or not notifications are allowed.
     */
    private val notifPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(), BooleanResultListener()
    )

    /** Asks for POST_NOTIFICATIONS on Android 13+ unless it is already granted. */
    private fun requestNotificationPermissionIfNeeded() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS) ==
            android.content.pm.PackageManager.PERMISSION_GRANTED
        ) return
        notifPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
    }

    /**
     * Runs [pendingConnect] right away if the VPN permission is already held; otherwise asks
     * for it and runs [pendingConnect] once the user grants it.
     */
    fun ensureVpnPermission(pendingConnect: () -> Unit) {
        // VpnService.prepare returns null when this app already holds VPN consent, so the connect
        // runs at once without showing the system dialog.
        val intent = VpnService.prepare(this)
        if (intent == null) {
            pendingConnect()
            return
        }
        this.pendingConnect = pendingConnect
        vpnPermissionLauncher.launch(intent)
    }

    /** Persist [language] and recreate so it applies immediately. */
    fun applyLanguageAndRecreate(language: String) {
        persistLanguage(language)
        recreate()
    }

    /**
     * Sends [language] to the server when a session is stored, and on Android 13+ sets it as
     * the app's locale.
     */
    @OptIn(DelicateCoroutinesApi::class)
    fun persistLanguage(language: String) {
        val accessToken = SessionPrefs(this).loadSession()?.tokens?.accessToken
        if (accessToken != null) {
            // GlobalScope lets the request finish even though applyLanguageAndRecreate recreates
            // this activity right after; a failed request is dropped and the locale is still
            // applied.
            GlobalScope.launch(Dispatchers.IO) {
                runCatching { ApiClient.setPreferredLanguage(accessToken, language) }
            }
        }
        if (Build.VERSION.SDK_INT >= 33) {
            getSystemService(LocaleManager::class.java)?.applicationLocales =
                LocaleList.forLanguageTags(language)
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Apply the locale from our own prefs before any resources load.
        val lang = LocaleHelper.storedLanguage(newBase)
        super.attachBaseContext(LocaleHelper.attach(newBase, lang))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before handleBootstrapLink, which applies a bootstrap through the same
        // EndpointResolver.
        EndpointResolver.init(this)
        val prefs = SessionPrefs(this)
        // Set before any ApiClient call made from this activity.
        com.quadanor.app.api.ApiClient.deviceId = prefs.deviceId

        // A bootstrap link is handled on its own; join and referral codes are only read otherwise.
        if (!handleBootstrapLink(intent)) {
            pendingJoinCode.value = extractJoinCode(intent)
            // Only on a fresh start, not when the activity is recreated.
            if (savedInstanceState == null) pendingReferralCode.value = extractReferralCode(intent)
        }

        ZoltFirebaseMessagingService.ensureChannel(this)
        requestNotificationPermissionIfNeeded()

        setContent {
            QuadaNorTheme {
                MainActivityContent(activity = this, prefs = prefs)
            }
        }
    }

    override fun onNewIntent(intent: android.content.Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of intent see this link, not the launch one.
        setIntent(intent)
        // A link opened while the activity is running arrives here.
        if (handleBootstrapLink(intent)) return
        // Overwrites only when the new link carries a code, so a code still pending is kept
        // otherwise.
        extractJoinCode(intent)?.let { pendingJoinCode.value = it }
        extractReferralCode(intent)?.let { pendingReferralCode.value = it }
    }

    /**
     * Applies an offline endpoint bootstrap carried by a bootstrap link and reports the outcome
     * into [bootstrapResult]. Returns true if the link carried a payload, so the caller skips the
     * join-code path.
     */
    private fun handleBootstrapLink(intent: android.content.Intent?): Boolean {
        val data = intent?.data ?: return false
        if (data.host != "bootstrap") return false
        // The payload is read from the URL fragment (d=…), falling back to the query parameter.
        val blob = data.fragment?.substringAfter("d=", "")?.takeIf { it.isNotBlank() }
            ?: runCatching { data.getQueryParameter("d") }.getOrNull() ?: return false
        val candidates = com.quadanor.app.api.EndpointResolver.applyOfflineBootstrap(blob)
        // Shows how many endpoint candidates the payload held.
        bootstrapResult.value = if (candidates != null)
            getString(R.string.bootstrap_applied, candidates.size)
        else getString(R.string.bootstrap_invalid)
        return true
    }

    /** Extract a join code from a link whose host is join or whose path ends in /join. */
    private fun extractJoinCode(i: android.content.Intent?): String? {
        val data = i?.data ?: return null
        // Matches, for example, a join host or a path like "/x/join/" once the trailing slash is
        // trimmed.
        val isJoin = data.host == "join" ||
            (data.path?.let { it.trimEnd('/').endsWith("/join") } == true)
        if (!isJoin) return null
        val raw = data.fragment?.substringAfter("code=", "")?.takeIf { it.isNotBlank() }
            ?: runCatching { data.getQueryParameter("code") }.getOrNull() ?: return null
        // "ab-12 c" becomes "AB12C"; a code with no letters or digits yields null.
        return raw.uppercase().filter { it.isLetterOrDigit() }.takeIf { it.isNotEmpty() }
    }

    /** Extract a referral code carried by an incoming link, if any. */
    private fun extractReferralCode(i: android.content.Intent?): String? {
        val data = i?.data ?: return null
        return com.quadanor.app.api.referralCodeFromLink(data)
    }

    companion object {
        /**
         * Result of the POST_NOTIFICATIONS request, handed on by [BooleanResultListener]. Nothing
         * depends on it: without the permission the push notifications are simply not shown.
         */
        @JvmStatic
        fun onNotificationPermissionResult(granted: Boolean) {
        }
    }
}
