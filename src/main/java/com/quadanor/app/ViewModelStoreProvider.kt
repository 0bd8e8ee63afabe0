/*
 * Hands out the activity's ViewModel store, reading it afresh at each invocation.
 */
package com.quadanor.app

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val thisViewModels: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = thisViewModels.viewModelStore
}
