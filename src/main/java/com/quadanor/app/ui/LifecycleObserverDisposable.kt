package com.quadanor.app.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.s_2

class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: s_2,
) : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition or restarts, detaching observer from lifecycleOwner.
     */
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
