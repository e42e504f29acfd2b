/*
 * Shows a modal store-trial welcome dialog with a title, body text and one full-width button,
 * styled with the colors from zionColors and the font from zionFont. The dialog keeps no state of
 * its own: the caller decides when it is composed and gets onDismiss either from the button or
 * from a dismiss request.
 */
package zion.internal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.bravirel.app.R

@Composable
fun StoreTrialWelcomeDialog(onDismiss: () -> Unit) {
    // Back press, outside taps and the button all call the same onDismiss, so the caller cannot
    // tell them apart.
    Dialog(onDismissRequest = onDismiss) {
        val shape = RoundedCornerShape(8.dp)
        // Background is applied before padding, so the dark rounded panel extends under the 24 dp
        // inset around the content.
        Column(
            modifier = androidx.compose.ui.Modifier
                .background(Color(0xFF0A120A), shape)
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Title and body are centered both by the column alignment and by TextAlign, which
            // matters once a string wraps to several lines.
            Text(
                text = androidx.compose.ui.res.stringResource(R.string.store_trial_dialog_title),
                color = zionColors().green,
                fontFamily = zionFont(),
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
            )
            Spacer(androidx.compose.ui.Modifier.height(16.dp))
            Text(
                text = androidx.compose.ui.res.stringResource(R.string.store_trial_dialog_body),
                color = zionColors().white,
                fontFamily = zionFont(),
                fontSize = 13.sp,
                lineHeight = 20.sp,
                textAlign = TextAlign.Center,
            )
            Spacer(androidx.compose.ui.Modifier.height(20.dp))
            // The button text sets no color of its own, so it takes the black contentColor given
            // here.
            Button(
                onClick = onDismiss,
                modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = zionColors().green,
                    contentColor = Color.Black,
                ),
                shape = RoundedCornerShape(4.dp),
            ) {
                Text(
                    text = androidx.compose.ui.res.stringResource(R.string.store_trial_continue),
                    fontFamily = zionFont(),
                    fontWeight = FontWeight.Bold,
                    fontSize = 13.sp,
                )
            }
        }
    }
}
