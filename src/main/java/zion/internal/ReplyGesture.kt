/*
 * Wraps chat content in a box that shifts sideways by a shared offset state, with a reply icon
 * drawn behind it. The offset state, the activation and maximum distances and onReply go to
 * HorizontalDragHandler2. The content's offset and the icon's visibility and alpha both read that
 * one state.
 */
package zion.internal

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravirel.app.R
import kotlin.math.roundToInt

@Composable
fun SwipeToReplyContainer(
    enabled: Boolean,
    onReply: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    val density = LocalDensity.current
    // Both distances are converted from dp to pixels so they are in the same units as the pixel
    // offset.
    val activationLeftPx = with(density) { 56.dp.toPx() }
    val maxOffsetPx = with(density) { 72.dp.toPx() }
    val offsetState = remember { mutableFloatStateOf(0f) }

    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        // Alpha runs from 0.55 to 1.0, e.g. offset 36px with max 72px gives 0.5*0.45+0.55 = 0.775,
        // and negative offsets clamp to 0.55.
        val iconAlpha = ((offsetState.floatValue / maxOffsetPx).coerceIn(0f, 1f) * 0.45f) + 0.55f
        // This threshold is raw pixels, not dp, so an offset of 8px or less shows no icon.
        if (offsetState.floatValue > 8f) {
            Text(
                stringResource(R.string.message_action_reply_icon),
                modifier = Modifier.align(Alignment.CenterStart).padding(start = 4.dp),
                color = zionColors().green.copy(alpha = iconAlpha),
                fontFamily = MatrixColors.mono,
                fontSize = 16.sp
            )
        }

        Box(
            modifier = Modifier
                .offset { IntOffset(offsetState.floatValue.roundToInt(), 0) }
                .then(
                    if (!enabled) {
                        Modifier
                    } else {
                        // With Unit as the key, the gesture block is not restarted when onReply or
                        // the distances change on recomposition.
                        Modifier.pointerInput(Unit) {
                            with(HorizontalDragHandler2(activationLeftPx, onReply, offsetState, maxOffsetPx)) { invoke() }
                        }
                    }
                )
        ) {
            content()
        }
    }
}
