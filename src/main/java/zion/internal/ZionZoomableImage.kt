/*
 * Shows an image that can be pinch-zoomed between 1x and 5x, panned while zoomed, and toggled by
 * double tap between 1x and 2.5x. Scale and offset live in remembered state keyed by the bitmap,
 * so a new bitmap starts unzoomed. Both gesture handlers write that same state, which the graphics
 * layer reads when drawing.
 */
package zion.internal

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale

@Composable
fun ZionZoomableImage(bitmap: androidx.compose.ui.graphics.ImageBitmap, modifier: Modifier = Modifier) {
    var scale by remember(bitmap) { mutableFloatStateOf(1f) }
    var offset by remember(bitmap) { mutableStateOf(Offset.Zero) }

    val state = rememberTransformableState { zoomChange, offsetChange, _ ->
        scale = (scale * zoomChange).coerceIn(1f, 5f)
        // At scale 1 panning is discarded and the offset snaps back to zero, so a zoomed-out image
        // stays centered; for example, zooming to 2x and then pinching by 0.4 gives 0.8, which
        // clamps to 1 and resets the offset.
        if (scale > 1f) offset += offsetChange else offset = Offset.Zero
    }

    Box(
        modifier = modifier.pointerInput(bitmap) {
            detectTapGestures(onDoubleTap = {
                if (scale > 1f) { scale = 1f; offset = Offset.Zero }
                else scale = 2.5f
            })
        },
        contentAlignment = Alignment.Center,
    ) {
        Image(
            bitmap = bitmap,
            contentDescription = null,
            modifier = Modifier.graphicsLayer {
                scaleX = scale; scaleY = scale
                translationX = offset.x; translationY = offset.y
            }.transformable(state),
            contentScale = ContentScale.Fit,
        )
    }
}
