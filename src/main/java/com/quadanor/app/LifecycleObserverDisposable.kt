/*
 * Ends a Compose effect by detaching a lifecycle observer from its owner.
 */
package com.quadanor.app

import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.compose.runtime.DisposableEffectResult

class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        // Removing the observer here stops it receiving events after the effect leaves
        // composition.
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
