/*
 * Draws a bordered dark panel warning about Tor, privacy and battery use, with a full-width button
 * that opens a store listing; nothing is drawn when visible is false. The panel is a row holding a
 * warning glyph, a weighted column of title and body text, and a battery glyph, followed by the
 * button. Strings come from resources, and font and body colour come from zionFont and zionColors,
 * while the panel's amber, background and button colours are fixed values. The button sends a
 * market-scheme VIEW intent through the context read during composition.
 */
package zion.internal

import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravirel.app.R

/**
 * Notice about Tor, privacy and battery use; shown only when [visible] is true.
 */
@Composable
fun TorPrivacyBatteryNotice(
    visible: Boolean,
    modifier: Modifier = Modifier,
) {
    // Returning before any composable call means nothing is laid out and LocalContext is not read
    // while the notice is hidden.
    if (!visible) return
    val context = LocalContext.current
    val amber = Color(0xFFEAB308)
    val panelBg = Color(0xFF1A1D24)
    // The border reuses the amber accent at 45% opacity, so the edge has the same hue but is
    // fainter than the glyph and button text.
    val borderMuted = amber.copy(alpha = 0.45f)
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .background(panelBg, RoundedCornerShape(10.dp))
                .border(1.dp, borderMuted, RoundedCornerShape(10.dp))
                .padding(14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(verticalAlignment = Alignment.Top) {
            Text(
                text = "\u26A0",
                color = amber,
                fontSize = 18.sp,
                modifier = Modifier.padding(end = 10.dp),
            )
            // weight(1f) gives this column all width left after the two glyphs, so long text wraps
            // here instead of pushing the battery glyph out of the panel.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(
                    text = stringResource(R.string.tor_battery_notice_title),
                    color = Color.White,
                    fontSize = 11.sp,
                    fontFamily = zionFont(),
                    fontWeight = FontWeight.Bold,
                    lineHeight = 16.sp,
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(R.string.tor_battery_notice_body),
                    color = zionColors().text,
                    fontSize = 10.sp,
                    fontFamily = zionFont(),
                    lineHeight = 15.sp,
                )
            }
            // Padding comes before size, so the glyph gets a 24 dp box with the 8 dp start padding
            // outside it, taking 32 dp of the row's width in total.
            Text(
                text = "\uD83D\uDD0B",
                fontSize = 16.sp,
                modifier = Modifier.padding(start = 8.dp).size(24.dp),
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        Button(
            onClick = {
                runCatching {
                    // runCatching swallows the ActivityNotFoundException thrown when no app
                    // handles the market scheme, so the tap then does nothing instead of crashing.
                    // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the context is not
                    // an Activity.
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.torproject.android"))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    )
                }
            },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFF262B36),
                contentColor = amber,
            ),
            shape = RoundedCornerShape(6.dp),
        ) {
            Text(
                text = stringResource(R.string.tor_battery_notice_download_cta),
                fontFamily = zionFont(),
                fontSize = 11.sp,
            )
        }
    }
}
