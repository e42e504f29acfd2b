/*
 * Wraps content in a full-size box that can be dragged right from its left edge to trigger a back
 * action, and it also routes system back to onBack while enabled. The drag offset lives in an
 * Animatable and is applied through graphicsLayer translationX, so dragging only shifts how the
 * content is drawn and never re-lays it out. isDragging gates every gesture callback, so only
 * drags that begin inside the edge strip move anything. On release the content either slides out
 * to maxDrag, snaps back and calls onBack, or animates back to zero.
 */
package zion.internal

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

@Composable
fun SwipeBackContainer(
    enabled: Boolean = true,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // BackHandler is registered only while enabled, so a disabled container leaves system back to
    // other handlers.
    if (enabled) {
        BackHandler(onBack = onBack)
    }

    val density = LocalDensity.current
    // At density 2.0 these give a 64 px edge strip, a 192 px trigger distance and a 240 px maximum
    // drag.
    val edgeWidth = with(density) { 32.dp.toPx() }
    val triggerDistance = with(density) { 96.dp.toPx() }
    val maxDrag = with(density) { 120.dp.toPx() }
    // The offset is remembered, so it survives recomposition while a drag or animation is running.
    val dragOffset = remember { Animatable(0f) }
    val coroutineScope = rememberCoroutineScope()
    var isDragging by remember { mutableStateOf(false) }

    Box(
        modifier = modifier
            .fillMaxSize()
            .graphicsLayer { translationX = dragOffset.value }
            .then(
                if (enabled) {
                    // Drags starting at the left edge move the content; releasing far enough goes back.
                    Modifier.pointerInput(Unit) {
                        detectHorizontalDragGestures(
                            onDragStart = { offset ->
                                if (offset.x < edgeWidth) {
                                    isDragging = true
                                }
                            },
                            onDragEnd = {
                                if (isDragging) {
                                    // The check is strictly greater than: at density 2.0 a release
                                    // at 193 px goes back, but one at exactly 192 px springs back.
                                    if (dragOffset.value > triggerDistance) {
                                        coroutineScope.launch {
                                            // The offset snaps back to zero after sliding out, so
                                            // the content reappears in place if this container
                                            // stays on screen.
                                            dragOffset.animateTo(maxDrag, tween(180))
                                            dragOffset.snapTo(0f)
                                        }
                                        // onBack runs right away rather than after the slide,
                                        // because the animation is launched separately and this
                                        // call does not wait for it.
                                        onBack()
                                    } else {
                                        coroutineScope.launch {
                                            dragOffset.animateTo(0f, tween(180))
                                        }
                                    }
                                }
                                isDragging = false
                            },
                            onDragCancel = {
                                if (isDragging) {
                                    coroutineScope.launch {
                                        dragOffset.animateTo(0f, tween(180))
                                    }
                                }
                                isDragging = false
                            },
                            onHorizontalDrag = { change, dragAmount ->
                                if (isDragging) {
                                    // Consuming the change stops other pointer handlers from also
                                    // acting on this drag.
                                    change.consume()
                                    // The offset is clamped, so dragging left of the start stays
                                    // at 0 and overshoot stops at maxDrag; at density 2.0, 230 +
                                    // 20 becomes 240.
                                    val nextValue = (dragOffset.value + dragAmount)
                                        .coerceIn(0f, maxDrag)
                                    coroutineScope.launch {
                                        // snapTo suspends, so each drag event launches its own
                                        // short coroutine to apply the new offset.
                                        dragOffset.snapTo(nextValue)
                                    }
                                }
                            }
                        )
                    }
                } else {
                    Modifier
                }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}
