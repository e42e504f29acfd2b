/*
 * Draws a disintegration effect as one colored square per Particle. Each particle's position comes
 * from its x and y factors scaled to canvasSize and moved by its speed times 120 times progress.
 * Its side is sizeDp converted to pixels. Its alpha comes from Formatter.mix with glowProgress,
 * progress or fadeProgress, depending on the current DisintegrationState.
 */
package zion.internal

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

class ParticleDrawer : Function1<DrawScope, Unit> {
    val particles: List<Particle>
    val canvasSize: MutableState<IntSize>
    val progress: Animatable<Float, AnimationVector1D>
    val glowProgress: Animatable<Float, AnimationVector1D>
    val fadeProgress: Animatable<Float, AnimationVector1D>
    val color: Color
    val state: MutableState<DisintegrationState>

    constructor(particles: List<Particle>, canvasSize: MutableState<IntSize>, progress: Animatable<Float, AnimationVector1D>, glowProgress: Animatable<Float, AnimationVector1D>, fadeProgress: Animatable<Float, AnimationVector1D>, color: Color, state: MutableState<DisintegrationState>) {
        this.particles = particles
        this.canvasSize = canvasSize
        this.progress = progress
        this.glowProgress = glowProgress
        this.fadeProgress = fadeProgress
        this.color = color
        this.state = state
    }

    override fun invoke(drawScope: DrawScope) {
        val width = canvasSize.value.width.toFloat()
        val height = canvasSize.value.height.toFloat()
        for (element in particles) {
            val baseX = element.xFactor * width
            val baseY = element.yFactor * height
            val current = progress.value
            val f = 120.0f
            // Example: an xFactor of 0.5 on a 400-pixel-wide canvas gives a baseX of 200. An
            // xSpeed of 0.3 at progress 0.5 adds 0.3*120*0.5 = 18, so x is 218.
            val x = baseX + element.xSpeed * f * current
            val y = baseY + element.ySpeed * f * current
            val px = drawScope.run { element.sizeDp.dp.toPx() }
            val currentState = state.value
            // The state is mapped through the switch table to case 1, 2 or 3, and any other state
            // gives alpha 0. A NaN or infinite mix also becomes 0, and every other value is
            // clamped to 0..1.
            val alpha = when (DisintegrationStateMappings.`$EnumSwitchMapping$0`[currentState.ordinal]) {
                1 -> Formatter.mix(element.brightness, 0.65f, 0.35f, glowProgress.value)
                2 -> Formatter.mix(element.brightness, 0.5f, 0.5f, 1.0f - current * 0.35f)
                3 -> Formatter.mix(element.brightness, 0.5f, 0.25f, fadeProgress.value)
                else -> 0.0f
            }.takeUnless { value -> value.isNaN() || value.isInfinite() }?.coerceIn(0.0f, 1.0f) ?: 0.0f
            // Particles at or below 0.01 alpha are skipped entirely, so states that give 0 draw
            // nothing.
            if (alpha > 0.01f) {
                val coerceIn = alpha.coerceIn(0.0f, 1.0f)
                val topLeft = Offset(x, y)
                drawScope.drawRect(color.copy(alpha = coerceIn), topLeft, Size(px, px))
            }
        }
    }
}
