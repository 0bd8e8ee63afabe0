/*
 * Draws the body of a result card as one column, with one ResultRow for each ScanRow. A divider is
 * placed before every row except the first. For each row, the code works out three things: whether
 * it is expanded (expandable is true and expandedKey equals row.key), whether it is connected
 * (isConnectedTo is given the row's nodeId and transport), and whether it is connecting
 * (connectingKey equals row.key). It also caches two ScanRowAction callbacks per row: mode 0 leads
 * to the toggle callback with row.key, and mode 1 leads to the connect callback with the whole
 * row.
 */
package com.quadanor.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import E4.c_2
import com.quadanor.app.connectiontest.ScanRow
import d1.n_2
import p0.i0_2
import q4.a
import s0.*
import s0.d_2
import s0.m_2

// Body of the result card: one row per scan result, separated by dividers.
internal class ResultListLambda(
    private val rows: List<ScanRow>,
    private val expandable: Boolean,
    private val expandedKey: String?,
    private val onToggle: c_2,
    private val isConnectedTo: E4.e_2,
    private val connectingKey: String?,
    private val onConnect: c_2,
) : E4.f_2 {

    /**
     * Casts its untyped arguments and forwards them to the typed invoke. Arguments of the wrong
     * type throw ClassCastException. It always returns q4.z_2.a.
     */
    override fun invoke(
        scopeArg: Any?,
        composerArg: Any?,
        changedArg: Any?,
    ): Any {
        invoke(
            scopeArg as b0.w_2,
            composerArg as m_2,
            (changedArg as Number).toInt(),
        )
        return q4.z_2.a
    }

    fun invoke(
        cardScope: b0.w_2,
        composer: m_2,
        changed: Int,
    ) {
        // This is the same skip test as in the progress card: only the bits 0x11 of changed decide
        // whether an early return is possible.
        if ((changed and 0x11) == 16) {
            val skipComposer = composer as s0.p_2
            if (skipComposer.B()) {
                skipComposer.P()
                return
            }
        }
        val iterable = rows
        val canExpand = expandable
        val openKey = expandedKey
        val toggle = onToggle
        val connectedTo = isConnectedTo
        val pendingKey = connectingKey
        val connect = onConnect
        val modifier = Modifier
        val verticalArrangement = Arrangement.Top
        val horizontalAlignment = Alignment.Start
        val columnPolicy = b0.t_2.a(
            verticalArrangement,
            horizontalAlignment,
            composer,
            0,
        )
        val composerImpl = composer as s0.p_2
        val columnKey = composerImpl.P
        val columnLocals = composerImpl.m()
        val columnModifier = E0.a_2.c(
            modifier,
            composer,
        )
        val nodeFactory: n_2 = d1.i.b
        val applier = composerImpl.a
        composerImpl.X()
        if (composerImpl.O) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.g0()
        }
        val setMeasurePolicy = d1.i.e
        d_2.S(
            setMeasurePolicy,
            columnPolicy,
            composer,
        )
        val setLocals = d1.i.d
        d_2.S(
            setLocals,
            columnLocals,
            composer,
        )
        val setKeyHash = d1.i.f
        if (composerImpl.O || !(composerImpl.K() == columnKey)) {
            A.k_2.s(
                columnKey,
                composerImpl,
                columnKey,
                setKeyHash,
            )
        }
        val setModifier = d1.i.c
        d_2.S(
            setModifier,
            columnModifier,
            composer,
        )
        composerImpl.U(251720852)
        // An empty rows list leaves the column with no children. For index 0 no divider is drawn,
        // so n rows produce n - 1 dividers.
        iterable.forEachIndexed { index, row ->
            composerImpl.U(251721840)
            if (index > 0) {
                i0_2.e(
                    null,
                    0.0f,
                    AppColors.Border,
                    composer,
                    384,
                    3,
                )
            }
            composerImpl.p(false)
            // For example, with expandedKey "a" and row.key "a", the row is expanded only if
            // expandable is true. A null expandedKey expands only a row whose key is also null.
            val isExpanded = canExpand && openKey == row.key
            composerImpl.U(-705291114)
            // Kotlin's Boolean or evaluates both sides, so both composerImpl.f calls run on every
            // pass. A change in either toggle or row rebuilds the action.
            val toggleChanged = composerImpl.f(toggle) or composerImpl.f(row)
            var toggleLambda: Any? = composerImpl.K()
            val empty = s0.l_2.a
            if (toggleChanged || toggleLambda == empty) {
                toggleLambda = ScanRowAction(
                    toggle,
                    row,
                    0,
                )
                composerImpl.d0(toggleLambda)
            }
            val onRowToggle = toggleLambda as E4.a_2
            composerImpl.p(false)
            // The as Boolean cast throws ClassCastException if the callback returns anything other
            // than a Boolean.
            val connected = connectedTo.invoke(
                row.nodeId,
                row.transport,
            ) as Boolean
            val connecting = pendingKey == row.key
            composerImpl.U(-705285101)
            val connectChanged = composerImpl.f(connect) or composerImpl.f(row)
            var connectLambda: Any? = composerImpl.K()
            if (connectChanged || connectLambda == empty) {
                connectLambda = ScanRowAction(
                    connect,
                    row,
                    1,
                )
                composerImpl.d0(connectLambda)
            }
            val onRowConnect = connectLambda as E4.a_2
            composerImpl.p(false)
            // The two cached E4.a_2 actions are cast to () -> Unit before they are handed to
            // ResultRow.
            runComposable(composer) { ResultRow(row, canExpand, isExpanded, onRowToggle as () -> Unit, connected, connecting, onRowConnect as () -> Unit) }
        }
        composerImpl.p(false)
        composerImpl.p(true)
    }

    companion object {
        @JvmStatic
        fun connectRow(
            callback: c_2,
            scanRow: ScanRow,
        ): q4.z_2 = invokeConnect(
            callback,
            scanRow,
        )

        @JvmStatic
        fun toggleRow(
            callback: c_2,
            scanRow: ScanRow,
        ): q4.z_2 = invokeToggle(
            callback,
            scanRow,
        )

        private fun invokeToggle(
            callback: c_2,
            scanRow: ScanRow,
        ): q4.z_2 {
            // The key may be null; it is passed to the callback as it is.
            callback.invoke(scanRow.key)
            return q4.z_2.a
        }

        private fun invokeConnect(
            callback: c_2,
            scanRow: ScanRow,
        ): q4.z_2 {
            // Unlike toggling, connecting hands over the entire row, so the callback can read any
            // of its fields.
            callback.invoke(scanRow)
            return q4.z_2.a
        }
    }
}
