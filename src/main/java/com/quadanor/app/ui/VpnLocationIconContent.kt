/*
 * Chooses the icon shown for the VPN location: a green OfflineBolt in automatic mode, the selected
 * node's flag tile when a node is chosen, and otherwise a muted location pin. Each branch sits
 * between its own U number and a p(false) call, and it draws through runComposable. The pin vector
 * is built from path calls on first use and then read back from w_2.a.
 */
package com.quadanor.app.ui

import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.OfflineBolt
import R0.*
import X2.w_2
import com.quadanor.app.api.VpnNode
import s0.*
import s0.m_2
import s0.p_2
import s0.runComposable

class VpnLocationIconContent(private val isAuto: Boolean, private val selectedNode: VpnNode?) :
    Function2<m_2?, Int, Unit> {
    override fun invoke(composer: m_2?, changed: Int) {
        val composerImpl = composer as p_2
        if (((changed and 3) == 2) && composerImpl.B()) {
            composerImpl.P()
            return
        }
        // isAuto is checked first, so an automatic selection shows the bolt even when selectedNode
        // is set.
        if (isAuto) {
            composerImpl.U(1415666462)
            runComposable(composerImpl) { HomeIcon(Icons.Filled.OfflineBolt,
                AppColors.green) }
            composerImpl.p(false)
        }
        else if (selectedNode != null) {
            composerImpl.U(1415669684)
            runComposable(composerImpl) { FlagTile(selectedNode.countryCode) }
            composerImpl.p(false)
        }
        else {
            composerImpl.U(1415672093)
            runComposable(composerImpl) { HomeIcon(locationOnIcon(),
                AppColors.muted) }
            composerImpl.p(false)
        }
    }

    // Builds the filled location pin vector once and caches it in w_2.a.
    private fun locationOnIcon(): R0.f_2 {
        var icon = w_2.a
        if (icon == null) {
            val builder = R0.e_2("Filled.LocationOn", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = L0.U_2(L0.u_2.b)
            // The builder gets the name Filled.LocationOn and the value 24 for its four size
            // arguments, and the path begins at (12, 2).
            val path = PathBuilder().moveTo(12.0f, 2.0f)
            path.e(8.13f, 2.0f, 5.0f, 5.13f, 5.0f, 9.0f)
            path.f(0.0f, 5.25f, 7.0f, 13.0f, 7.0f, 13.0f)
            path.m(7.0f, -7.75f, 7.0f, -13.0f)
            path.f(0.0f, -3.87f, -3.13f, -7.0f, -7.0f, -7.0f)
            path.d()
            path.k(12.0f, 11.5f)
            path.f(-1.38f, 0.0f, -2.5f, -1.12f, -2.5f, -2.5f)
            path.m(1.12f, -2.5f, 2.5f, -2.5f)
            path.m(2.5f, 1.12f, 2.5f, 2.5f)
            path.m(-1.12f, 2.5f, -2.5f, 2.5f)
            path.d()
            R0.e_2.a(builder, path.a, fill)
            icon = builder.b()
            w_2.a = icon
        }
        return icon
    }

}
