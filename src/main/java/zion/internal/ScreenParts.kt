package zion.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The header row the app's screens share: the theme's back label (when [onBack] is set) and a title. */
@Composable
internal fun ScreenHeader(title: String, onBack: (() -> Unit)? = null) {
    val colors = zionColors()
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (onBack != null) {
            Text(
                text = stringResource(zionTheme().strings.navBackLabel),
                color = colors.accent,
                fontSize = 14.sp,
                fontFamily = zionFont(),
                modifier = Modifier.clickable { onBack() }.padding(end = 16.dp),
            )
        }
        Text(text = title, color = colors.text, fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = zionFont())
    }
}

/** A tappable row of text. */
@Composable
internal fun ScreenRow(text: String, onClick: () -> Unit) {
    Text(
        text = text,
        color = zionColors().text,
        fontSize = 15.sp,
        fontFamily = zionFont(),
        modifier = Modifier.fillMaxWidth().clickable { onClick() }.padding(horizontal = 16.dp, vertical = 14.dp),
    )
}
