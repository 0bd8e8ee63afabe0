/*
 * Draws a circular power button whose colour, progress ring, glow, halo, ripple, burst, icon pop
 * and shake are all animated from an OrbPhase, and derives that phase from VPN status. PowerOrb
 * keeps one Animatable per effect, and a LaunchedEffect keyed on phase and reduce-motion drives
 * them. If a previous phase was recorded, differs from the new one and the orb is not hidden, it
 * plays a transition; otherwise it snaps every value to rest. It then starts the looping motion
 * for PROTECTED or WORKING. drawOrbDecorations and the layer helpers read these values on each
 * frame, and a lifecycle observer writes the shared OrbMemory and reduce-motion state that the
 * effect reads.
 */
package com.quadanor.app.ui

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PowerSettingsNew
import androidx.compose.material3.Icon
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.PI
import kotlin.math.sin

/**
 * One full 360° turn of the working arc takes this long, at linear speed, repeated until the
 * effect is cancelled.
 */
private const val SPIN_MS = 1100

/**
 * The disc's diameter. Decorations use half of it (44dp) as r and are drawn by drawBehind beyond
 * these bounds.
 */
private val CORE = 88.dp

/**
 * Big circular power button: an animated color disc with an icon, drawn with a glow,
 * a halo and ripple while protected, a burst on reaching protection and a progress ring.
 * Phase changes animate only while the screen is visible; motion is skipped when the
 * system animator scale is off.
 */
