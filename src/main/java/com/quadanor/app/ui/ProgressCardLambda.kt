/*
 * Draws the body of a scan-progress card as a padded outer column. The column holds a row, a
 * spacer and then StepIndicator. Inside the row are a box, a spacer and a text column, and the
 * phase value decides what the box and the text column show. A Loading phase gets a spinner drawn
 * by t1_2.b. Any other phase gets a progress ring fed by a cached ResultAction, with an icon on
 * top. The text column shows speed-test text for SpeedTesting and step text for every other phase.
 * Every node is set up in the same order: measure policy, locals, key hash, then modifier.
 */
package com.quadanor.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Speed
import R0.*
import W2.O6
import X2.p4_2
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.foundation.layout.c_2
import b0.S_2
import b0.V_2
import com.quadanor.app.R
import com.quadanor.app.connectiontest.ScanPhase
import d1.n_2
import p0.Z1_2
import p0.t1_2
import q4.a
import s0.*
import s0.N0_2
import s0.m_2

// Body of the progress card: a spinner or progress ring with the phase icon, the phase text,
// and the step indicator below.
internal class ProgressCardLambda(
    private val phase: ScanPhase,
    private val includeSpeed: Boolean,
    private val animatedDelegate: N0_2,
) : E4.f_2 {

    /**
     * Generic entry point, which casts its three untyped arguments and forwards them to the typed
     * invoke. A changedArg that is not a Number, or arguments of other types, throw
     * ClassCastException before anything is drawn. The call always returns q4.z_2.a.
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

    /**
     * Emits every node of the card in one pass. The calls that close each node come in reverse
     * nesting order: box, then text column, then row, then outer column.
     */
    fun invoke(
        cardScope: b0.w_2,
        composer: m_2,
        changed: Int,
    ) {
        // Only the bits 0x11 of changed are tested. For example, changed = 0x10 or 0x12 masks to
        // 16 and can take the early return, while 0x11 masks to 17 and always draws.
        if ((changed and 0x11) == 16) {
            val skipComposer = composer as s0.p_2
            if (skipComposer.B()) {
                skipComposer.P()
                return
            }
        }
        // The same spacing value of 16f is used three times: as the outer padding, as the gap
        // between the box and the text, and as the gap above the step indicator.
        val modifier = Modifier
        val spacing = 16f
        val paddedModifier = androidx.compose.foundation.layout.b_2.e(
            modifier,
            spacing,
        )
        // The constructor fields are copied into locals once, so every branch below reads the same
        // phase, includeSpeed flag and animated delegate.
        val phase = phase
        val speedIncluded = includeSpeed
        val animated = animatedDelegate
        val verticalArrangement = Arrangement.Top
        val horizontalAlignment = Alignment.Start
        val columnPolicy = b0.t_2.a(
            verticalArrangement,
            horizontalAlignment,
            composer,
            0,
        )
        // The as cast throws ClassCastException if the composer is any other implementation than
        // s0.p_2. Every later call goes through composerImpl.
        val composerImpl = composer as s0.p_2
        // The key is read before the node is emitted. It is then compared with composerImpl.K() to
        // decide whether setKeyHash has to run.
        val columnKey = composerImpl.P
        val columnLocals = composerImpl.m()
        val columnModifier = E0.a_2.c(
            paddedModifier,
            composer,
        )
        // One node factory is shared by all four nodes: the outer column, the row, the box and the
        // text column.
        val nodeFactory: n_2 = d1.i.b
        val applier = composerImpl.a
        composerImpl.X()
        if (composerImpl.O) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.g0()
        }
        // The four setters taken from d1.i are applied in a fixed order (measure policy, locals,
        // key hash, modifier). The row, box and text column repeat that same order.
        val setMeasurePolicy = d1.i.e
        s0.d_2.S(
            setMeasurePolicy,
            columnPolicy,
            composer,
        )
        val setLocals = d1.i.d
        s0.d_2.S(
            setLocals,
            columnLocals,
            composer,
        )
        val setKeyHash = d1.i.f
        // The key hash is written only when composerImpl.O is true or the stored value differs
        // from columnKey. In every other case it is left as it is.
        if (composerImpl.O || !(composerImpl.K() == columnKey)) {
            A.k_2.s(
                columnKey,
                composerImpl,
                columnKey,
                setKeyHash,
            )
        }
        val setModifier = d1.i.c
        s0.d_2.S(
            setModifier,
            columnModifier,
            composer,
        )
        // The row centers its children vertically, so the ring box and the text column line up on
        // their midlines.
        val verticalAlignment = Alignment.CenterVertically
        val rowPolicy = S_2.a(
            Arrangement.Start,
            verticalAlignment,
            composer,
            48,
        )
        val rowKey = composerImpl.P
        val rowLocals = composerImpl.m()
        val rowModifier = E0.a_2.c(
            modifier,
            composer,
        )
        composerImpl.X()
        if (composerImpl.O) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.g0()
        }
        s0.d_2.S(
            setMeasurePolicy,
            rowPolicy,
            composer,
        )
        s0.d_2.S(
            setLocals,
            rowLocals,
            composer,
        )
        if (composerImpl.O || !(composerImpl.K() == rowKey)) {
            A.k_2.s(
                rowKey,
                composerImpl,
                rowKey,
                setKeyHash,
            )
        }
        s0.d_2.S(
            setModifier,
            rowModifier,
            composer,
        )
        // This scope is kept so that the text column can use weight(1f) from it further down.
        val rowScope: b0.U_2 = V_2.a
        // The box is sized from 64f. Its policy centers its children, so the ring and the icon
        // share the same center.
        val boxSize = c_2.k(
            modifier,
            64f,
        )
        val boxPolicy = b0.n_2.e(
            Alignment.Center,
            false,
        )
        val boxKey = composerImpl.P
        val boxLocals = composerImpl.m()
        val boxModifier = E0.a_2.c(
            boxSize,
            composer,
        )
        composerImpl.X()
        if (composerImpl.O) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.g0()
        }
        s0.d_2.S(
            setMeasurePolicy,
            boxPolicy,
            composer,
        )
        s0.d_2.S(
            setLocals,
            boxLocals,
            composer,
        )
        if (composerImpl.O || !(composerImpl.K() == boxKey)) {
            A.k_2.s(
                boxKey,
                composerImpl,
                boxKey,
                setKeyHash,
            )
        }
        s0.d_2.S(
            setModifier,
            boxModifier,
            composer,
        )
        // The choice of drawing depends only on whether phase is Loading. Loading draws t1_2.b
        // with a red foreground, a border-colored track and a width of 6f, and no icon. Every
        // other phase draws the progress ring and an icon.
        val loading = phase is ScanPhase.Loading
        val empty = s0.l_2.a
        val fill: Modifier
        val colors: AppColors
        if (loading) {
            composerImpl.U(1506933865)
            fill = c_2.c
            colors = AppColors.INSTANCE
            t1_2.b(
                fill,
                colors.getRed_0d7_KjU(),
                6f,
                colors.getBorder_0d7_KjU(),
                0,
                composer,
                3510,
                16,
            )
            composerImpl.p(false)
        } else {
            // This group stays open until the closing composerImpl.p(false) at the end of the
            // non-loading branch, and the icon is drawn inside it.
            composerImpl.U(1507131769)
            fill = c_2.c
            val speedTesting = phase is ScanPhase.SpeedTesting
            colors = AppColors.INSTANCE
            // The ring is blue during SpeedTesting and red for every other non-loading phase. The
            // track behind it always uses the border color.
            val ringColor = if (speedTesting) {
                colors.getBlue_0d7_KjU()
            } else {
                colors.getRed_0d7_KjU()
            }
            val palette = AppColors.INSTANCE
            val trackColor = palette.getBorder_0d7_KjU()
            val strokeWidth = 6f
            composerImpl.U(-782665330)
            // The ResultAction is cached in the composer. It is rebuilt only when
            // composerImpl.f(animated) reports true or when the stored slot still holds the empty
            // marker. Otherwise the earlier instance is reused.
            val animatedChanged = composerImpl.f(animated)
            var progressLambda: Any? = composerImpl.K()
            if (animatedChanged || progressLambda == empty) {
                progressLambda = ResultAction(
                    0,
                    animated,
                )
                composerImpl.d0(progressLambda)
            }
            val progress = progressLambda as E4.a_2
            composerImpl.p(false)
            // The progress lambda comes first in the argument list. The ring's value is therefore
            // read through that cached action, not passed in as a fixed Float.
            t1_2.a(
                progress,
                fill,
                ringColor,
                strokeWidth,
                trackColor,
                0,
                0.0f,
                composer,
                27696,
            )
            // Speed testing uses Icons.Filled.Speed. Every other non-loading phase uses the network-check
            // icon built below.
            var icon: R0.f_2?
            if (speedTesting) {
                icon = Icons.Filled.Speed
            } else {
                // The network-check icon is built once and cached.
                icon = X2.E_2.a
                // While the shared field X2.E_2.a is still null, the icon is built in full. Once
                // it is assigned, every later non-speed phase skips the path building.
                if (icon == null) {
                    // The builder is given the name Filled.NetworkCheck and a 24f by 24f size and
                    // viewport. The path points below use that same 24-unit grid.
                    val builder = R0.e_2(
                        "Filled.NetworkCheck",
                        24f,
                        24f,
                        24f,
                        24f,
                        0L,
                        0,
                        false,
                        96,
                    )
                    val defaultFillType = R0.I_2.a
                    val solidFill = L0.U_2(L0.u_2.b)
                    val path = PathBuilder().moveTo(
                        15.9f,
                        5.0f,
                    )
                    path.f(
                        -0.17f,
                        0.0f,
                        -0.32f,
                        0.09f,
                        -0.41f,
                        0.23f,
                    )
                    path.j(
                        -0.07f,
                        0.15f,
                    )
                    path.j(
                        -5.18f,
                        11.65f,
                    )
                    path.f(
                        -0.16f,
                        0.29f,
                        -0.26f,
                        0.61f,
                        -0.26f,
                        0.96f,
                    )
                    path.f(
                        0.0f,
                        1.11f,
                        0.9f,
                        2.01f,
                        2.01f,
                        2.01f,
                    )
                    path.f(
                        0.96f,
                        0.0f,
                        1.77f,
                        -0.68f,
                        1.96f,
                        -1.59f,
                    )
                    path.j(
                        0.01f,
                        -0.03f,
                    )
                    path.i(
                        16.4f,
                        5.5f,
                    )
                    path.f(
                        0.0f,
                        -0.28f,
                        -0.22f,
                        -0.5f,
                        -0.5f,
                        -0.5f,
                    )
                    path.d()
                    path.k(
                        1.0f,
                        9.0f,
                    )
                    path.j(
                        2.0f,
                        2.0f,
                    )
                    path.f(
                        2.88f,
                        -2.88f,
                        6.79f,
                        -4.08f,
                        10.53f,
                        -3.62f,
                    )
                    path.j(
                        1.19f,
                        -2.68f,
                    )
                    path.e(
                        9.89f,
                        3.84f,
                        4.74f,
                        5.27f,
                        1.0f,
                        9.0f,
                    )
                    path.d()
                    path.k(
                        21.0f,
                        11.0f,
                    )
                    path.j(
                        2.0f,
                        -2.0f,
                    )
                    path.f(
                        -1.64f,
                        -1.64f,
                        -3.55f,
                        -2.82f,
                        -5.59f,
                        -3.57f,
                    )
                    path.j(
                        -0.53f,
                        2.82f,
                    )
                    path.f(
                        1.5f,
                        0.62f,
                        2.9f,
                        1.53f,
                        4.12f,
                        2.75f,
                    )
                    path.d()
                    path.k(
                        17.0f,
                        15.0f,
                    )
                    path.j(
                        2.0f,
                        -2.0f,
                    )
                    path.f(
                        -0.8f,
                        -0.8f,
                        -1.7f,
                        -1.42f,
                        -2.66f,
                        -1.89f,
                    )
                    path.j(
                        -0.55f,
                        2.92f,
                    )
                    path.f(
                        0.42f,
                        0.27f,
                        0.83f,
                        0.59f,
                        1.21f,
                        0.97f,
                    )
                    path.d()
                    path.k(
                        5.0f,
                        13.0f,
                    )
                    path.j(
                        2.0f,
                        2.0f,
                    )
                    path.f(
                        1.13f,
                        -1.13f,
                        2.56f,
                        -1.79f,
                        4.03f,
                        -2.0f,
                    )
                    path.j(
                        1.28f,
                        -2.88f,
                    )
                    path.f(
                        -2.63f,
                        -0.08f,
                        -5.3f,
                        0.87f,
                        -7.31f,
                        2.88f,
                    )
                    path.d()
                    // The finished path data is added to the builder with solidFill and the
                    // default fill type. Only after this step is the icon built and stored.
                    R0.e_2.a(
                        builder,
                        path.a,
                        solidFill,
                    )
                    icon = builder.b()
                    X2.E_2.a = icon
                }
            }
            // Both icons are tinted with the muted palette color and sized from 22f, which is
            // inside the 64f box.
            val mutedColor = palette.getMuted_0d7_KjU()
            p0.a0_2.a(
                icon,
                null,
                c_2.k(
                    modifier,
                    22f,
                ),
                mutedColor,
                composer,
                3504,
                0,
            )
            composerImpl.p(false)
        }
        // Closes the box node. The spacer emitted next therefore belongs to the row and sits
        // between the box and the text.
        composerImpl.p(true)
        b0.c_2.b(
            c_2.o(
                spacing,
            ),
            composer,
        )
        // weight(1f) comes from the row scope, so the text column takes the width that is left
        // after the 64f box and the spacer.
        val weightedModifier = with(rowScope) { modifier.weight(1f) }
        composerImpl.U(2026458853)
        // The semantics block is cached once, with no change check. After the first composition
        // the same IndexedCallbackDispatcher(3) is reused.
        var semanticsLambda: Any? = composerImpl.K()
        if (semanticsLambda == empty) {
            semanticsLambda = IndexedCallbackDispatcher(3)
            composerImpl.d0(semanticsLambda)
        }
        val semanticsBlock = semanticsLambda as E4.c_2
        composerImpl.p(false)
        // semantics is called with mergeDescendants set to true, so the texts in this column are
        // merged into a single semantics node.
        val textColumnModifier = weightedModifier.semantics(true) { semanticsBlock(this) }
        val textColumnPolicy = b0.t_2.a(
            verticalArrangement,
            horizontalAlignment,
            composer,
            0,
        )
        val textColumnKey = composerImpl.P
        val textColumnLocals = composerImpl.m()
        val textColumnMaterialized = E0.a_2.c(
            textColumnModifier,
            composer,
        )
        composerImpl.X()
        if (composerImpl.O) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.g0()
        }
        s0.d_2.S(
            setMeasurePolicy,
            textColumnPolicy,
            composer,
        )
        s0.d_2.S(
            setLocals,
            textColumnLocals,
            composer,
        )
        if (composerImpl.O || !(composerImpl.K() == textColumnKey)) {
            A.k_2.s(
                textColumnKey,
                composerImpl,
                textColumnKey,
                setKeyHash,
            )
        }
        s0.d_2.S(
            setModifier,
            textColumnMaterialized,
            composer,
        )
        // speedStep is 1 only for SpeedTesting and 0 for every other phase, Loading included. The
        // same value picks the text branch below and is passed to StepIndicator.
        val speedStep = if (phase is ScanPhase.SpeedTesting) {
            1
        } else {
            0
        }
        if (speedStep != 0) {
            composerImpl.U(1507884852)
            val bestSpeedProgress = R.string.best_speed_progress
            // The arguments for best_speed_progress are index, total, the short name and the
            // transport label, in that order. For example, index 2, total 5 fills the format with
            // 2 and 5 before the two bidiIsolate results.
            val args = arrayOfNulls<Any>(4)
            // This cast cannot fail, because speedStep is 1 only when phase is SpeedTesting.
            val testing = phase as ScanPhase.SpeedTesting
            args[0] = testing.index
            args[1] = testing.total
            args[2] = bidiIsolate(testing.shortName)
            args[3] = bidiIsolate(methodDisplayLabel(testing.transport))
            val progressText = O6.a(
                bestSpeedProgress,
                args,
                composer,
            )
            val titleSize = p4_2.b(15)
            val titleWeight = FontWeight.Bold
            val textColors = AppColors.INSTANCE
            Z1_2.b(
                progressText,
                null,
                textColors.getText_0d7_KjU(),
                titleSize,
                titleWeight,
                null,
                0L,
                null,
                p4_2.b(20),
                0,
                false,
                0,
                0,
                null,
                composer,
                200064,
                6,
                130002,
            )
            // A spacer built from 4f separates the speed progress line from the reconnect note.
            b0.c_2.b(
                c_2.f(
                    modifier,
                    4f,
                ),
                composer,
            )
            val reconnectNote = O6.b(
                composer,
                R.string.best_reconnect_note,
            )
            val noteSize = p4_2.b(12)
            Z1_2.b(
                reconnectNote,
                null,
                textColors.getMuted_0d7_KjU(),
                noteSize,
                null,
                null,
                0L,
                null,
                p4_2.b(16),
                0,
                false,
                0,
                0,
                null,
                composer,
                3456,
                6,
                130034,
            )
            composerImpl.p(false)
        } else {
            composerImpl.U(1508528505)
            // The best_step_check text is shown for every phase that is not SpeedTesting,
            // including Loading, so the card always has a title.
            val stepText = O6.b(
                composer,
                R.string.best_step_check,
            )
            val stepSize = p4_2.b(16)
            val stepWeight = FontWeight.Bold
            val textColors = AppColors.INSTANCE
            Z1_2.b(
                stepText,
                null,
                textColors.getText_0d7_KjU(),
                stepSize,
                stepWeight,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                composer,
                200064,
                0,
                131026,
            )
            if (phase is ScanPhase.Checking) {
                val checking = phase as ScanPhase.Checking
                // The done/total line appears only for Checking with a total greater than 0. For
                // example, done 3 and total 10 formats best_progress with 3 and 10. A total of 0
                // shows only the step text.
                if (checking.total > 0) {
                    val progressArgs = arrayOfNulls<Any>(2)
                    progressArgs[0] = checking.done
                    progressArgs[1] = checking.total
                    val checkProgress = O6.a(
                        R.string.best_progress,
                        progressArgs,
                        composer,
                    )
                    val checkSize = p4_2.b(13)
                    Z1_2.b(
                        checkProgress,
                        null,
                        textColors.getMuted_0d7_KjU(),
                        checkSize,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        3456,
                        0,
                        131058,
                    )
                }
            }
            composerImpl.p(false)
        }
        // These two closing calls end the text column first and then the row. The spacer and the
        // step indicator that follow are placed in the outer column, below the row.
        composerImpl.p(true)
        composerImpl.p(true)
        b0.c_2.b(
            c_2.f(
                modifier,
                spacing,
            ),
            composer,
        )
        // The step indicator gets speedStep (0 or 1) together with the includeSpeed flag copied
        // from the constructor.
        runComposable(composer) { StepIndicator(speedStep, speedIncluded) }
        // Closes the outer column that was opened first, which matches the order in which the
        // nodes were opened.
        composerImpl.p(true)
    }

    companion object {
        /**
         * Returns the result of progressCardAnimated for the given delegate.
         */
        @JvmStatic
        fun animatedProgress(animated: N0_2): Float = progressCardAnimated(animated)

        @JvmStatic
        fun emptySemantics(receiver: SemanticsPropertyReceiver): Unit {
            return Unit
        }
    }
}
