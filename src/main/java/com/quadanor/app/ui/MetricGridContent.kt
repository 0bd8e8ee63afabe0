/*
 * Lays out label and value pairs as a grid whose width comes from the surrounding constraints.
 * invoke first picks a column count from the available width and the screen density. It then
 * splits metrics into rows of that size with chunked, giving each cell an equal weight. A short
 * last row is padded with weighted spacers so its cells line up with full rows. Each cell clears
 * its children's semantics and sets its own from a MetricGridAdapter built from its pair.
 */
package com.quadanor.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import X2.p4_2

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.c_2
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

import b0.S_2
import b0.*
import b0.V_2

import p0.Z1_2

import s0.*
import s0.d_2
import s0.m_2

/**
 * The list order fixes placement: pairs fill each row from the start, and rows follow from the
 * top.
 */
internal class MetricGridContent(
    private val metrics: List<Pair<String, String>>,
) : Function3<BoxWithConstraintsScope, m_2, Int, Unit> {
    override fun invoke(scope: BoxWithConstraintsScope, composer: m_2, changed: Int) {
        var dirty = changed
        // f(scope) is consulted only when changed has neither bit 2 nor bit 4 set. Its result adds
        // 4 when true and 2 when false, so dirty then always holds one of the two.
        if ((changed and 6) == 0) {
            dirty = changed or (if ((composer as s0.p_2).f(scope)) 4 else 2)
        }
        // The skip check needs bits 0x10 and 0x02 set with 0x01 clear; dirty = 18 or 22 passes it,
        // while 20 (bit 4 instead of 2) or 19 does not.
        if ((dirty and 0x13) == 18) {
            val skippingComposer = composer as s0.p_2
            if (skippingComposer.B()) {
                skippingComposer.P()
                return
            }
        }
        val densityLocal = LocalDensity
        val composerImpl = composer as s0.p_2
        val density = (composerImpl.k(densityLocal) as Density).density
        val constraints = scope.constraints
        val maxWidth: Float
        // A bounded maximum is converted from pixels to dp with the scope's density. An unbounded
        // width becomes infinity, and the check below then puts every metric in one row.
        if (constraints.hasBoundedWidth) {
            val maxWidthPx = constraints.maxWidth
            maxWidth = with(scope.scopeDensity) { maxWidthPx.toDp().value }
        } else {
            maxWidth = Float.POSITIVE_INFINITY
        }
        // All metrics in one row if each gets at least 72 units of width, else at most two per row
        val columns: Int
        // The per-metric width is compared with 72 times the density. For example, a maxWidth of
        // 360 with four metrics gives 90 per metric; at density 1.0 the threshold is 72, so there
        // are four columns, but at density 2.0 it is 144, so there are two. A single metric gets
        // one column in either branch.
        if ((maxWidth / metrics.size).compareTo(72 * density) >= 0) {
            columns = metrics.size
        } else {
            columns = minOf(2, metrics.size)
        }
        val spacing = Arrangement.spacedBy(10.dp)
        val modifier = Modifier
        val startAlignment = Alignment.Start
        // spacedBy(10.dp) puts 10 dp between consecutive rows only, not above the first or below
        // the last.
        val gridPolicy = b0.t_2.a(spacing, startAlignment, composerImpl, 6)
        val gridHash = composerImpl.P
        val gridLocals = composerImpl.m()
        val gridMaterialized = E0.a_2.c(modifier, composerImpl)
        val gridConstructor = d1.i.b
        composerImpl.X()
        if (composerImpl.O) {
            composerImpl.l(gridConstructor)
        } else {
            composerImpl.g0()
        }
        d_2.S(d1.i.e, gridPolicy, composerImpl)
        d_2.S(d1.i.d, gridLocals, composerImpl)
        val gridSetHash = d1.i.f
        if (composerImpl.O || composerImpl.K() != gridHash) {
            A.k_2.s(gridHash, composerImpl, gridHash, gridSetHash)
        }
        d_2.S(d1.i.c, gridMaterialized, composerImpl)
        composerImpl.U(76119515)
        // chunked keeps list order, so five metrics with two columns become rows of 2, 2 and 1.
        for (row in metrics.chunked(columns)) {
            val rowModifier = c_2.d(modifier, 1.0f)
            val rowPolicy = S_2.a(Arrangement.Start, Alignment.Top, composerImpl, 0)
            val rowHash = composerImpl.P
            val rowLocals = composerImpl.m()
            val rowMaterialized = E0.a_2.c(rowModifier, composerImpl)
            val rowConstructor = d1.i.b
            composerImpl.X()
            if (composerImpl.O) {
                composerImpl.l(rowConstructor)
            } else {
                composerImpl.g0()
            }
            d_2.S(d1.i.e, rowPolicy, composerImpl)
            d_2.S(d1.i.d, rowLocals, composerImpl)
            val rowSetHash = d1.i.f
            if (composerImpl.O || composerImpl.K() != rowHash) {
                A.k_2.s(rowHash, composerImpl, rowHash, rowSetHash)
            }
            d_2.S(d1.i.c, rowMaterialized, composerImpl)
            val rowScope = V_2.a
            composerImpl.U(1099406988)
            for (metric in row) {
                val label = metric.first
                val value = metric.second
                val cellModifier = with(rowScope) { modifier.weight(1f) }
                // Remembered semantics that read the cell as "label value"
                composerImpl.U(1223511586)
                // A new MetricGridAdapter is built and stored when f returns true for label or for
                // value, or when the slot still holds s0.l_2.a; otherwise the stored one is
                // reused.
                val inputsChanged = composerImpl.f(label) or composerImpl.f(value)
                var cellSemantics = composerImpl.K()
                if (inputsChanged || cellSemantics == s0.l_2.a) {
                    cellSemantics = MetricGridAdapter(label, value, 0)
                    composerImpl.d0(cellSemantics)
                }
                @Suppress("UNCHECKED_CAST")
                val describeCell = cellSemantics as (SemanticsPropertyReceiver) -> Unit
                composerImpl.p(false)
                // clearAndSetSemantics drops the semantics of the two texts inside the cell, so
                // the cell is exposed only through describeCell.
                val cellWithSemantics = cellModifier.clearAndSetSemantics(describeCell)
                val cellPolicy = b0.t_2.a(Arrangement.Top, startAlignment, composerImpl, 0)
                val cellHash = composerImpl.P
                val cellLocals = composerImpl.m()
                val cellMaterialized = E0.a_2.c(cellWithSemantics, composerImpl)
                val cellConstructor = d1.i.b
                composerImpl.X()
                if (composerImpl.O) {
                    composerImpl.l(cellConstructor)
                } else {
                    composerImpl.g0()
                }
                d_2.S(d1.i.e, cellPolicy, composerImpl)
                d_2.S(d1.i.d, cellLocals, composerImpl)
                val cellSetHash = d1.i.f
                if (composerImpl.O || composerImpl.K() != cellHash) {
                    A.k_2.s(cellHash, composerImpl, cellHash, cellSetHash)
                }
                d_2.S(d1.i.c, cellMaterialized, composerImpl)
                val labelSize = p4_2.b(12)
                Z1_2.b(
                    label, null, AppColors.Muted, labelSize, null, null, 0L, null, 0L, 2, false, 1, 0, null,
                    composerImpl, 3456, 3120, 120818
                )
                val valueSize = p4_2.b(15)
                val boldWeight = FontWeight.Bold
                Z1_2.b(
                    value, null, AppColors.Text, valueSize, boldWeight, null, 0L, null, p4_2.b(19), 0, false, 0, 0,
                    null, composerImpl, 200064, 6, 130002
                )
                composerImpl.p(true)
            }
            composerImpl.p(false)
            // Fill the rest of a short row with empty weighted spacers
            composerImpl.U(1099427254)
            // emptyCells is 0 for full rows; with five metrics in two columns the last row gets 2
            // - 1 = 1 spacer, so its single cell keeps half the width instead of spanning the row.
            val emptyCells = columns - row.size
            for (i in 0 until emptyCells) {
                b0.c_2.b(with(rowScope) { modifier.weight(1f) }, composerImpl)
            }
            composerImpl.p(false)
            composerImpl.p(true)
        }
        // p(false) closes the group keyed 76119515 around the row loop, and p(true) closes the
        // grid column.
        composerImpl.p(false)
        composerImpl.p(true)
    }
}
