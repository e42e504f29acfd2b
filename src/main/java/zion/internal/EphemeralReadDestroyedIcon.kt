package zion.internal

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocalFireDepartment
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bravirel.app.R

/** Small marker for an outgoing timed message that the peer has read and that is now destroyed, tinted like the timestamp. */
@Composable
fun EphemeralReadDestroyedIcon(message: ZionMessage, ts: Color) {
    if (!message.isReadAndDestroyed) return
    Icon(
        imageVector = Icons.Filled.LocalFireDepartment,
        contentDescription = stringResource(R.string.message_read_destroyed),
        tint = ts,
        modifier = Modifier.size(14.dp)
    )
}
