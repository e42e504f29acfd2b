/*
 * Shows a bordered panel with a text label above a linear bar that reports media compression
 * progress as a percent. The label comes from a caller-given string resource when one is passed,
 * otherwise from a video or photo resource. The label text and the bar both use the same clamped
 * percent.
 */
package zion.internal

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravirel.app.R

/** Полоса прогресса сжатия медиа. */
@Composable
fun ChatMediaCompressBar(
    progress: Int,
    isVideo: Boolean,
    modifier: Modifier = Modifier,
    labelRes: Int? = null,
) {
    val colors = zionColors()
    // Clamps the percent so values out of range show as an empty or full bar, e.g. 150 becomes 100
    // and -5 becomes 0.
    val p = progress.coerceIn(0, 100)
    val label = when {
        // A custom labelRes wins over isVideo and receives p as its format argument.
        labelRes != null -> stringResource(labelRes, p)
        isVideo -> stringResource(R.string.media_compressing_video, p)
        else -> stringResource(R.string.media_compressing_photo, p)
    }
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .background(colors.background)
                .border(1.dp, colors.border)
                .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = label,
            color = colors.text,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = zionFont(),
        )
        // The bar takes a fraction, so p = 45 is drawn as 0.45f.
        LinearProgressIndicator(
            progress = { p / 100f },
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            color = colors.green,
            trackColor = colors.divider,
        )
    }
}
