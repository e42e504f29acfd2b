package zion.internal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravirel.app.R

/** The pill "New message" that ForegroundMessageHint slides in while the app is open. */
@Composable
fun ForegroundMessageHintContent() {
    val colors = zionColors()
    Text(
        text = stringResource(R.string.foreground_new_message_hint),
        modifier = Modifier
            .background(colors.bgPanel, RoundedCornerShape(16.dp))
            .padding(horizontal = 14.dp, vertical = 6.dp),
        color = colors.green,
        fontFamily = zionFont(),
        fontSize = 12.sp,
    )
}