@Composable
fun PowerOrb(
    phase: OrbPhase, color: Color, failed: Boolean, enabled: Boolean,
    contentDescription: String, onClick: () -> Unit, modifier: Modifier = Modifier,
    icon: ImageVector = Icons.Filled.PowerSettingsNew,
) {
    val ctx = LocalContext.current; val view = LocalView.current; val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    // Remembered across recompositions. The LaunchedEffect and the lifecycle observer both read
    // and write its lastPhase and hidden fields.
    val memory = remember { OrbMemory() }
    // Kept as a MutableState rather than a plain value so the observer can write to it. Because
    // reduceMotion is a LaunchedEffect key, a changed value reruns the phase logic.
    val reduceMotionState = remember { mutableStateOf(animationsOff(ctx)) }
    var reduceMotion by reduceMotionState
    val orbColor by animateColorAsState(color, tween(350), label = "orbColor")

    // Starts at the resting fill of the first phase, so the first frame shows no jump.
    val ringTrim = remember { Animatable(restTrim(phase)) }
    val spin = remember { Animatable(0f) }
    val breathe = remember { Animatable(1f) }
    val halo = remember { Animatable(0f) }
    val ripple = remember { Animatable(0f) }
    // A value of 1 means no burst is drawn, because drawOrbDecorations draws it only below 1.
    // Reaching protection snaps it to 0 and animates it back up.
    val burst = remember { Animatable(1f) }
    val iconScale = remember { Animatable(1f) }
    val shake = remember { Animatable(0f) }

    // At 0 the ring is skipped entirely, but only once the 300ms fade-out has finished.
    val ringAlpha by animateFloatAsState(
        when (phase) {
            OrbPhase.OFF -> 0f
            OrbPhase.WORKING -> 0.95f
            else -> 0.55f
        },
        tween(300), label = "ringAlpha",
    )
    // Fades the halo and ripple in and out over 350ms instead of removing them at once; drawing
    // skips them at exactly 0.
    val protectedPresence by animateFloatAsState(
        if (phase == OrbPhase.PROTECTED) 1f else 0f, tween(350), label = "protectedPresence",
    )
    val glowAlpha by animateFloatAsState(
        if (phase == OrbPhase.OFF) 0.25f else 0.45f, tween(350), label = "glowAlpha",
    )
    val glowRadius by animateFloatAsState(
        if (phase == OrbPhase.PROTECTED) 24f else 18f, tween(350), label = "glowRadius",
    )

    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    // Left as a State, not delegated, because applyShakeLayer reads press.value inside the layer
    // block.
    val press = animateFloatAsState(
        if (pressed) 0.93f else 1f, spring(dampingRatio = 0.6f, stiffness = 630f), label = "press",
    )

    // Keyed on lifecycleOwner, so a new owner disposes the old observer and registers a fresh one.
    DisposableEffect(
        lifecycleOwner,
        effect = PowerOrbLaunchHandler(lifecycleOwner, memory, ctx, scope, reduceMotionState)
            as DisposableEffectScope.() -> DisposableEffectResult,
    )

    LaunchedEffect(phase, reduceMotion) {
        // Read before it is overwritten, so changed compares against the previously shown phase.
        // On the first run it is null, so the effect snaps instead of animating.
        val lastPhase = memory.lastPhase
        memory.lastPhase = phase
        // Transitions are only played for a real change seen while the orb is visible.
        val changed = lastPhase != null && lastPhase != phase && !memory.hidden
        val motion = !reduceMotion
        // A new run cancels the previous LaunchedEffect coroutine and any children it launched.
        // These resets stop a burst or shake cut off mid-way from staying half-drawn.
        burst.snapTo(1f)
        shake.snapTo(0f)
        if (changed) {
            // Brings the disc back to full size from wherever an earlier animation left it.
            launch { breathe.animateTo(1f) }
            if (phase != OrbPhase.PROTECTED) {
                // PROTECTED is excluded because animateIconIn drives the icon scale in that case.
                launch { iconScale.animateTo(1f) }
            }
            // Leaving WORKING cancels the endless spin wherever it stopped; the arc then coasts
            // out from there (and stays put when motion is off).
            if (lastPhase == OrbPhase.WORKING && phase != OrbPhase.WORKING) {
                launch { spinToMotion(motion, spin) }
            }
            when (phase) {
                OrbPhase.PROTECTED -> {
                    orbHaptic(view, OrbHaptic.SUCCESS)
                    // Fills the ring from its current trim to a full circle.
                    launch { ringTrim.animateTo(1f) }
                    if (motion) {
                        launch {
                            // Snapping to 0 restarts the expanding rings from the disc's edge.
                            burst.snapTo(0f)
                            burst.animateTo(1f)
                        }
                        launch { animateIconIn(iconScale) }
                    }
                }
                OrbPhase.WORKING -> {
                    // A 0.3 trim gives a 108° arc (360 × 0.3), which the spin loop below then
                    // rotates.
                    ringTrim.snapTo(0.3f)
                    orbHaptic(view, OrbHaptic.TAP)
                }
                OrbPhase.ATTENTION -> {
                    launch { ringTrim.animateTo(1f) }
                    // Only a failure gets the warning haptic and the shake; ATTENTION without
                    // failed just fills the ring.
                    if (failed) {
                        orbHaptic(view, OrbHaptic.WARNING)
                        if (motion) {
                            launch {
                                shake.snapTo(0f)
                                shake.animateTo(1f)
                            }
                        }
                    }
                }
                OrbPhase.OFF -> {
                    // Shrinks back to a 108° arc while ringAlpha fades the ring out.
                    launch { ringTrim.animateTo(0.3f) }
                }
            }
        } else {
            // Reached on the first run, when the orb is hidden, or when only reduceMotion changed.
            // Every value jumps straight to its resting state.
            ringTrim.snapTo(restTrim(phase))
            spin.snapTo(0f)
            breathe.snapTo(1f)
            iconScale.snapTo(1f)
            halo.snapTo(0f)
            ripple.snapTo(0f)
        }
        // Runs for both changed and unchanged phases, so the looping motion resumes after a snap
        // too.
        if (motion) {
            when (phase) {
                OrbPhase.PROTECTED -> {
                    launch {
                        // On a change the halo restarts from 0; the unchanged path already snapped
                        // it to 0 above.
                        if (changed) halo.snapTo(0f)
                        halo.animateTo(1f)
                    }
                    launch {
                        ripple.snapTo(0f)
                        ripple.animateTo(1f)
                    }
                }
                OrbPhase.WORKING -> {
                    launch {
                        spin.snapTo(0f)
                        // Loops 0→360 indefinitely; it stops only when a new phase or reduceMotion
                        // value cancels this coroutine.
                        spin.animateTo(360f, infiniteRepeatable(tween(SPIN_MS, easing = LinearEasing)))
                    }
                    launch { breathe.animateTo(1f) }
                }
                else -> {}
            }
        }
    }

    Box(
        modifier.size(CORE)
            .graphicsLayer(MultiActionHandler(2, shake, press) as GraphicsLayerScope.() -> Unit)
            .drawBehind {
                drawOrbDecorations(
                    this, orbColor, glowAlpha, glowRadius.dp.toPx(), halo.value, protectedPresence,
                    if (reduceMotion) -1f else ripple.value, burst.value, ringAlpha, ringTrim.value, spin.value,
                )
            },
        contentAlignment = Alignment.Center,
    ) {
        Box(
            Modifier.fillMaxSize()
                .graphicsLayer(PowerOrbMapper(breathe, 0) as GraphicsLayerScope.() -> Unit)
                .clip(CircleShape)
                .background(orbColor)
                .semantics(properties = PromoErrorHandler(0, contentDescription) as SemanticsPropertyReceiver.() -> Unit)
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(bounded = true, color = Color.White),
                    enabled = enabled,
                    role = Role.Button,
                    onClick = onClick,
                ),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                icon,
                contentDescription = null,
                modifier = Modifier.size(36.dp).graphicsLayer(PowerOrbMapper(iconScale, 1) as GraphicsLayerScope.() -> Unit),
                tint = Color.White,
            )
        }
    }
}

