/*
 * Composable text that shows a fixed millisecond timestamp, formatted by formatAppDate in the
 * given locale.
 */
package com.quadanor.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import java.util.Locale

internal class ConnectionScreenDateText(
    private val ms: Long,
    private val locale: Locale,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Text(formatAppDate(ms, locale))
    }
}
