/*
 * Keeps one function value, built once in init, that passes Icons.Filled.Notifications, a string
 * looked up from AppResources, a modifier built from 20, and AppColors.Text to a0_2.a.
 */
package com.quadanor.app.ui

import androidx.compose.ui.Modifier
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import A0.d_2

import W2.O6


import androidx.compose.foundation.layout.c_2

import com.quadanor.app.AppResources

import p0.a0_2

import s0.*
import s0.m_2

object ComposableSingletonsHomeComponents {
    internal var lambda_1: (m_2, Int) -> Any?
        private set

    init {
        // The mask keeps the low two bits of changed: for 6 it yields 2, so the skip check runs;
        // for 7 it yields 3, so the body runs.
        lambda_1 = d_2(false, -126779408) { composer: m_2, changed: Int ->
            // Nothing changed and the composer may skip: leave the group as it is
            if ((changed and 3) == 2 && (composer as s0.p_2).B()) {
                composer.P()
                return@d_2
            }
            a0_2.a(Icons.Filled.Notifications, O6.b(composer, AppResources.string.notifications_content_desc), c_2.k(
                Modifier, 20), AppColors.Text, composer, 3456, 0)
        }
    }
}