/**
 * A scale of exactly 0 counts as off. A missing setting (default 1), any other scale, or an
 * exception reading it all count as on.
 */
private fun animationsOff(ctx: Context): Boolean = runCatching {
    @Suppress("DEPRECATION")
    Settings.Global.getFloat(ctx.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f
}.getOrDefault(false)

/** Maps the VPN status to the phase shown by [PowerOrb]. */
fun orbPhaseOf(status: VpnStatus, connectingIntent: Boolean, lockdown: Boolean): OrbPhase {
    // Intent overrides every status except CONNECTED; for example, DISCONNECTED with
    // connectingIntent gives WORKING.
    if (connectingIntent && status != VpnStatus.CONNECTED) return OrbPhase.WORKING
    return when (status) {
        // PROTECTED needs both CONNECTED and lockdown; CONNECTED alone still shows WORKING.
        VpnStatus.CONNECTED -> if (lockdown) OrbPhase.PROTECTED else OrbPhase.WORKING
        VpnStatus.CONNECTING, VpnStatus.DISCONNECTING -> OrbPhase.WORKING
        VpnStatus.METHOD_FAILED -> OrbPhase.ATTENTION
        VpnStatus.DISCONNECTED -> OrbPhase.OFF
    }
}

/** Ring fill shown when no transition is playing. */
private fun restTrim(phase: OrbPhase): Float =
    if (phase != OrbPhase.PROTECTED && phase != OrbPhase.ATTENTION) 0.3f else 1f

/**
 * Linear interpolation that does not clamp: lerp(1.14, 1.34, 0.5) = 1.24, and a fraction above 1
 * extrapolates.
 */
private fun lerp(start: Float, stop: Float, fraction: Float): Float = (stop - start) * fraction + start

/**
 * Draws the glow, the protected halo with its ripple, the burst rings and the progress ring
 * around the orb. A negative [ripple] skips the ripple ring.
 */
private fun drawOrbDecorations(
    draw: DrawScope,
    color: Color,
    glowAlpha: Float,
    glowRadiusPx: Float,
    halo: Float,
    protectedPresence: Float,
    ripple: Float,
    burst: Float,
    ringAlpha: Float,
    ringTrim: Float,
    spin: Float,
) {
    val center = draw.center
    val r = draw.size.minDimension / 2f
    // With r = 100px and glowRadiusPx = 50, glowOuter = 170. The stops land at 0.588 (disc edge)
    // and 128/170 ≈ 0.753, then the glow fades to transparent at 170px.
    val glowOuter = 1.4f * glowRadiusPx + r
    draw.drawCircle(
        brush = Brush.radialGradient(
            r / glowOuter to color.copy(alpha = 0.5f * glowAlpha),
            ((glowOuter - r) * 0.4f + r) / glowOuter to color.copy(alpha = 0.18f * glowAlpha),
            1f to Color.Transparent,
            center = center,
            radius = glowOuter,
        ),
        radius = glowOuter,
        center = center,
    )

    if (protectedPresence > 0f) {
        // As halo goes from 0 to 1, the radius grows from 1.14r to 1.34r. Alpha drops from 0.168
        // to 0.07, and both are scaled by protectedPresence.
        val haloRadius = lerp(1.14f, 1.34f, halo) * r
        val feather = with(draw) { 8.dp.toPx() }
        val haloAlpha = lerp(0.6f, 0.25f, halo) * 0.28f * protectedPresence
        val haloOuter = haloRadius + feather
        // The colour holds solid out to haloRadius − feather, then fades to transparent at
        // haloRadius + feather, giving a 16dp soft edge.
        draw.drawCircle(
            brush = Brush.radialGradient(
                0f to color.copy(alpha = haloAlpha),
                (haloRadius - feather) / haloOuter to color.copy(alpha = haloAlpha),
                1f to Color.Transparent,
                center = center,
                radius = haloOuter,
            ),
            radius = haloOuter,
            center = center,
        )
        if (ripple >= 0f) {
            // The ring grows from 1× to 1.75× r, and its stroke widens with it. Alpha falls from
            // 0.4 to 0 as ripple reaches 1.
            val rippleScale = ripple * 0.75f + 1f
            draw.drawCircle(
                color = color.copy(alpha = (1f - ripple) * 0.4f * protectedPresence),
                radius = r * rippleScale,
                center = center,
                style = Stroke(width = with(draw) { 1.5.dp.toPx() } * rippleScale),
            )
        }
    }

    if (burst < 1f) {
        // At burst 0 both rings sit at r, with alphas 0.7 and 0.49. At burst 1 the outer ring
        // reaches 2.1r and the inner 1.825r, and both have faded to 0.
        val grow = 1.1f * burst
        val innerScale = grow * 0.75f + 1f
        val burstAlpha = (1f - burst) * 0.7f
        val outerScale = grow + 1f
        draw.drawCircle(
            color = color.copy(alpha = burstAlpha),
            radius = r * outerScale,
            center = center,
            style = Stroke(width = with(draw) { 3.dp.toPx() } * outerScale),
        )
        draw.drawCircle(
            color = color.copy(alpha = burstAlpha * 0.7f),
            radius = r * innerScale,
            center = center,
            style = Stroke(width = with(draw) { 2.dp.toPx() } * innerScale),
        )
    }

    if (ringAlpha > 0f) {
        // The progress ring runs 8dp outside the disc's edge.
        val ringRadius = with(draw) { 8.dp.toPx() } + r
        val diameter = ringRadius * 2
        draw.drawArc(
            color = color.copy(alpha = ringAlpha),
            startAngle = spin + -90f,
            sweepAngle = 360f * ringTrim,
            useCenter = false,
            topLeft = Offset(center.x - ringRadius, center.y - ringRadius),
            size = Size(diameter, diameter),
            style = Stroke(width = with(draw) { 3.dp.toPx() }, cap = StrokeCap.Round),
        )
    }
}

private fun orbHaptic(view: View, haptic: OrbHaptic) {
    val feedback = when (haptic) {
        // CONFIRM and REJECT exist only from API 30 (R). Below that, success falls back to
        // LONG_PRESS and a warning returns without any feedback.
        OrbHaptic.SUCCESS -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) HapticFeedbackConstants.CONFIRM else HapticFeedbackConstants.LONG_PRESS
        OrbHaptic.WARNING -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) HapticFeedbackConstants.REJECT else return
        OrbHaptic.TAP -> HapticFeedbackConstants.VIRTUAL_KEY
    }
    view.performHapticFeedback(feedback)
}

