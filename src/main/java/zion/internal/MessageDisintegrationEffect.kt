/*
 * Wraps a message's content and, once its expiry passes, draws a particle burst over it that
 * scatters and then fades the whole wrapper out. The first effect waits until expiry, or acts at
 * once when expired is true, then moves the shared phase from Idle to Scatter and calls
 * onDissolveStart. The second effect reacts to that phase change and runs the progress, scatter
 * and alpha animations in turn, moving through Fade to Done and then calling onDissolveEnd. The
 * Canvas reads those three Animatables on each frame and places particles relative to the measured
 * size. rememberMessageExpiryRemaining separately polls the remaining time, and generateParticles
 * builds the particle layout from a generator whose state comes from the seed.
 */
package zion.internal

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.delay

@Composable
fun DisintegratingMessageWrapper(
    seed: Long,
    expiresAt: Long?,
    expired: Boolean = false,
    visible: Boolean,
    onDissolveStart: () -> Unit,
    onDissolveEnd: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // All state is remembered under seed, so a new seed resets the phase, the animations and the
    // particle layout together.
    val phase = remember(seed) { mutableStateOf(DisintegrationState.Idle) }
    val sizeState = remember(seed) { mutableStateOf(IntSize.Zero) }
    val particles = remember(seed) { generateParticles(seed) }
    val progress = remember(seed) { Animatable(0f) }
    val scatterProgress = remember(seed) { Animatable(0f) }
    val alpha = remember(seed) { Animatable(1f) }
    val baseColor = zionColors().bubble

    // Set once the timer runs, so hiding the message later does not cancel it.
    val armed = remember(seed) { mutableStateOf(false) }
    // The third key becomes true for good once armed is set, so hiding the message after that does
    // not change the key and does not cancel the running delay.
    LaunchedEffect(expiresAt, expired, visible || armed.value) {
        // Once the phase has left Idle, a restart caused by expiresAt, expired or visible changing
        // does nothing.
        if (phase.value != DisintegrationState.Idle) return@LaunchedEffect

        // A message already marked expired skips the timer and goes straight to Scatter.
        if (expired) {
            phase.value = DisintegrationState.Scatter
            onDissolveStart()
            return@LaunchedEffect
        }

        // With a null expiresAt nothing is scheduled.
        val remainingMillis = MessageExpiry.remainingMillis(expiresAt ?: return@LaunchedEffect)
        // Messages that have already expired never arm the timer; hidden ones arm it once visible.
        if (!armed.value && (remainingMillis <= 0L || !visible)) return@LaunchedEffect
        armed.value = true
        // For example, 5000 ms remaining starts the scatter after five seconds. If the effect
        // restarts while armed and the expiry has already passed, the wait is non-positive and the
        // dissolve starts at once.
        delay(remainingMillis)
        // The phase is checked again so that a dissolve already started elsewhere is not started
        // twice.
        if (phase.value == DisintegrationState.Idle) {
            phase.value = DisintegrationState.Scatter
            onDissolveStart()
        }
    }

    // The second key flips only once, when the phase leaves Idle. A change to visible while still
    // in Scatter restarts the sequence from zero.
    LaunchedEffect(visible, phase.value != DisintegrationState.Idle) {
        if (phase.value == DisintegrationState.Scatter) {
            // Resets all three values so that a restarted sequence replays from the beginning.
            progress.snapTo(0f)
            scatterProgress.snapTo(0f)
            alpha.snapTo(1f)
            // Each animateTo suspends until it finishes, so particles first appear, then drift,
            // and only then fade.
            progress.animateTo(targetValue = 1f)
            scatterProgress.animateTo(targetValue = 1f)
            phase.value = DisintegrationState.Fade
            alpha.animateTo(targetValue = 0f)
            phase.value = DisintegrationState.Done
            onDissolveEnd()
        }
    }

    val showParticles = phase.value == DisintegrationState.Dissolve ||
        phase.value == DisintegrationState.Scatter ||
        phase.value == DisintegrationState.Fade

    // The wrapper stays fully opaque until Fade and then follows alpha. Because alpha ends at 0,
    // the content stays hidden in Done.
    val value = if (phase.value != DisintegrationState.Fade && phase.value != DisintegrationState.Done) {
        1f
    } else {
        alpha.value
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .alpha(if (value.isNaN() || value.isInfinite()) 1f else value.coerceIn(0f, 1f))
            .onSizeChanged { sizeState.value = it },
        contentAlignment = Alignment.TopStart
    ) {
        content()
        // Nothing is drawn before a non-zero size has been measured, since positions are fractions
        // of that size.
        if (showParticles && sizeState.value.width > 0 && sizeState.value.height > 0) {
            Canvas(modifier = Modifier.matchParentSize()) {
                val particleProgress = progress.value
                val scatterAmount = scatterProgress.value
                val particleAlpha = alpha.value
                particles.forEach { particle ->
                    val opacity = particle.baseAlpha * particleProgress * particleAlpha
                    if (opacity <= 0f) return@forEach
                    // The x position is the anchor fraction of the width plus the drift scaled by
                    // scatter. For example, anchorX 0.5 and driftX 0.6 at width 200 with scatter 1
                    // give 100 + 120 = 220.
                    val x = particle.anchorX * sizeState.value.width + particle.driftX * scatterAmount * size.width
                    val y = particle.anchorY * sizeState.value.height + particle.driftY * scatterAmount * sizeState.value.height
                    drawRect(
                        color = baseColor.copy(alpha = opacity),
                        topLeft = Offset(x, y),
                        size = androidx.compose.ui.geometry.Size(particle.sizePx.toFloat(), particle.sizePx.toFloat())
                    )
                }
            }
        }
    }
}

@Composable
fun rememberMessageExpiryRemaining(expiresAt: Long?): Long {
    val safeExpiresAt = MessageExpiry.positiveOrNull(expiresAt)
    // The first value is computed at once, so callers get a real value before the first tick.
    val remaining = remember(safeExpiresAt) { mutableStateOf(MessageExpiry.remainingMillis(safeExpiresAt)) }
    LaunchedEffect(safeExpiresAt) {
        if (safeExpiresAt == null) {
            remaining.value = 0L
            return@LaunchedEffect
        }
        // Polls once a second until the value reaches zero or less. For example, 2500 ms becomes
        // 1500, then 500, then a non-positive value that ends the loop, and each change triggers
        // recomposition.
        while (remaining.value > 0L) {
            delay(1000L)
            remaining.value = MessageExpiry.remainingMillis(safeExpiresAt)
        }
    }
    return remaining.value
}

private fun generateParticles(seed: Long): List<Particle> {
    // Seed the generator from the low and high halves of the seed
    val low = seed.toInt()
    // Splits the 64-bit seed into two 32-bit halves that feed the generator fields.
    val high = (seed shr 32).toInt()
    val random = XorShiftRandom()
    random.x = low
    random.y = high
    random.z = 0
    random.w = 0
    random.v = low.inv()
    random.addend = (low shl 10) xor (high ushr 4)
    if ((low or high or low.inv()) == 0) {
        throw IllegalArgumentException("Initial state must have at least one non-zero element.")
    }
    // Discards 64 outputs before any are used for particles.
    repeat(64) { random.nextInt() }
    val count = random.nextInt(20, 41)
    return List(count) {
        Particle(
            anchorX = random.nextFloat(),
            anchorY = random.nextFloat(),
            sizePx = random.nextInt(2, 7),
            driftX = random.nextFloat() * 2.4f - 0.8f,
            driftY = random.nextFloat() * -3.2f - 0.6f,
            baseAlpha = random.nextFloat()
        )
    }
}
