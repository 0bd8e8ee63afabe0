/*
 * Lays out one phone slot row inside a column: the formatted share code and a status line on the
 * left, an optional share button, and an overflow button that opens a dropdown of slot actions.
 * The row's only own state is the remembered showSheet flag. The overflow button's and dismiss
 * handler's ClickAction objects and SlotActionsContent all receive this flag, and the menu reads
 * it to decide whether it is expanded. Every slot action is a callback from the caller, and the
 * row performs none of them itself.
 */
package com.quadanor.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quadanor.app.AppResources
import com.quadanor.app.api.SlotDto
import com.quadanor.app.api.formatShareCode

/**
 * Une ligne de téléphone : code partageable · statut · actions.
 *
 * - "Partager" n'apparaît que pour un code non lié.
 * - "Autres actions" (3 points) ouvre un DropdownMenu qui reçoit les actions
 *   du slot (QR code, partage, régénération, suppression, déconnexion).
 */
@Composable
internal fun ColumnScope.SlotRowLambda(
    slot: SlotDto,
    onShare: () -> Unit,
    busy: Boolean,
    onShowQr: () -> Unit,
    onRegenerate: () -> Unit,
    onDelete: () -> Unit,
    onRevokeDevice: () -> Unit
) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Code de partage formaté pour l'affichage.
                        val codeLabel = formatShareCode(slot.code)
                        // weight(1f) gives the text column all the width left after the fixed 48dp
                        // buttons, so those buttons keep their size at the end of the row.
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(2.dp)
                        ) {
                            Text(
                                text = codeLabel,
                                color = AppColors.text,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = FontFamily.Monospace
                            )
                            // "bound" shows the device name and falls back to the generic bound
                            // label when deviceName is null; "disabled" has its own label; any
                            // other value, including "unbound" or an unknown one, shows the
                            // available label.
                            val statusText = when (slot.codeStatus) {
                                "bound" -> slot.deviceName ?: stringResource(AppResources.string.devices_slot_bound)
                                "disabled" -> stringResource(AppResources.string.devices_slot_disabled)
                                else -> stringResource(AppResources.string.devices_slot_available)
                            }
                            // Only bound slots are green, and disabled, unbound and any other
                            // status stay muted.
                            val statusColor =
                                if (slot.codeStatus == "bound") AppColors.green else AppColors.muted
                            Text(
                                text = statusText,
                                color = statusColor,
                                fontSize = 12.sp
                            )
                        }

                        // The share button needs the exact "unbound" status, so any other status
                        // that falls into the available label above shows no share button. For
                        // example, "bound" gives a green device name and no share button, while
                        // "unbound" gives a muted available label plus the share button.
                        if (slot.codeStatus == "unbound") {
                            IconButton(
                                onClick = onShare,
                                modifier = Modifier.size(48.dp)
                            ) {
                                Icon(
                                    imageVector = Icons.Rounded.Share,
                                    contentDescription = stringResource(AppResources.string.devices_share_action),
                                    tint = AppColors.accent
                                )
                            }
                        }

                        // Menu "Autres actions" → DropdownMenu.
                        val showSheet = remember { mutableStateOf(false) }
                        // The Box anchors the DropdownMenu to the overflow button, so the menu
                        // opens next to it.
                        Box {
                            // The button is disabled while busy, so the action menu cannot be
                            // opened from here during work in progress; a menu that is already
                            // open still follows showSheet.
                            IconButton(
                                onClick = ClickAction(11, showSheet) as () -> Unit,
                                modifier = Modifier.size(48.dp),
                                enabled = !busy,
                                content = MoreVertIconLambda as @Composable () -> Unit
                            )
                            // The menu shows whenever showSheet is true, and the same state object
                            // goes to the dismiss handler and to SlotActionsContent, so its
                            // visibility depends on how those update it.
                            DropdownMenu(
                                expanded = showSheet.value,
                                onDismissRequest = ClickAction(12, showSheet) as () -> Unit
                            ) {
                                SlotActionsContent(
                                    slot,
                                    onShowQr,
                                    onShare,
                                    onRegenerate,
                                    onDelete,
                                    onRevokeDevice,
                                    showSheet
                                )
                            }
                        }
                    }
}
