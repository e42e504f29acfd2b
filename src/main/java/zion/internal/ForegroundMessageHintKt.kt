/*
 * Shows or hides the foreground message hint with an animation: on show it fades in while sliding
 * up from half its height over 180 ms, and on hide it fades out while sliding down by half its
 * height over 220 ms.
 */
@file:JvmName("ForegroundMessageHintKt")

package zion.internal

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ForegroundMessageHint(
    visible: Boolean,
    modifier: Modifier = Modifier,
) {
    // Showing is quicker than hiding; for a 40 px tall hint, both slides cover 20 px.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(animationSpec = tween(durationMillis = 180)) +
            slideInVertically(
                animationSpec = tween(durationMillis = 180),
                initialOffsetY = { fullHeight -> fullHeight / 2 },
            ),
        exit = fadeOut(animationSpec = tween(durationMillis = 220)) +
            slideOutVertically(
                animationSpec = tween(durationMillis = 220),
                targetOffsetY = { fullHeight -> fullHeight / 2 },
            ),
        content = { ForegroundMessageHintContent() },
    )
}
