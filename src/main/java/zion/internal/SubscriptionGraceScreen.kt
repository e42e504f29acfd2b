@file:JvmName("SubscriptionGraceScreenKt")

package zion.internal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bravirel.app.R

/**
 * The subscription grace overlay: tells the subscription ended; renew waits in pendingAction until BackgroundTask kind 3
 * runs the Play purchase with the activity (as the settings' renew row); "remind me later" hides it for 6 h
 * (SettingsClickAction kind 14).
 */
@Composable
fun SubscriptionGraceScreen(viewModel: ChatViewModel) {
    val colors = zionColors()
    Column(
        modifier = Modifier.fillMaxSize().background(colors.background.copy(alpha = 0.95f)).padding(28.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.subscription_grace_title), color = colors.warning, fontFamily = zionFont())
        Spacer(Modifier.height(12.dp))
        Text(stringResource(R.string.subscription_grace_body), color = colors.text, fontFamily = zionFont(), textAlign = TextAlign.Center)
        Spacer(Modifier.height(20.dp))
        TextButton(onClick = { viewModel.pendingAction.value = true }) {
            Text(stringResource(R.string.button_renew_subscription), color = colors.accent, fontFamily = zionFont(), fontWeight = FontWeight.Bold)
        }
        TextButton(onClick = { SettingsClickAction(viewModel, 14).invoke() }) {
            Text(stringResource(R.string.grace_snooze_button), color = colors.dim, fontFamily = zionFont())
        }
        val host = LocalContext.current as? android.app.Activity
        LaunchedEffect(viewModel.pendingAction.value) {
            if (host != null) CoroutineUtils.launch(this, null, null, BackgroundTask(viewModel, host, null, 3), 3)
        }
    }
}
