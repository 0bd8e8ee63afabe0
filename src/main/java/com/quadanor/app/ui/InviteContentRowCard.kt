/*
 * Draws the card a user shares to invite friends: a QR image of the referral link, the code in
 * large monospace type, the link on one line, copy buttons and a share button. Everything tied to
 * the link is left out when the Invite has no link, namely the QR, its caption, the link text and
 * the link copy button. The button actions are built by ContextActionThunk and ScreenActionThunk
 * from the code, the link, the clipboard and the context. The button labels come through
 * composableSlot.
 */
package com.quadanor.app.ui

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quadanor.app.R
import com.quadanor.app.ui.AppColors as Zolt

/** The invite's share card: its QR, code and link, with copy and share (the referral sheet's share card). */
@Composable internal fun InviteContent(inv: Invite) {
    val ctx = LocalContext.current
    val clipboard = LocalClipboardManager.current
    // Resolved once per composition so the copy handlers do not look it up on each tap.
    val copiedMsg = ctx.getString(R.string.addr_copied)
    // Reading these into locals lets the null checks below smart-cast the link inside the blocks
    // they guard.
    val link = inv.referralLink
    val code = inv.code

    RowCard {
        Column(
            Modifier.fillMaxWidth().padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            if (link != null) {
                // remember keyed on link builds the bitmap once and rebuilds it only when the link
                // changes, not on every recomposition.
                val qr = remember(link) { qrBitmap(link) }
                // When qrBitmap gives null, neither the image nor its caption is drawn, but the
                // code and buttons still show.
                if (qr != null) {
                    // The white fill and 8 dp padding put a light margin around the QR inside its
                    // 200 dp box, whatever the theme colour behind the card.
                    Image(
                        bitmap = qr.asImageBitmap(),
                        contentDescription = stringResource(R.string.invite_qr_hint),
                        modifier = Modifier
                            .size(200.dp)
                            .background(Color.White, RectangleShape)
                            .padding(8.dp),
                    )
                    // The same hint string serves both as the image's content description and as
                    // its visible caption.
                    Text(
                        text = stringResource(R.string.invite_qr_hint),
                        color = Zolt.muted,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center,
                    )
                }
            }
            Text(
                text = stringResource(R.string.invite_your_code),
                color = Zolt.muted,
                fontSize = 12.sp,
            )
            // The code and the link pass through bidi only for display, while the copy and share
            // actions below receive the plain values.
            Text(
                text = bidi(code),
                color = Zolt.text,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace,
                letterSpacing = 2.sp,
            )
            if (link != null) {
                // Long links are cut to one line with an ellipsis, but the copy button still
                // receives the full link.
                Text(
                    text = bidi(link),
                    color = Zolt.muted,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }

            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each copy button takes an equal share of the row through weight, so when there
                // is no link the code button fills the whole row.
                OutlinedButton(
                    onClick = ContextActionThunk(code, clipboard, ctx, copiedMsg, 1) as () -> Unit,
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(8.dp),
                    contentPadding = PaddingValues(8.dp),
                    content = composableSlot(CopyCodeButtonLambda),
                )
                if (link != null) {
                    OutlinedButton(
                        onClick = ContextActionThunk(link, clipboard, ctx, copiedMsg, 0) as () -> Unit,
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(8.dp),
                        contentPadding = PaddingValues(8.dp),
                        content = composableSlot(CopyLinkButtonLambda),
                    )
                }
            }
            // The full-width share action receives both the code and the link, and the link may be
            // null.
            Button(
                onClick = ScreenActionThunk(ctx, code, link, 1) as () -> Unit,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = Zolt.red),
                content = composableSlot(ShareInviteButtonLambda),
            )
        }
    }
}

/** A referral code and its link, as the invite card shows them. */
internal data class Invite(val code: String, val referralLink: String?)
