/*
 * Keeps three fixed composable lambdas as fields of one object, so each is built once and every
 * caller gets the same instance; their text comes from string resources and their colors from
 * AppColors.
 */
package com.quadanor.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.quadanor.app.R

/** Shared composable lambdas used by the wallet screens. */
object ComposableSingletonsWalletScreensKt {

    internal val lambda_1: @Composable () -> Unit = {
        Icon(Icons.Default.Close, stringResource(R.string.common_close), tint = AppColors.muted)
    }

    /**
     * The RowScope receiver lets this fill a slot that expects row content; it differs from
     * lambda_3 only in its string resource.
     */
    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common_retry), color = AppColors.red)
    }

    internal val lambda_3: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.payments_load_more), color = AppColors.red)
    }
}