/**
 * The orb's lifecycle observer ([PowerOrbLaunchHandler] kind 0, the effect of its DisposableEffect):
 * while the screen is stopped, [memory] marks the orb hidden so phase changes snap instead of
 * animating; on start, [reduceMotion] reads the system setting again.
 */
internal fun observeLifecycle(
    lifecycleOwner: LifecycleOwner,
    memory: OrbMemory,
    ctx: Context,
    scope: CoroutineScope,
    reduceMotion: MutableState<Boolean>,
    effect: DisposableEffectScope,
): DisposableEffectResult {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // While stopped, any phase change takes the snap path in the LaunchedEffect.
                Lifecycle.Event.ON_STOP -> memory.hidden = true
                Lifecycle.Event.ON_START -> {
                    // Writing a different value restarts the LaunchedEffect through its key;
                    // writing an equal value does nothing.
                    reduceMotion.value = animationsOff(ctx)
                    // Clearing the flag is queued on the composition scope and waits two frames,
                    // so it takes effect only after the first frames of the returning screen.
                    scope.launch { hideOrbAfterFrames(memory) }
                }
                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removes the observer when the effect leaves or its key changes, so it does not outlive
        // the composition.
        return with(effect) { onDispose { lifecycleOwner.lifecycle.removeObserver(observer) } }
}

