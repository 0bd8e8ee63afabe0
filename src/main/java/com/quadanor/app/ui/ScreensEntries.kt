@file:JvmName("ScreensKt")
@file:JvmMultifileClass

package com.quadanor.app.ui

import androidx.compose.runtime.Composer
import com.quadanor.app.api.UserNotification
import s0.runComposable

// Compiled-form entries of the profile, notification and speed-test composables whose Java lambda
// classes are shared with other screens (so they join the build with those classes).

/** [SpeedTestScreen]; [ComposableLambda] (kind 1) re-enters it. */
@Suppress("UNCHECKED_CAST")
fun speedTestScreen(vm: VpnViewModel, changed: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(-2045937931)
    runComposable(c) { SpeedTestScreen(vm) }
    c.endRestartGroup()?.updateScope(ComposableLambda(changed or 1, 1, vm) as (Composer, Int) -> Unit)
    return Unit
}

/** [NotificationItem]; [ComposableLambda] (kind 2) re-enters it. */
@Suppress("UNCHECKED_CAST")
fun notificationItemContent(n: UserNotification, changed: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(1320584125)
    runComposable(c) { NotificationItem(n) }
    c.endRestartGroup()?.updateScope(ComposableLambda(changed or 1, 2, n) as (Composer, Int) -> Unit)
    return Unit
}

/** [ChangePasswordDialog]; [StringActionContent] (id 3) re-enters it. */
@Suppress("UNCHECKED_CAST")
fun changePasswordDialog(token: String, onDismiss: () -> Unit, changed: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(-87745061)
    runComposable(c) { ChangePasswordDialog(token, onDismiss) }
    c.endRestartGroup()?.updateScope(StringActionContent(token, onDismiss, changed or 1, 3) as (Composer, Int) -> Unit)
    return Unit
}
