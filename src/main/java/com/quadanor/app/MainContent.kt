/*
 * Renders the main signed-in screen as a three-argument function that takes padding, a composer
 * and a change mask. It optionally draws a tab rail, then shows the VPN, connection or profile
 * screen for the selected tab. Each screen gets callback lambdas that are built once and stored
 * through p1.d0, and are rebuilt only when one of their captured inputs is flagged or the value
 * read back is the sentinel a1. The companion functions behind those callbacks write the W_2
 * values and SessionPrefs together. Several of them then go through activity.ensureVpnPermission
 * before the view model acts.
 */
package com.quadanor.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import E0.a_2
import b0.M_2
import b0.S_2
import com.quadanor.app.api.LoginResponse
import com.quadanor.app.ui.AppColors
import com.quadanor.app.ui.ConnectionScreen
import com.quadanor.app.ui.ProfileScreen
import com.quadanor.app.ui.VpnScreen
import com.quadanor.app.ui.VpnViewModel
import kotlin.jvm.functions.Function3
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import p0.b1_2
import s0.*
import s0.N0_2
import s0.U_2
import s0.W_2
import s0.d_2
import s0.m_2
import s0.p_2

/**
 * Holds the activity, token, prefs, coroutine scope and fifteen W_2 values. invoke copies them
 * into locals before building the layout, so every lambda captures those locals rather than the
 * instance.
 */
