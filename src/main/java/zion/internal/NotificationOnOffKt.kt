/*
 * Draws a two-chip segmented control with an "on" chip and an "off" chip, where isOn decides which
 * chip is selected. Clicking a chip reports that chip's fixed value to onChange, and the control
 * keeps no state of its own. The caller must pass the new value back as isOn for the selection to
 * move. NotificationOnOffChip draws each chip and picks its colors and weight from selected and
 * emphasized.
 */
@file:JvmName("NotificationOnOffKt")

package zion.internal

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravirel.app.R

/**
 * 알림 ON/OFF seg control.
 */
@Composable
@JvmName("NotificationOnOffControl_JHQioms")
fun NotificationOnOffControl(
    isOn: Boolean,
    onChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 10.sp,
) {
    zionTheme()
    val onText = stringResource(R.string.notifications_state_on)
    val offText = stringResource(R.string.notifications_state_off)
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        NotificationOnOffChip(
            text = onText,
            selected = isOn, emphasized = true, fontSize = fontSize,
            onClick = { onChange(true) },
        )
        NotificationOnOffChip(
            text = offText,
            selected = !isOn, emphasized = false, fontSize = fontSize,
            onClick = { onChange(false) },
        )
    }
}

/**
 * Only the on chip is emphasized. When selected it gets the accent border and white text, while a
 * selected off chip uses its own fixed border and text colors. Unselected chips of either kind
 * share one neutral pair, and the container color is the same in every state.
 */
@Composable
@JvmName("NotificationOnOffChipFlagged")
internal fun NotificationOnOffChip(
    text: String,
    selected: Boolean,
    emphasized: Boolean,
    fontSize: TextUnit,
    onClick: () -> Unit,
) {
    val colors = zionColors()
    val shape = RoundedCornerShape(8.dp)
    val container = Color(0xFF1A1D24L)
    val borderColor = when {
        selected && emphasized -> colors.accent
        selected -> Color(0xFFEF4444L)
        else -> Color(0xFF2E3440L)
    }
    val textColor = when {
        selected && emphasized -> Color.White
        selected -> Color(0xFFFCA5A5L)
        else -> Color(0xFF94A3B8L)
    }
    val family = zionFont()
    val weight = if (selected) FontWeight.Bold else FontWeight.Normal
    Text(
        text = text,
        modifier = Modifier
            .clip(shape)
            .background(container)
            .border(1.dp, borderColor, shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 6.dp),
        color = textColor,
        fontSize = fontSize,
        fontWeight = weight,
        fontFamily = family,
    )
}
