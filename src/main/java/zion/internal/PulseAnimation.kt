/*
 * Ends a pulse either by collapsing it or by overshooting, resetting and signalling completion,
 * depending on totalSec.
 */
package zion.internal

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

private suspend fun PulseAnimation(
    pulseScale: Animatable<Float, AnimationVector1D>,
    totalSec: Float,
    maxRadiusBase: Float,
    onComplete: () -> Unit
) {
    // Below the threshold the pulse just collapses without completing.
    if (!(pulseScale.value >= totalSec)) {
        pulseScale.animateTo(0f, tween(200))
        return
    }
    // A maxRadiusBase of 50 overshoots to 80 before snapping back to 0.
    pulseScale.animateTo(maxRadiusBase * 1.6f, tween(140))
    pulseScale.snapTo(0f)
    onComplete()
}
