/*
 * Chooses the text beside the VPN location icon, with the same three cases as the icon: the
 * smart-location string in automatic mode, the selected node's display name, or a muted
 * choose-location prompt. Each case sits between its own U call and a p(false) call.
 */
package com.quadanor.app.ui

import W2.O6
import com.quadanor.app.R
import com.quadanor.app.api.VpnNode
import com.quadanor.app.api.nodeDisplayName
import p0.Z1_2
import s0.*
import s0.m_2
import s0.p_2

class VpnLocationLabelContent(private val isAuto: Boolean, private val selectedNode: VpnNode?, private val caNodes: List<VpnNode>) :
    Function2<m_2?, Int, Unit> {
    override fun invoke(composer: m_2?, changed: Int) {
        val composerImpl = composer as p_2
        if (((changed and 3) == 2) && composerImpl.B()) {
            composerImpl.P()
            return
        }
        // isAuto is tested before selectedNode, so automatic mode ignores any selected node.
        if (isAuto) {
            composerImpl.U(1415678312)
            val autoLabel = O6.b(
                composerImpl,
                R.string.vpn_smart_location_auto
            )
            Z1_2.b(autoLabel, null,
                0L,
                0L, null, null, 0L, null, 0L, 0,
                false, 0, 0, null, composerImpl, 0, 0, 131070)
            composerImpl.p(false)
        }
        else if (selectedNode != null) {
            composerImpl.U(936463989)
            // caNodes is used only here, where it goes to nodeDisplayName together with the
            // selected node.
            var label =  nodeDisplayName(selectedNode, caNodes)
            // Unlike the other two branches, this call passes nonzero values (2 and 1) as its
            // tenth and twelfth arguments and uses different trailing flags.
            Z1_2.b(label,null,
                0L, 0L,
                null, null, 0L, null, 0L, 2,
                false, 1, 0, null,
                composerImpl, 0, 3120, 120830)
            composerImpl.p(false)
        } else {
            composerImpl.U(1415687893)
            var label =  O6.b(composerImpl,
                R.string.vpn_choose_location)
            Z1_2.b(label, null,
                AppColors.muted_0d7_KjU,
                0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 0, 0, 131066)
            composerImpl.p(false)

        }

    }
}