/** The disc's breathing scale ([PowerOrbMapper] kind 0). */
fun applyPrimaryLayer(breathe: Animatable<Float, AnimationVector1D>, layer: GraphicsLayerScope): Any {
    layer.scaleX = breathe.value
    layer.scaleY = breathe.value
    return Unit
}

/** The icon's pop scale ([PowerOrbMapper] kind 1). */
fun applySecondaryLayer(iconScale: Animatable<Float, AnimationVector1D>, layer: GraphicsLayerScope): Any {
    layer.scaleX = iconScale.value
    layer.scaleY = iconScale.value
    return Unit
}

/** The press scale and the failure shake of the whole orb ([MultiActionHandler] kind 2). */
fun applyShakeLayer(shake: Animatable<Float, AnimationVector1D>, press: State<Float>, layer: GraphicsLayerScope): Any {
    layer.scaleX = press.value
    layer.scaleY = press.value
    // Each time shake runs from 0 to 1, sin(shake·6π) swings through three full cycles of ±8dp. It
    // peaks at shake = 1/12 and ends at sin(6π) = 0, back at centre.
    layer.translationX = layer.density * 8 * sin(shake.value * PI.toFloat() * 6f)
    return Unit
}

/** The orb's spoken label ([PromoErrorHandler] kind 0). */
fun applyAccessibilityLabel(label: String, receiver: SemanticsPropertyReceiver): Any {
    receiver.contentDescription = label
    return Unit
}

/** The two frames [hideOrbAfterFrames] waits for ([IndexedCallbackDispatcher] kinds 5 and 6). */
fun noopFrameTickEarly(frameTimeNanos: Long): Any = Unit

fun noopFrameTickLate(frameTimeNanos: Long): Any = Unit

/** The icon's pop on reaching protection: a quick grow that [animateIconIn] then springs back. */
internal suspend fun Animatable<Float, AnimationVector1D>.pulseIcon() {
    // Grows the icon from its current scale to 1.2 over 220ms; for the 36dp icon, that is about
    // 43dp at the peak.
    animateTo(1.2f, tween(220, easing = FastOutSlowInEasing))
}
