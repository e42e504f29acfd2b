/*
 * Shows a heading and a smaller hint from string resources in zionFont, stacked full width with a
 * 6 dp gap between them. The heading uses the theme's green, and the hint uses the dim colour with
 * a 13 sp line height for its 9 sp text.
 */
package zion.internal

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravirel.app.R

@Composable
fun UgcSafetySection() {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.ugc_safety_title),
            fontFamily = zionFont(),
            fontSize = 12.sp,
            color = zionColors().green,
        )
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = stringResource(R.string.ugc_safety_hint),
            fontFamily = zionFont(),
            fontSize = 9.sp,
            color = zionColors().dim,
            lineHeight = 13.sp,
        )
    }
}
