/*
 * Renders the body of a card for starting a best-connection search. It shows a header with an
 * icon, title and subtitle, then a divider and a full-width row that toggles whether speed is
 * included. Below that come a start button and, only when a previous scan result exists, a
 * one-line summary of it with a connected label, a connect action or nothing. All inputs and
 * callbacks come in through the constructor, and invoke builds the whole card in one pass from a
 * card scope, a composer and a change mask. Each nested row, column and box repeats the same fixed
 * sequence of composer calls. In this file every composerImpl.X() is matched by a later
 * composerImpl.p(true), and every composerImpl.U(key) by a later composerImpl.p(false), nested in
 * the order shown.
 */
package com.quadanor.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bolt
import W2.O6

import X2.p4_2

import androidx.compose.foundation.background
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import b0.S_2
import b0.V_2

import com.quadanor.app.R
import com.quadanor.app.api.flagEmoji
import com.quadanor.app.connectiontest.LastScanResult

import p0.Z1_2
import p0.i0_2

import s0.*
import s0.m_2

/**
 * Holds the toggle state, the three callbacks and the last scan result with its two flags; invoke
 * reads them but never changes them, so new values arrive only through a new instance.
 */
internal class BestConnectionEntryCardContent(
    private val includeSpeed: Boolean,
    private val onIncludeSpeedChange: (Boolean) -> Unit,
    private val onStart: () -> Unit,
    private val last: LastScanResult?,
    private val lastIsConnected: Boolean,
    private val lastConnectable: Boolean,
    private val onConnectLast: () -> Unit,
) : Function3<b0.w_2, m_2, Int, Unit> {
    override fun invoke(cardScope: b0.w_2, composer: m_2, changed: Int) {
        // The skip check runs only when bit 0x10 is set and bit 0x01 is clear in changed; for
        // example changed = 16 gives 16 and 0x11 = 16, while 17 gives 17. If composerImpl.B() then
        // returns true, P() is called and the method returns before building anything.
        if ((changed and 0x11) == 16) {
            val skippingComposer = composer as s0.p_2
            if (skippingComposer.B()) {
                skippingComposer.P()
                return
            }
        }
        val modifier = Modifier
        val cardModifier = androidx.compose.foundation.layout.b_2.e(modifier, 16f)
        // Each constructor value is copied into a local, and every lambda, condition and callback
        // below reads only these locals.
        val includeSpeed = this.includeSpeed
        val onIncludeSpeedChange = this.onIncludeSpeedChange
        val onStart = this.onStart
        val last = this.last
        val lastIsConnected = this.lastIsConnected
        val lastConnectable = this.lastConnectable
        val onConnectLast = this.onConnectLast

        // Outer column of the card
        val columnArrangement = Arrangement.Top
        val startAlignment = Alignment.Start
        // columnArrangement and startAlignment are reused for the title, label and last-result
        // columns below, so changing them here changes all four columns.
        val cardColumnPolicy = b0.t_2.a(columnArrangement, startAlignment, composer, 0)
        val composerImpl = composer as s0.p_2
        // The composite hash, the locals and the materialized modifier are read before X(). Then
        // l(nodeConstructor) runs when composerImpl.O is true and g0() otherwise. Finally the
        // policy, locals, hash and modifier go through the d1.i setters in that order. Every
        // nested layout below repeats this sequence.
        val cardHash = composerImpl.P
        val cardLocals = composerImpl.m()
        val cardMaterialized = E0.a_2.c(cardModifier, composer)
        val nodeConstructor = d1.i.b
        composerImpl.X()
        if (composerImpl.O) {
            composerImpl.l(nodeConstructor)
        } else {
            composerImpl.g0()
        }
        val setMeasurePolicy = d1.i.e
        s0.d_2.S(setMeasurePolicy, cardColumnPolicy, composer)
        val setLocals = d1.i.d
        s0.d_2.S(setLocals, cardLocals, composer)
        val setCompositeHash = d1.i.f
        // The hash setter runs when composerImpl.O is true, or when the value from K() differs
        // from the hash read before X().
        if (composerImpl.O || composerImpl.K() != cardHash) {
            A.k_2.s(cardHash, composerImpl, cardHash, setCompositeHash)
        }
        val setModifier = d1.i.c
        s0.d_2.S(setModifier, cardMaterialized, composer)

        // Header row: icon, title and subtitle
        val topAlignment = Alignment.Top
        val rowArrangement = Arrangement.Start
        val headerRowPolicy = S_2.a(rowArrangement, topAlignment, composer, 48)
        val headerHash = composerImpl.P
        val headerLocals = composerImpl.m()
        val headerMaterialized = E0.a_2.c(modifier, composer)
        composerImpl.X()
        if (composerImpl.O) {
            composerImpl.l(nodeConstructor)
        } else {
            composerImpl.g0()
        }
        s0.d_2.S(setMeasurePolicy, headerRowPolicy, composer)
        s0.d_2.S(setLocals, headerLocals, composer)
        if (composerImpl.O || composerImpl.K() != headerHash) {
            A.k_2.s(headerHash, composerImpl, headerHash, setCompositeHash)
        }
        s0.d_2.S(setModifier, headerMaterialized, composer)
        val rowScope = V_2.a
        // clip comes before background, so the light red fill is drawn inside the 38-wide circle;
        // swapping the two would fill the whole square.
        val iconClipModifier = androidx.compose.foundation.layout.c_2.k(modifier, 38f).clip(CircleShape)
        val iconBoxModifier = iconClipModifier.background(AppColors.redLight, RectangleShape)
        val iconBoxPolicy = b0.n_2.e(Alignment.Center, false)
        val iconBoxHash = composerImpl.P
        val iconBoxLocals = composerImpl.m()
        val iconBoxMaterialized = E0.a_2.c(iconBoxModifier, composer)
        composerImpl.X()
        if (composerImpl.O) {
            composerImpl.l(nodeConstructor)
        } else {
            composerImpl.g0()
        }
        s0.d_2.S(setMeasurePolicy, iconBoxPolicy, composer)
        s0.d_2.S(setLocals, iconBoxLocals, composer)
        if (composerImpl.O || composerImpl.K() != iconBoxHash) {
            A.k_2.s(iconBoxHash, composerImpl, iconBoxHash, setCompositeHash)
        }
        s0.d_2.S(setModifier, iconBoxMaterialized, composer)
        val icon = Icons.Filled.Bolt
        val iconTint = AppColors.Red
        p0.a0_2.a(icon, null, androidx.compose.foundation.layout.c_2.k(modifier, 22f), iconTint, composer, 3504, 0)
        // Closes the icon box opened above; the gap and title column that follow are placed in the
        // header row.
        composerImpl.p(true)
        val horizontalGap = 12f
        b0.c_2.b(androidx.compose.foundation.layout.c_2.o(horizontalGap), composer)
        // weight(1f) gives the title column all the header width that is left after the 38-wide
        // icon box and the 12-wide gap.
        val titleColumnModifier = with(rowScope) { modifier.weight(1f) }
        val titleColumnPolicy = b0.t_2.a(columnArrangement, startAlignment, composer, 0)
        val titleColumnHash = composerImpl.P
        val titleColumnLocals = composerImpl.m()
        val titleColumnMaterialized = E0.a_2.c(titleColumnModifier, composer)
        composerImpl.X()
        if (composerImpl.O) {
            composerImpl.l(nodeConstructor)
        } else {
            composerImpl.g0()
        }
        s0.d_2.S(setMeasurePolicy, titleColumnPolicy, composer)
        s0.d_2.S(setLocals, titleColumnLocals, composer)
        if (composerImpl.O || composerImpl.K() != titleColumnHash) {
            A.k_2.s(titleColumnHash, composerImpl, titleColumnHash, setCompositeHash)
        }
        s0.d_2.S(setModifier, titleColumnMaterialized, composer)
        val title = O6.b(composer, R.string.best_title)
        val titleSize = p4_2.b(16)
        val boldWeight = FontWeight.Bold
        val textColor = AppColors.Text
        val titlePadding = androidx.compose.foundation.layout.b_2.i(modifier, 0.0f, 0.0f, 24f, 0.0f, 11)
        // Remembered semantics block marking the title as a heading
        composerImpl.U(953808160)
        // A new heading lambda is built and handed to d0 only when K() returns s0.l_2.a; any other
        // value is cast and reused unchanged, which is sound because the lambda captures nothing.
        var headingSemantics = composerImpl.K()
        val emptySlot = s0.l_2.a
        if (headingSemantics == emptySlot) {
            headingSemantics = { semantics: SemanticsPropertyReceiver -> semantics.heading() }
            composerImpl.d0(headingSemantics)
        }
        @Suppress("UNCHECKED_CAST")
        val titleSemantics = headingSemantics as (SemanticsPropertyReceiver) -> Unit
        composerImpl.p(false)
        // The heading semantics are added after the title padding, on the title's own modifier, so
        // only the title is marked as a heading and the subtitle is not.
        Z1_2.b(
            title, titlePadding.semantics(false, titleSemantics), textColor, titleSize, boldWeight, null, 0L, null, 0L,
            0, false, 0, 0, null, composer, 200064, 0, 131024
        )
        b0.c_2.b(androidx.compose.foundation.layout.c_2.f(modifier, 2f), composer)
        val subtitle = O6.b(composer, R.string.best_subtitle)
        val subtitleSize = p4_2.b(13)
        Z1_2.b(
            subtitle, null, AppColors.Muted, subtitleSize, null, null, 0L, null, p4_2.b(18), 0, false, 0, 0, null,
            composer, 3456, 6, 130034
        )
        // The first p(true) closes the title column and the second closes the header row, so the
        // divider below belongs to the outer card column.
        composerImpl.p(true)
        composerImpl.p(true)
        val sectionGap = 14f
        i0_2.e(
            androidx.compose.foundation.layout.b_2.g(modifier, 0.0f, sectionGap, 1), 0.0f, AppColors.Border,
            composer, 390, 2
        )

        // Toggleable row for the "include speed" switch
        val fullWidth = androidx.compose.foundation.layout.c_2.d(modifier, 1.0f)
        val switchRole = Role.Switch
        // toggleable calls onIncludeSpeedChange with the opposite of includeSpeed. Because it sits
        // on the full-width row, a tap anywhere on the row, not just on the switch, requests the
        // change. The row carries the Switch role.
        val toggleModifier = fullWidth.toggleable(includeSpeed, role = switchRole, onValueChange = onIncludeSpeedChange)
        val rowAlignment = Alignment.CenterVertically
        val toggleRowPolicy = S_2.a(rowArrangement, rowAlignment, composer, 48)
        val toggleRowHash = composerImpl.P
        val toggleRowLocals = composerImpl.m()
        val toggleRowMaterialized = E0.a_2.c(toggleModifier, composer)
        composerImpl.X()
        if (composerImpl.O) {
            composerImpl.l(nodeConstructor)
        } else {
            composerImpl.g0()
        }
        s0.d_2.S(setMeasurePolicy, toggleRowPolicy, composer)
        s0.d_2.S(setLocals, toggleRowLocals, composer)
        if (composerImpl.O || composerImpl.K() != toggleRowHash) {
            A.k_2.s(toggleRowHash, composerImpl, toggleRowHash, setCompositeHash)
        }
        s0.d_2.S(setModifier, toggleRowMaterialized, composer)
        // The label column takes the row width that is left after the 12-wide gap and the switch
        // at the end.
        val labelColumnModifier = with(rowScope) { modifier.weight(1f) }
        val labelColumnPolicy = b0.t_2.a(columnArrangement, startAlignment, composer, 0)
        val labelColumnHash = composerImpl.P
        val labelColumnLocals = composerImpl.m()
        val labelColumnMaterialized = E0.a_2.c(labelColumnModifier, composer)
        composerImpl.X()
        if (composerImpl.O) {
            composerImpl.l(nodeConstructor)
        } else {
            composerImpl.g0()
        }
        s0.d_2.S(setMeasurePolicy, labelColumnPolicy, composer)
        s0.d_2.S(setLocals, labelColumnLocals, composer)
        if (composerImpl.O || composerImpl.K() != labelColumnHash) {
            A.k_2.s(labelColumnHash, composerImpl, labelColumnHash, setCompositeHash)
        }
        s0.d_2.S(setModifier, labelColumnMaterialized, composer)
        val includeSpeedLabel = O6.b(composer, R.string.best_include_speed)
        val labelSize = p4_2.b(14)
        val semiBoldWeight = FontWeight.SemiBold
        Z1_2.b(
            includeSpeedLabel, null, AppColors.Text, labelSize, semiBoldWeight, null, 0L, null, 0L, 0, false, 0, 0,
            null, composer, 200064, 0, 131026
        )
        val speedNote = O6.b(composer, R.string.best_speed_note)
        val noteSize = p4_2.b(12)
        Z1_2.b(
            speedNote, null, AppColors.Muted, noteSize, null, null, 0L, null, p4_2.b(16), 0, false, 0, 0, null,
            composer, 3456, 6, 130034
        )
        // The first p(true) closes the label column; the p(true) after the switch closes the
        // toggle row.
        composerImpl.p(true)
        b0.c_2.b(androidx.compose.foundation.layout.c_2.o(horizontalGap), composer)
        androidx.compose.material3.a_2.a(includeSpeed, null, false, i0_2.l(AppColors.Red, composer), composer, 48, 92)
        composerImpl.p(true)
        b0.c_2.b(androidx.compose.foundation.layout.c_2.f(modifier, sectionGap), composer)

        // Start button
        val buttonModifier = androidx.compose.foundation.layout.c_2.d(modifier, 1.0f)
        val buttonColors = p0.q_2.a(AppColors.Red, 0L, 0L, composer, 14)
        val buttonShape = RoundedCornerShape(10.dp)
        val singletons = ComposableSingletonsBestConnectionScreenKt
        // onStart is passed straight through, so starting the search is decided entirely by the
        // caller; the button content comes from singletons.lambda_1.
        i0_2.b(
            onStart, buttonModifier, false, buttonShape, buttonColors, null, null, null,
            singletons.lambda_1, composer, 805306416, 484
        )
        // Key 2134806885 wraps the whole optional last-result block, and its matching p(false)
        // runs after the if whether or not last is null.
        composerImpl.U(2134806885)
        if (last != null) {
            // Summary of the last scan result
            b0.c_2.b(androidx.compose.foundation.layout.c_2.f(modifier, sectionGap), composer)
            val lastRowPolicy = S_2.a(rowArrangement, rowAlignment, composer, 48)
            val lastRowHash = composerImpl.P
            val lastRowLocals = composerImpl.m()
            val lastRowMaterialized = E0.a_2.c(modifier, composer)
            composerImpl.X()
            if (composerImpl.O) {
                composerImpl.l(nodeConstructor)
            } else {
                composerImpl.g0()
            }
            s0.d_2.S(setMeasurePolicy, lastRowPolicy, composer)
            s0.d_2.S(setLocals, lastRowLocals, composer)
            if (composerImpl.O || composerImpl.K() != lastRowHash) {
                A.k_2.s(lastRowHash, composerImpl, lastRowHash, setCompositeHash)
            }
            s0.d_2.S(setModifier, lastRowMaterialized, composer)
            val lastColumnModifier = with(rowScope) { modifier.weight(1f) }
            val lastColumnPolicy = b0.t_2.a(columnArrangement, startAlignment, composer, 0)
            val lastColumnHash = composerImpl.P
            val lastColumnLocals = composerImpl.m()
            val lastColumnMaterialized = E0.a_2.c(lastColumnModifier, composer)
            composerImpl.X()
            if (composerImpl.O) {
                composerImpl.l(nodeConstructor)
            } else {
                composerImpl.g0()
            }
            s0.d_2.S(setMeasurePolicy, lastColumnPolicy, composer)
            s0.d_2.S(setLocals, lastColumnLocals, composer)
            if (composerImpl.O || composerImpl.K() != lastColumnHash) {
                A.k_2.s(lastColumnHash, composerImpl, lastColumnHash, setCompositeHash)
            }
            s0.d_2.S(setModifier, lastColumnMaterialized, composer)
            val lastResultLabel = O6.b(composer, R.string.best_last_result)
            val lastResultSize = p4_2.b(11)
            Z1_2.b(
                lastResultLabel, null, AppColors.Subtle, lastResultSize, semiBoldWeight, null, 0L, null, 0L, 0, false,
                0, 0, null, composer, 200064, 0, 131026
            )
            // Builds four parts in display order: flag and short name, the transport label, the
            // ping formatted with best_ms, and the relative time of atMs. trim removes the joining
            // space when flagEmoji gives an empty string, so the first part is then just
            // shortName.
            val parts = listOf(
                (flagEmoji(last.countryCode) + " " + last.shortName).trim(),
                methodDisplayLabel(last.transport),
                O6.a(R.string.best_ms, arrayOf<Any?>(last.pingMs), composer),
                relativeTime(last.atMs),
            )
            // Remembered transform isolating each part's text direction
            composerImpl.U(953896934)
            // This uses the same pattern as the heading semantics: the transform is built and
            // stored only when K() returns s0.l_2.a. It captures nothing, so reusing it across
            // passes is sound.
            var isolateTransform = composerImpl.K()
            if (isolateTransform == emptySlot) {
                isolateTransform = { part: String -> bidiIsolate(part) }
                composerImpl.d0(isolateTransform)
            }
            @Suppress("UNCHECKED_CAST")
            val transform = isolateTransform as (String) -> CharSequence
            composerImpl.p(false)
            // For parts a, b, c and d the summary is bidiIsolate(a) · bidiIsolate(b) ·
            // bidiIsolate(c) · bidiIsolate(d), with a space on each side of every middle dot.
            val summary = parts.joinToString(" \u00b7 ", transform = transform)
            val summarySize = p4_2.b(13)
            Z1_2.b(
                summary, null, AppColors.Text, summarySize, null, null, 0L, null, p4_2.b(18), 0, false, 0, 0, null,
                composer, 3456, 6, 130034
            )
            composerImpl.p(true)
            val actionPadding = 8f
            b0.c_2.b(androidx.compose.foundation.layout.c_2.o(actionPadding), composer)
            // lastIsConnected is checked first, so a result that is both connected and connectable
            // shows only ConnectedLabel. When neither flag is true, just an empty group with key
            // 168912814 is opened and closed. Each of the three branches uses its own key in U.
            if (lastIsConnected) {
                composerImpl.U(168310670)
                runComposable(composer) { ConnectedLabel() }
                composerImpl.p(false)
            } else if (lastConnectable) {
                composerImpl.U(168415016)
                val noPadding = 0f
                // PaddingValues takes start, top, end and bottom, so the connect action gets 8 dp
                // on each side and no vertical padding; its content comes from
                // singletons.lambda_2.
                i0_2.i(
                    onConnectLast, null, false, null, null,
                    PaddingValues(actionPadding.dp, noPadding.dp, actionPadding.dp, noPadding.dp),
                    singletons.lambda_2, composer, 817889280, 382
                )
                composerImpl.p(false)
            } else {
                composerImpl.U(168912814)
                composerImpl.p(false)
            }
            // Closes the last-result row opened inside the if; the last-result column was closed
            // right after the summary.
            composerImpl.p(true)
        }
        // p(false) closes the group with key 2134806885, and the final p(true) closes the card's
        // outer column, the first layout this method opened.
        composerImpl.p(false)
        composerImpl.p(true)
    }
}
