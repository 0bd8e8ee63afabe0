/*
 * Same entry pattern as the other BestConnectionScreenKt part: open a restart group with a fixed
 * key, run one composable through runComposable, close the group, and register a scope object that
 * holds the same arguments plus changed or 1. Both parts carry the same JvmName and
 * JvmMultifileClass, so they form one JVM class. Two top-level functions in them must therefore
 * never share a name and parameter list. The scope objects here take their arguments in differing
 * orders, so each constructor call has to match that class exactly.
 */
@file:JvmName("BestConnectionScreenKt")
@file:JvmMultifileClass

package com.quadanor.app.ui

import androidx.compose.runtime.Composer
import com.quadanor.app.connectiontest.BestScanState
import com.quadanor.app.connectiontest.ScanRow
import s0.runComposable

// Compiled-form entries of the scan screen's parts whose Java lambda classes are shared with other
// screens (so they join the build with those classes).

/** [EmptyStateCard]; [ComposableCallAdapter] (kind 0) re-enters it. */
@Suppress("UNCHECKED_CAST")
fun emptyStateCard(onScanAgain: () -> Unit, changed: Int, composer: Composer, force: Int): Any {
    // The open and close calls must stay balanced around runComposable, or the groups that follow
    // in the composition shift out of place.
    val c = composer.startRestartGroup(-1412437190)
    runComposable(c) { EmptyStateCard(onScanAgain) }
    // ComposableCallAdapter takes changed and kind first and onScanAgain last, the opposite of
    // emptyStateCard's order. Example: changed = 4 is stored as 5.
    c.endRestartGroup()?.updateScope(ComposableCallAdapter(changed or 1, 0, onScanAgain) as (Composer, Int) -> Unit)
    return Unit
}

/** [ScanTopBar]; [ComposableScreenFactory] (kind 0) re-enters it. */
@Suppress("UNCHECKED_CAST")
fun scanTopBar(state: BestScanState, onClose: () -> Unit, onScanAgain: () -> Unit, changed: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(-606815385)
    runComposable(c) { ScanTopBar(state, onClose, onScanAgain) }
    // ComposableScreenFactory receives the three values in the same order as ScanTopBar, followed
    // by changed or 1 and kind 0.
    c.endRestartGroup()?.updateScope(ComposableScreenFactory(state, onClose, onScanAgain, changed or 1, 0) as (Composer, Int) -> Unit)
    return Unit
}

/** [ConnectedLabel]; [IntPairFunction] (kind 0) re-enters it. */
@Suppress("UNCHECKED_CAST")
fun connectedLabel(changed: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(1843016911)
    runComposable(c) { ConnectedLabel() }
    // ConnectedLabel takes no arguments, so the scope object holds only changed or 1 and kind 0.
    c.endRestartGroup()?.updateScope(IntPairFunction(changed or 1, 0) as (Composer, Int) -> Unit)
    return Unit
}

/** [BestCard]; [ScanActionFunction] (kind 0) re-enters it. */
@Suppress("UNCHECKED_CAST")
fun bestCard(row: ScanRow, connected: Boolean, selected: Boolean, onClick: () -> Unit, changed: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(-1009914106)
    runComposable(c) { BestCard(row, connected, selected, onClick) }
    // The values are passed in BestCard's own order (row, connected, selected, onClick), followed
    // by changed or 1 and kind 0.
    c.endRestartGroup()?.updateScope(ScanActionFunction(row, connected, selected, onClick, changed or 1, 0) as (Composer, Int) -> Unit)
    return Unit
}

/** [ResultList]; [SlotFunction] (kind 0) re-enters it. */
@Suppress("UNCHECKED_CAST")
fun resultList(
    items: List<ScanRow>,
    rankColor: Boolean,
    filterKey: String?,
    onFilterChange: (String) -> Unit,
    isConnectedTo: (String, String) -> Boolean,
    selectedKey: String?,
    onConnect: (ScanRow) -> Unit,
    changed: Int,
    composer: Composer,
    force: Int,
): Any {
    val c = composer.startRestartGroup(2072939563)
    // ResultList receives all seven values in declaration order. SlotFunction takes the same seven
    // plus changed, with no kind. Adding a parameter therefore means changing this signature, this
    // call and the SlotFunction call together.
    runComposable(c) { ResultList(items, rankColor, filterKey, onFilterChange, isConnectedTo, selectedKey, onConnect) }
    c.endRestartGroup()?.updateScope(
        SlotFunction(items, rankColor, filterKey, onFilterChange, isConnectedTo, selectedKey, onConnect, changed or 1) as (Composer, Int) -> Unit,
    )
    // Unit is returned only after the scope has been registered, just as in the other entries.
    return Unit
}

/** [MethodChip]; [StringComposableAdapter] (kind 0) re-enters it. */
@Suppress("UNCHECKED_CAST")
fun methodChip(label: String, changed: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(-1770963436)
    runComposable(c) { MethodChip(label) }
    // StringComposableAdapter holds only the label, changed or 1 and a kind. sectionHeader below
    // uses the same class with kind 1, so this 0 is what separates the two on a re-run.
    c.endRestartGroup()?.updateScope(StringComposableAdapter(label, changed or 1, 0) as (Composer, Int) -> Unit)
    return Unit
}

/** [SectionHeader]; [StringComposableAdapter] (kind 1) re-enters it. */
@Suppress("UNCHECKED_CAST")
fun sectionHeader(text: String, changed: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(1114990811)
    runComposable(c) { SectionHeader(text) }
    // Only the kind differs from the methodChip call above. The text, changed or 1 and the class
    // are the same.
    c.endRestartGroup()?.updateScope(StringComposableAdapter(text, changed or 1, 1) as (Composer, Int) -> Unit)
    return Unit
}

/** [BestConnectionScreen] itself; [UpgradeToneLambda] (kind 1) re-enters it. */
@Suppress("UNCHECKED_CAST")
fun upgradePrompt(
    state: BestScanState,
    isConnectedTo: (String, String) -> Boolean,
    selectedKey: String?,
    onClose: () -> Unit,
    onScanAgain: () -> Unit,
    onConnect: (ScanRow) -> Unit,
    changed: Int,
    composer: Composer,
    force: Int,
): Any {
    // The whole screen gets its own restart group, so when a value it read changes, it can be run
    // again without its caller recomposing.
    val c = composer.startRestartGroup(-1285441707)
    runComposable(c) { BestConnectionScreen(state, isConnectedTo, selectedKey, onClose, onScanAgain, onConnect) }
    c.endRestartGroup()?.updateScope(
        UpgradeToneLambda(state, isConnectedTo, selectedKey, onClose, onScanAgain, onConnect, changed or 1) as (Composer, Int) -> Unit,
    )
    return Unit
}
