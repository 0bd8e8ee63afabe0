/*
 * Renders two tool rows inside a column group, separated by RowDivider: one for the best-server
 * check and one for the speed test. Each row's click only sets its own MutableState flag to true
 * and shows nothing itself. The first row's subtitle is rebuilt from the scan state and the last
 * stored result, while the speed test subtitle is a fixed string.
 */
package com.quadanor.app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Speed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource

import com.quadanor.app.R
import com.quadanor.app.api.flagEmoji
import com.quadanor.app.connectiontest.BestScanState
import com.quadanor.app.connectiontest.LastScanResult


import androidx.compose.foundation.layout.ColumnScope

internal class ConnectionScreenRowGroupContent(
    private val last: LastScanResult?,
    private val showBestIntroDelegate: MutableState<Boolean>,
    private val scanDelegate: State<BestScanState>,
    private val showSpeedTestDelegate: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke(`$this$RowGroup`: ColumnScope) {
        val scanResult: LastScanResult? = last
        // A running scan takes precedence over a stored result, so the "checking" text shows even
        // when an older result exists; with no scan and no result, the generic subtitle is used.
        val recommendedSubtitle =
            if (scanDelegate.value.running) {
                stringResource(R.string.best_step_check)
            } else if (scanResult != null) {
                // Joins the flag and short name, the transport label and the ping with " · ",
                // passing each part through bidi first; trim drops the edge space when the flag or
                // the name is empty.
                listOf(
                    "${flagEmoji(scanResult.countryCode)} ${scanResult.shortName}".trim(),
                    methodDisplayLabel(scanResult.transport),
                    stringResource(R.string.best_ms, scanResult.pingMs),
                ).joinToString(" · ") { item -> bidiText(item) }
            } else {
                stringResource(R.string.best_subtitle)
            }
        ToolRow(
            Icons.Filled.Search,
            AppColors.red,
            stringResource(R.string.best_title),
            onClick = {
                bestIntroShownAction(showBestIntroDelegate)
            },
            subtitle = recommendedSubtitle,
        )
        RowDivider()
        ToolRow(
            Icons.Filled.Speed,
            AppColors.sky,
            stringResource(R.string.speedtest_title),
            onClick = {
                speedTestShownAction(showSpeedTestDelegate)
            },
            subtitle = stringResource(R.string.speedtest_subtitle),
        )
    }

    companion object {
        /**
         * Click handler for the first row; calling it while the flag is already true leaves the
         * state unchanged.
         */
        fun bestIntroShownAction(
            showBestIntroDelegate: MutableState<Boolean>,
        ) {
            showBestIntroDelegate.value = true
            return
        }

        fun speedTestShownAction(
            showSpeedTestDelegate: MutableState<Boolean>,
        ) {
            showSpeedTestDelegate.value = true
            return
        }

        /**
         * Thin wrapper that applies bidi to each subtitle part before the parts are joined.
         */
        fun bidiText(text: String): CharSequence =
            bidi(text)
    }
}
