package com.quadanor.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Shared composable lambdas used by the split tunnel screen. */
object ComposableSingletonsSplitTunnelScreenKt {

    /**
     * A single instance lives in this object, so every caller shares it rather than creating a new
     * lambda.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Text("Search apps")
    }
}
