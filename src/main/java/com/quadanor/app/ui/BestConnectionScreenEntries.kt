/*
 * Top-level entry functions, each wrapping one scan-screen composable in a restart group with a
 * fixed key. Because of JvmName and JvmMultifileClass, they join the shared-entries functions in
 * one class named BestConnectionScreenKt. Each function opens the group, runs the composable
 * inside it through runComposable, and closes the group. When endRestartGroup returns a scope, the
 * function registers an object that holds the same arguments, so the group can be run again on its
 * own. The kind value tells a shared object which composable to re-enter. The two connectButton
 * entries and the two metricGrid entries differ only in the kind they pass.
 */
@file:JvmName("BestConnectionScreenKt")
@file:JvmMultifileClass

package com.quadanor.app.ui

import androidx.compose.runtime.Composer
import com.quadanor.app.connectiontest.ScanPhase
import s0.runComposable

// Compiled-form entries of the scan screen's parts: each restart group re-enters through the Java
// lambda class the compiler made for it.

/** [ConnectButton] of a result; [BestConnectionFunction] (kind 1) re-enters it. */
fun connectButton(connected: Boolean, connecting: Boolean, filled: Boolean, onClick: () -> Unit, changed: Int, composer: Composer, force: Int): Any =
    connectButtonGroup(connected, connecting, filled, onClick, changed, composer, 1)

/** [ConnectButton] of the entry page's last result; [BestConnectionFunction] (kind 0) re-enters it. */
fun connectButtonEntry(connected: Boolean, connecting: Boolean, filled: Boolean, onClick: () -> Unit, changed: Int, composer: Composer, force: Int): Any =
    connectButtonGroup(connected, connecting, filled, onClick, changed, composer, 0)

@Suppress("UNCHECKED_CAST")
private fun connectButtonGroup(connected: Boolean, connecting: Boolean, filled: Boolean, onClick: () -> Unit, changed: Int, composer: Composer, kind: Int): Any {
    // The composer expects every start to be matched by an end. Keep startRestartGroup,
    // runComposable and endRestartGroup in this order so that the content lands inside this group.
    val c = composer.startRestartGroup(1588129330)
    runComposable(c) { ConnectButton(connected, connecting, filled, onClick) }
    // changed or 1 sets the lowest bit. With changed = 0 the re-run receives 1, and with changed =
    // 6 it receives 7. The scope is only registered when endRestartGroup returns one.
    c.endRestartGroup()?.updateScope(BestConnectionFunction(connected, connecting, filled, onClick, changed or 1, kind) as (Composer, Int) -> Unit)
    // The Any return type is filled with Unit, so callers get no value back.
    return Unit
}

/** [StepIndicator]; [BooleanComposableAdapter] re-enters it. */
@Suppress("UNCHECKED_CAST")
fun stepIndicator(index: Int, includeSpeed: Boolean, changed: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(-1846092467)
    runComposable(c) { StepIndicator(index, includeSpeed) }
    // BooleanComposableAdapter takes changed before includeSpeed, the reverse of stepIndicator's
    // own order. Keep that order when changing either side.
    c.endRestartGroup()?.updateScope(BooleanComposableAdapter(index, changed or 1, includeSpeed) as (Composer, Int) -> Unit)
    return Unit
}

/** [FailedCard]; [ScanPhaseFunction] (kind 0) re-enters it. */
@Suppress("UNCHECKED_CAST")
fun failedCardEntry(changed: Int, tooMany: Boolean, onRetry: () -> Unit, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(-1129557393)
    runComposable(c) { FailedCard(tooMany, onRetry) }
    // No kind is passed here, unlike connectButtonGroup. The ScanPhaseFunction call here and the
    // one in progressCard differ only in the types of their first two arguments.
    c.endRestartGroup()?.updateScope(ScanPhaseFunction(tooMany, onRetry, changed or 1) as (Composer, Int) -> Unit)
    return Unit
}

/** [ProgressCard]; [ScanPhaseFunction] (kind 1) re-enters it. */
@Suppress("UNCHECKED_CAST")
fun progressCard(phase: ScanPhase, includeSpeed: Boolean, changed: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(1359018446)
    runComposable(c) { ProgressCard(phase, includeSpeed) }
    // The arguments are phase and includeSpeed, the same two values given to ProgressCard just
    // above.
    c.endRestartGroup()?.updateScope(ScanPhaseFunction(phase, includeSpeed, changed or 1) as (Composer, Int) -> Unit)
    return Unit
}

/** [MetricGrid] of a result row; [ListFunction] (kind 0) re-enters it. */
fun metricGridItems(items: List<Pair<String, String>>, changed: Int, composer: Composer, force: Int): Any =
    metricGridGroup(items, changed, composer, 0)

/** [MetricGrid] of the best card; [ListFunction] (kind 1) re-enters it. */
fun metricGridList(items: List<Pair<String, String>>, changed: Int, composer: Composer, force: Int): Any =
    metricGridGroup(items, changed, composer, 1)

@Suppress("UNCHECKED_CAST")
private fun metricGridGroup(items: List<Pair<String, String>>, changed: Int, composer: Composer, kind: Int): Any {
    // Both grid variants use one group key, so on a re-run a result-row grid and a best-card grid
    // are told apart only by the kind held in ListFunction.
    val c = composer.startRestartGroup(-708372394)
    runComposable(c) { MetricGrid(items) }
    c.endRestartGroup()?.updateScope(ListFunction(items, changed or 1, kind) as (Composer, Int) -> Unit)
    return Unit
}
