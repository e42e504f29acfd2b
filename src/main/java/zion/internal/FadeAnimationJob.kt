/*
 * Runs one fade on an Animatable: variants 0 and 1 reach 1 in 400 ms, others reach 0 in 200 ms.
 */
package zion.internal

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween

internal class FadeAnimationJob(private val variant: Int, private val animatable: Animatable<Float, *>) {
    suspend fun run() {
        if (variant == 0 || variant == 1) {
            animatable.animateTo(1f, tween(400))
        } else {
            animatable.animateTo(0f, tween(200))
        }
    }
}
