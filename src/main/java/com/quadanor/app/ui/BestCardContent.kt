/*
 * Draws the highlighted card for one scanned connection: a header with an optional quality pill,
 * the flag and name, the transport method chip, a grid of measured metrics and a connect button.
 * All content comes from the passed ScanRow and nothing is remembered here. The connected and
 * connecting flags go straight to ConnectButton, and presses call onConnect.
 */
package com.quadanor.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quadanor.app.R
import com.quadanor.app.api.flagEmoji
import com.quadanor.app.connectiontest.ScanRow
import java.util.Locale

/** Content of the card that shows the best scanned connection. */
@Composable
internal fun ColumnScope.BestCardContent(
    row: ScanRow,
    connected: Boolean,
    connecting: Boolean,
    onConnect: () -> Unit,
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the header the row's spare width, which pushes the quality pill to
            // the right end. The text is uppercased with the default locale and hidden from
            // accessibility services.
            Text(
                text = stringResource(R.string.best_for_you).uppercase(Locale.getDefault()),
                color = AppColors.green,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.8.sp,
                modifier = Modifier.weight(1f).semantics { hideFromAccessibility() },
            )
            // The pill appears only when a TCP time was measured.
            row.tcpMs?.let { QualityPill(it) }
        }
        Spacer(Modifier.height(10.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = flagEmoji(row.countryCode), fontSize = 26.sp)
            Spacer(Modifier.width(10.dp))
            Text(
                text = row.name,
                color = AppColors.text,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 22.sp,
            )
        }
        Spacer(Modifier.height(8.dp))
        MethodChip(methodDisplayLabel(row.transport))
        Spacer(Modifier.height(14.dp))

        // Each entry pairs a label with a formatted value. Missing measurements are left out
        // rather than shown blank, so the grid holds zero to four entries. For example, tcpMs 42
        // with no TLS time and a download speed but no upload gives three entries: ping, download,
        // and upload shown as a dash.
        val metrics = buildList {
            row.tcpMs?.let {
                add(stringResource(R.string.best_ping) to stringResource(R.string.best_ms, it))
            }
            row.tlsMs?.let {
                add(stringResource(R.string.best_tls) to stringResource(R.string.best_ms, it))
            }
            row.speed?.downMbps?.let {
                add(
                    stringResource(R.string.best_download) to
                        stringResource(R.string.best_mbps, formatMbps(it)),
                )
                // Upload is added only alongside download. It falls back to a dash when no upload
                // speed exists, so the two always appear as a pair.
                add(
                    stringResource(R.string.best_upload) to
                        (row.speed?.upMbps?.let { upload ->
                            stringResource(R.string.best_mbps, formatMbps(upload))
                        } ?: "—"),
                )
            }
        }
        MetricGrid(metrics)
        Spacer(Modifier.height(14.dp))
        ConnectButton(connected, connecting, filled = true, onClick = onConnect)
    }
}
