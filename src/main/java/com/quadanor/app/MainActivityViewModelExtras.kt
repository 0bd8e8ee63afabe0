package com.quadanor.app

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

// Creation extras for MainActivity's viewModels delegate: the producer's result
// if there is one, else the activity's defaults.
class MainActivityViewModelExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val thisViewModels: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A non-null producer always wins; the activity's default extras are read only when no
        // producer was given.
        return extrasProducer?.invoke() ?: thisViewModels.defaultViewModelCreationExtras
    }
}
