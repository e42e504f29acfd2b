/*
 * Wraps message content in a full-width box and calls onVisible once its window bounds overlap the
 * container's height. A layout callback writes overlap into state, an effect reacts to it, and the
 * reported flag then detaches the callback.
 */
package zion.internal

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalWindowInfo

@Composable
fun EphemeralBindOnVisible(
    timestamp: Long,
    enabled: Boolean,
    onVisible: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Both flags are keyed on timestamp, so a new timestamp resets them and permits another
    // report.
    val reported = remember(timestamp) { mutableStateOf(false) }
    val intersecting = remember(timestamp) { mutableStateOf(false) }
    val windowInfo = LocalWindowInfo.current

    // Setting reported before calling onVisible makes the restart triggered by that write exit
    // early, so each timestamp reports at most once.
    LaunchedEffect(intersecting.value, enabled, reported.value) {
        if (!enabled || reported.value || !intersecting.value) return@LaunchedEffect
        reported.value = true
        onVisible()
    }

    // Position tracking is only attached until the message has been reported as seen.
    val visibilityModifier = if (enabled && !reported.value) {
        Modifier.onGloballyPositioned { coords ->
            val bounds = coords.boundsInWindow()
            val screenH = windowInfo.containerSize.height.toFloat()
            // Only vertical overlap counts; with an 800 container height, top -50 and bottom 20
            // intersect, top 900 does not.
            val isVisible = bounds.top < screenH && bounds.bottom > 0f
            intersecting.value = isVisible
        }
    } else {
        Modifier
    }

    Box(modifier = modifier.fillMaxWidth().then(visibilityModifier), contentAlignment = Alignment.TopStart) {
        content()
    }
}
