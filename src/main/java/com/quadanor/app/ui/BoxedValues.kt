/*
 * Two converters that hand Compose's Color and Dp to Java callers as objects. Each value is taken
 * as is, without any conversion step.
 */
package com.quadanor.app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

// AppColors and Layout are Java classes that Kotlin reads as `AppColors.red: Color` and
// `Layout.contentMaxWidth: Dp`. Java cannot name the boxing of Compose's value classes, so the
// boxed values their public fields hold are made here. The nullable return type is what keeps the
// value boxed on the JVM.

/** [packed] is a colour as `Color(argb)` packs it (the long AppColors' private fields hold). */
fun boxedColor(packed: Long): Color? = Color(packed.toULong())

/**
 * The float is wrapped unchanged, so 16f becomes 16.dp.
 */
fun boxedDp(value: Float): Dp? = Dp(value)
