package zion.internal

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravirel.app.R

/**
 * Shows the "your id" label followed by the trimmed id in one vertically
 * centred row. Renders nothing when the id is blank.
 * The value text is measured with an unbounded width and visible overflow,
 * so it stays on a single line.
 */
@Composable
fun YourIdRow(
    yourId: String,
    modifier: Modifier = Modifier,
    labelColor: Color = zionColors().textSecondary,
    valueColor: Color = zionColors().text,
    labelFontSize: androidx.compose.ui.unit.TextUnit = 11.sp,
    valueFontSize: androidx.compose.ui.unit.TextUnit = 14.sp,
) {
    // Trimming comes before the blank check, so a whitespace-only id renders nothing and the label
    // never shows alone.
    val sc = yourId.trim()
    if (sc.isBlank()) return
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // The label never wraps, which keeps the row on one line.
        Text(
            text = stringResource(R.string.profile_your_id_label),
            color = labelColor,
            fontSize = labelFontSize,
            fontWeight = FontWeight.SemiBold,
            fontFamily = zionFont(),
            letterSpacing = 0.5.sp,
            softWrap = false,
            maxLines = 1,
        )
        Spacer(Modifier.width(6.dp))
        // An unbounded width lets a long id draw past the row's width instead of being ellipsised.
        Text(
            text = sc,
            color = valueColor,
            fontSize = valueFontSize,
            fontWeight = FontWeight.Bold,
            fontFamily = zionFont(),
            letterSpacing = 0.sp,
            maxLines = 1,
            softWrap = false,
            overflow = TextOverflow.Visible,
            modifier = Modifier.wrapContentWidth(unbounded = true),
        )
    }
}
