package com.quadanor.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.Hub
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quadanor.app.R
import com.quadanor.app.api.VpnNode
import java.util.Locale

// INTERIM, to be deleted: HomeComponentsEntries.kt (RowCard, PublicIpRowFor, PublicIpRow with their
// compiled-form entries) and VpnScreen.kt (bidi, formatHms, the method labels and visuals, the Auto pick) hold
// the real homes of everything below, and both wait in tools/not-compiled.txt on the shared Java
// lambda classes. These plain copies keep the connection tab and the speed test compiling and
// testable meanwhile. When those two files compile, delete this file.

@Composable
fun RowCard(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(AppColors.CornerRadius.dp))
            .background(AppColors.bgCard)
            .border(1.dp, AppColors.border, RoundedCornerShape(AppColors.CornerRadius.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        content = content,
    )
}

@Composable
fun PublicIpRowFor(vm: VpnViewModel, state: VpnUiState) {
    val connected = state.status == VpnStatus.CONNECTED
    val ip by vm.publicIp.state.collectAsState()
    LaunchedEffect(connected, state.trafficVerified, state.sessionStartedAtMs) {
        vm.publicIp.refresh(connected, state.trafficVerified, paused = false, endpointToken = state.sessionStartedAtMs)
    }
    val country = ip.countryCode?.let { Locale("", it).displayCountry }.orEmpty()
    val hidden = connected && state.trafficVerified
    HomeRow(
        title = stringResource(if (hidden) R.string.ip_hidden else R.string.ip_your_ip),
        subtitle = when {
            ip.ip == null -> null
            !hidden && !connected -> stringResource(R.string.ip_not_protected_detail)
            country.isNotEmpty() -> stringResource(R.string.ip_websites_see_you_in, country)
            else -> null
        },
        showChevron = false,
        leading = { HomeIcon(Icons.Filled.Public, if (hidden) AppColors.green else AppColors.amber) },
        trailing = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (ip.loading && ip.ip == null) {
                    CircularProgressIndicator(Modifier.size(14.dp), color = AppColors.muted, strokeWidth = 1.5.dp)
                } else if (ip.ip != null) {
                    Text(ip.ip!!, color = AppColors.text, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
        },
    )
}

fun bidi(text: String): String = "\u2068$text\u2069"

fun formatHms(seconds: Long): String {
    val s = seconds.coerceAtLeast(0)
    val h = s / 3600
    val m = s % 3600 / 60
    val sec = s % 60
    return if (h > 0) String.format(Locale.ROOT, "%d:%02d:%02d", h, m, sec) else String.format(Locale.ROOT, "%d:%02d", m, sec)
}

fun methodDisplayLabel(transport: String): String =
    CONNECTION_METHODS.firstOrNull { it.key == transport }?.label ?: transport.replaceFirstChar { it.titlecase(Locale.ROOT) }

fun methodVisual(transport: String?): Pair<ImageVector, Color> = when (
    when (transport) {
        null -> "auto"
        "cdn", "relay" -> transport
        else -> CONNECTION_METHODS.firstOrNull { it.key == transport }?.detail ?: "direct"
    }
) {
    "auto" -> Icons.Filled.AutoAwesome to AppColors.green
    "cdn" -> Icons.Filled.Cloud to AppColors.indigo
    "relay" -> Icons.Filled.Hub to AppColors.amber
    "direct" -> Icons.Filled.Bolt to AppColors.sky
    else -> Icons.Filled.Settings to AppColors.muted
}

internal fun isAutoEligible(node: VpnNode): Boolean = node.isOnline

internal fun pickAutoNode(nodes: List<VpnNode>): VpnNode? =
    nodes.filter { isAutoEligible(it) && it.autoScore != null }
        .minWithOrNull(compareByDescending<VpnNode> { it.autoScore }.thenBy { it.load ?: Int.MAX_VALUE })
