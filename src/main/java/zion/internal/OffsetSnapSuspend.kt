/*
 * Instantly shifts the animatable by offset, clamped to 0..maxValue: 90 plus 20 with max 100 gives
 * 100.
 */
package zion.internal

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

suspend fun OffsetSnapSuspend(animatable: Animatable<Float, AnimationVector1D>, offset: Float, maxValue: Float) {
    animatable.snapTo((animatable.value + offset).coerceIn(0f, maxValue))
}