internal class MainContent(
    private val expanded: Boolean,
    private val selectedTab: U_2,
    private val activity: MainActivity,
    private val tok: String,
    private val vpnState: N0_2,
    private val prefs: SessionPrefs,
    private val codeSession: Boolean,
    private val uiScope: CoroutineScope,
    private val recentNodeId: W_2,
    private val showNotifications: W_2,
    private val session: W_2,
    private val language: W_2,
    private val showSplitTunnel: W_2,
    private val devicesLimitPrompt: W_2,
    private val showDevicesSheet: W_2,
    private val isVerifiedState: W_2,
    private val biometricLocked: W_2,
    private val showBoundElsewhere: W_2,
    private val boundElsewhereEmail: W_2,
    private val showRedeem: W_2,
    private val redeemPrefill: W_2,
    private val promoJustVerified: W_2,
    private val sawUnverified: W_2,
) : Function3<M_2, m_2, Int, Unit> {

    override fun invoke(padding: M_2, composer: m_2, changed: Int) {
        // If bits 6 of changed are clear, it ORs in 4 when p.f(padding) is true, else 2. It then
        // masks with 0x13 and skips only on 18. Example: changed 0x10 with f false gives 0x12,
        // which equals 18, so p.B() decides whether to call P() and return. With f true it gives
        // 0x14, masked 0x10, so the layout is rebuilt.
        if (((if ((changed and 6) == 0) (changed or (if ((composer as p_2).f(padding)) 4 else 2)) else changed) and 0x13) == 18) {
            val p = composer as p_2
            if (p.B()) {
                p.P()
                return
            }
        }
        // The outer modifier is derived from padding, so a padding change reaches the whole
        // layout.
        val outer = androidx.compose.foundation.layout.b_2.d(Modifier, padding)
        val z1 = expanded
        val uTab = selectedTab
        val s = tok
        val n0 = vpnState
        val z2 = codeSession
        val c = uiScope
        val w = recentNodeId
        val w1 = showNotifications
        val w2 = session
        val w3 = language
        val w4 = showSplitTunnel
        val w5 = devicesLimitPrompt
        val w6 = showDevicesSheet
        val w7 = isVerifiedState
        val w8 = biometricLocked
        val w9 = showBoundElsewhere
        val w10 = boundElsewhereEmail
        val w11 = showRedeem
        val w12 = redeemPrefill
        val w13 = promoJustVerified
        val w14 = sawUnverified
        // The row measure policy uses Arrangement.Start and Alignment.Top. It is written into the
        // first d_2.S call below.
        val t = S_2.a(Arrangement.Start, Alignment.Top, composer, 0)
        val p1 = composer as p_2
        val i2 = p1.P
        val g0 = p1.m()
        val p3 = a_2.c(outer, composer)
        val w15 = w
        val b2 = d1.i.b
        val a = p1.a
        p1.X()
        // On the p1.O path a new element is created from b2; otherwise g0() is called instead. The
        // same branch is repeated for the inner box.
        if (p1.O) {
            p1.l(b2)
        } else {
            p1.g0()
        }
        val e = d1.i.e
        d_2.S(e, t, composer)
        val d = d1.i.d
        d_2.S(d, g0, composer)
        val f = d1.i.f
        // A.k_2.s runs when p1.O is set or the value read back differs from i2, so this step is
        // not repeated when neither holds.
        if (p1.O || p1.K() != i2) {
            A.k_2.s(i2, p1, i2, f)
        }
        val c1 = d1.i.c
        d_2.S(c1, p3, composer)
        // The rail is drawn only when expanded is true. The bracket is still opened and closed by
        // p(false) when it is false, so the calls stay balanced either way.
        p1.U(1459423055)
        if (z1) {
            b1_2.a(null, AppColors.BgCard, 0L, null,
                A0.i.b(-1290374124, TabRailContent(uTab), composer), composer, 196656)
        }
        p1.p(false)
        // The inner box repeats the same sequence as the outer row, using c_2.c and a TopStart
        // alignment, and holds whichever screen is selected.
        val c2 = androidx.compose.foundation.layout.c_2.c
        val f1 = b0.n_2.e(Alignment.TopStart, false)
        val i3 = p1.P
        val g01 = p1.m()
        val p4 = a_2.c(c2, composer)
        p1.X()
        if (p1.O) {
            p1.l(b2)
        } else {
            p1.g0()
        }
        d_2.S(e, f1, composer)
        d_2.S(d, g01, composer)
        if (p1.O || p1.K() != i3) {
            A.k_2.s(i3, p1, i3, f)
        }
        d_2.S(c1, p4, composer)
        // Tab 0 shows the VPN screen, tab 1 the connection screen, tab 2 the profile
        val i4 = MainActivityContent.getSelectedTab(uTab)
        val a1 = s0.l_2.a
        if (i4 != 0) {
            if (i4 != 1) {
                if (i4 != 2) {
                    // Any tab index other than 0, 1 or 2 opens and closes an empty bracket and
                    // shows no screen.
                    p1.U(-1667075719)
                    p1.p(false)
                } else {
                    p1.U(1193083971)
                    // The profile tab needs a session here. The !! throws if the session value is
                    // null while tab 2 is selected.
                    val response: LoginResponse = MainActivityContent.getSession(w2)!!
                    val email = response.email
                    val planName = MainActivityContent.getVpnState(n0).planName
                    val verified = MainActivityContent.getVpnState(n0).isVerified
                    val languageCode = MainActivityContent.getLanguage(w3)
                    p1.U(1193090138)
                    val z3 = p1.h(prefs) or p1.h(activity)
                    var o: Any? = p1.K()
                    // The language callback is rebuilt when prefs or the activity is flagged, or
                    // on first use when K() returns a1.
                    if (z3 || o === a1) {
                        o = StringResultHandler(prefs, activity, w3, 2)
                        p1.d0(o)
                    }
                    val changeLanguage = o as (String) -> Unit
                    p1.p(false)
                    val z4 = MainActivityContent.getShowSplitTunnel(w4)
                    p1.U(1193103656)
                    val g1 = p1.g(z4)
                    var o1: Any? = p1.K()
                    // Recomputed only when p1.g(z4) is true or nothing is stored yet; otherwise
                    // the earlier Boolean is reused. Example: mode "all" gives false whatever the
                    // list holds. Another mode with only this app's package listed also gives
                    // false.
                    if (g1 || o1 === a1) {
                        // Split tunnelling counts as active when the mode isn't "all" and another app is listed
                        o1 = prefs.splitTunnelMode != "all" &&
                            prefs.splitTunnelApps.any { it != activity.packageName }
                        p1.d0(o1)
                    }
                    val splitTunnelActive = o1 as Boolean
                    p1.p(false)
                    p1.U(1193116672)
                    var o2b: Any? = p1.K()
                    val w16: W_2
                    val w17: W_2
                    // No inputs are compared here, so openDevices is built once. w16 and w17 are
                    // set on both paths because the sign-out lambda also captures them.
                    if (o2b === a1) {
                        w16 = w5
                        w17 = w6
                        o2b = { onOpenDevicesSheet(w16, w17) }
                        p1.d0(o2b)
                    } else {
                        w16 = w5
                        w17 = w6
                    }
                    val openDevices = o2b as () -> Unit
                    p1.endReplaceGroup()
                    p1.startReplaceGroup(1193120387)
                    var o3: Any? = p1.rememberedValue()
                    if (o3 === a1) {
                        o3 = { onShowSplitTunnel(w4) }
                        p1.d0(o3)
                    }
                    val openSplitTunnel = o3 as () -> Unit
                    p1.p(false)
                    p1.U(1193122902)
                    // Sign-out is rebuilt when the activity or prefs is flagged. The thirteen
                    // holders are passed by position, so reordering them changes which holder each
                    // onSignOut parameter receives.
                    val z5 = p1.h(activity) or p1.h(prefs)
                    var o4: Any? = p1.K()
                    if (z5 || o4 === a1) {
                        o4 = { onSignOut(activity, prefs, w7, w8, w17, w16, w9, w10, w11, w12, w13, w14, w2) }
                        p1.d0(o4)
                    }
                    val signOut = o4 as () -> Unit
                    p1.p(false)
                    p1.U(1193125196)
                    val h1 = p1.h(activity)
                    var o5: Any? = p1.K()
                    if (h1 || o5 === a1) {
                        o5 = StringHandler(activity, 0)
                        p1.d0(o5)
                    }
                    val changePlan = o5 as (String) -> Unit
                    p1.p(false)
                    p1.U(1193142343)
                    // Plan renewal depends on the scope, the activity and the token, so it is
                    // rebuilt if any of the three is flagged.
                    val z6 = p1.h(c) or p1.h(activity) or p1.f(s)
                    var o6: Any? = p1.K()
                    if (z6 || o6 === a1) {
                        o6 = MultiStateAction(c, activity, s, 3)
                        p1.d0(o6)
                    }
                    val renewPlan = o6 as () -> Unit
                    p1.p(false)
                    runComposable(composer) { ProfileScreen(email, planName, s, verified, languageCode, changeLanguage, z2,
                        splitTunnelActive, openDevices, openSplitTunnel, signOut, changePlan, renewPlan) }
                    // This call closes the bracket opened for tab 2 before ProfileScreen was
                    // built.
                    p1.p(false)
                }
            } else {
                val s1 = s
                p1.U(1193030552)
                val model: VpnViewModel = activity.vpnVm
                val recentNode = MainActivityContent.getRecentNodeId(w15)
                p1.U(1193048954)
                val z3 = p1.h(prefs) or p1.h(activity) or p1.f(s1)
                var o: Any? = p1.K()
                if (z3 || o === a1) {
                    // The connect callback takes a node id and a transport and passes them
                    // straight to onTransportSelected with the current token.
                    o = { nodeId: String, transport: String ->
                        onTransportSelected(prefs, activity, w15, s1, nodeId, transport)
                    }
                    p1.d0(o)
                }
                val connect = o as (String, String) -> Unit
                p1.p(false)
                p1.U(1193061528)
                val h1 = p1.h(activity)
                var o1: Any? = p1.K()
                if (h1 || o1 === a1) {
                    o1 = StringHandler(activity, 1)
                    p1.d0(o1)
                }
                val requestPermission = o1 as (() -> Unit) -> Unit
                p1.p(false)
                val unreadCount = MainActivityContent.getVpnState(n0).unreadCount
                p1.U(1193073765)
                var o2: Any? = p1.K()
                // The notifications callback captures only w1, so it is created once and never
                // rebuilt.
                if (o2 === a1) {
                    o2 = { onShowNotifications(w1) }
                    p1.d0(o2)
                }
                val openNotifications = o2 as () -> Unit
                p1.p(false)
                runComposable(composer) { ConnectionScreen(model, s1, recentNode, connect, requestPermission, unreadCount, openNotifications) }
                p1.p(false)
            }
        } else {
            val s1 = s
            val w16 = w15
            p1.U(1192965692)
            val model: VpnViewModel = activity.vpnVm
            val recentNode = MainActivityContent.getRecentNodeId(w16)
            val selectedProtocol = MainActivityContent.getVpnState(n0).selectedProtocol
            p1.U(1192970350)
            val n0b = n0
            // The protocol callback also depends on the N0_2 state, because onProtocolSelected
            // reads the current protocol from it.
            val z3 = p1.f(n0b) or p1.h(activity) or p1.h(prefs) or p1.f(s1)
            var o: Any? = p1.K()
            if (z3 || o === a1) {
                o = { protocol: String, nodeId: String? ->
                    onProtocolSelected(activity, prefs, n0b, w16, s1, protocol, nodeId)
                }
                p1.d0(o)
            }
            val selectProtocol = o as (String, String?) -> Unit
            p1.p(false)
            p1.U(1192997560)
            val z4 = p1.h(activity) or p1.h(prefs) or p1.f(s1)
            var o1: Any? = p1.K()
            if (z4 || o1 === a1) {
                o1 = LaunchHandler(prefs, activity, w16, s1)
                p1.d0(o1)
            }
            val selectNode = o1 as (String) -> Unit
            p1.p(false)
            runComposable(composer) { VpnScreen(model, s1, recentNode, selectedProtocol, selectProtocol, selectNode) }
            p1.p(false)
        }
        // There are two closing calls, one for each p1.X() sequence above: the inner box first,
        // then the outer row.
        p1.p(true)
        p1.p(true)
    }

    companion object {
        /**
         * Launches ProfileTokenJob on the given scope with the activity and token. No job handle
         * is kept.
         */
        @JvmStatic fun launchActivityJob(c: CoroutineScope, activity: MainActivity, s: String) {
            c.launch(block = ProfileTokenJob(activity, s, null))
        }

        private fun onSwitchLocation(activity: MainActivity, s: String, s1: String) {
            activity.vpnVm.switchLocation(s, s1)
        }

        /**
         * onLocationChanged runs only when the node differs from the stored one. The node is still
         * saved and permission is still requested. Example: stored "x" and s1 "x" skips only the
         * onLocationChanged call.
         */
        @JvmStatic fun onNodeSelected(activity: MainActivity, prefs: SessionPrefs, w: W_2, s: String, s1: String) {
            if (!s1.equals(MainActivityContent.getRecentNodeId(w))) {
                activity.vpnVm.onLocationChanged()
            }
            MainActivityContent.setRecentNodeId(w, s1)
            prefs.recentNodeId = s1
            activity.ensureVpnPermission(TwoStringAction(activity, s, s1, 1) as () -> Unit)
        }

        private fun onReapplyProtocol(activity: MainActivity, s: String, s1: String) {
            activity.vpnVm.reapplyProtocol(s, s1)
        }

        private fun onPlanChanged(activity: MainActivity, s: String) {
            activity.vpnVm.setPlanName(s)
        }

        private fun onSignOut(activity: MainActivity, prefs: SessionPrefs, w: W_2, w1: W_2, w2: W_2, w3: W_2,
                              w4: W_2, w5: W_2, w6: W_2, w7: W_2, w8: W_2, w9: W_2, w10: W_2) {
            MainActivityContent.signOut(activity, prefs, w, w1, w2, w3, w4, w5, w6, w7, w8, w9, w10)
        }

        /**
         * The devices limit prompt is cleared before the devices sheet is shown.
         */
        private fun onOpenDevicesSheet(w: W_2, w1: W_2) {
            MainActivityContent.setDevicesLimitPrompt(w, false)
            MainActivityContent.setShowDevicesSheet(w1, true)
        }

        private fun onShowSplitTunnel(w: W_2) {
            MainActivityContent.setShowSplitTunnel(w, true)
        }

        private fun onShowNotifications(w: W_2) {
            MainActivityContent.setShowNotifications(w, true)
        }

        /**
         * The holder and prefs are both written before applyLanguageAndRecreate is called.
         */
        @JvmStatic fun onLanguageChanged(prefs: SessionPrefs, activity: MainActivity, w: W_2, s: String) {
            MainActivityContent.setLanguage(w, s)
            prefs.language = s
            activity.applyLanguageAndRecreate(s)
        }

        private fun onEnsureVpnPermission(activity: MainActivity, a: () -> Unit) {
            activity.ensureVpnPermission(a)
        }

        /**
         * The protocol comparison is made before selectProtocol is called. Example: current "a"
         * and s1 "b" with a non-null s2 stores s2 and requests permission with kind 0. If s1 is
         * "a", or s2 is null, only selectProtocol runs.
         */
        private fun onProtocolSelected(activity: MainActivity, prefs: SessionPrefs, n0: N0_2, w: W_2, s: String,
                                       s1: String, s2: String?) {
            val equals = s1.equals(MainActivityContent.getVpnState(n0).selectedProtocol)
            activity.vpnVm.selectProtocol(s1)
            if (!equals && s2 != null) {
                MainActivityContent.setRecentNodeId(w, s2)
                prefs.recentNodeId = s2
                activity.ensureVpnPermission(TwoStringAction(activity, s, s2, 0) as () -> Unit)
            }
        }

        /**
         * Unlike onProtocolSelected, this path always stores the node, selects the transport and
         * requests permission with kind 2, whatever protocol was already chosen.
         */
        private fun onTransportSelected(prefs: SessionPrefs, activity: MainActivity, w: W_2, s: String, s1: String,
                                        s2: String) {
            MainActivityContent.setRecentNodeId(w, s1)
            prefs.recentNodeId = s1
            activity.vpnVm.selectProtocol(s2)
            activity.ensureVpnPermission(TwoStringAction(activity, s, s1, 2) as () -> Unit)
        }

        private fun onLocationSwitch(activity: MainActivity, s: String, s1: String) {
            activity.vpnVm.switchLocation(s, s1)
        }
    }
}
