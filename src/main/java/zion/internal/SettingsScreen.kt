@file:JvmName("SettingsScreenKt")

package zion.internal

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import com.bravirel.app.R

/** Settings: language, theme, secure screen, Tor, the media gallery and the user manual; back returns to the chat list. */
@Composable
fun SettingsScreen(viewModel: ChatViewModel) {
    val context = LocalContext.current
    // The user manual opens over the settings and its back returns here.
    var manualOpen by remember { mutableStateOf(false) }
    if (manualOpen) {
        UserManualScreen(onBack = { manualOpen = false })
        return
    }
    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        ScreenHeader(stringResource(zionTheme().strings.settingsLabel)) { viewModel.screenState.value = LaunchState.CHATS }
        ScreenRow(stringResource(R.string.settings_row_language)) { viewModel.appLockEnabled.value = true }
        ScreenRow(stringResource(R.string.settings_row_theme)) { viewModel.isLoading.value = true }
        Column(modifier = Modifier.padding(horizontal = 16.dp)) {
            ZionSwitchRow(
                title = stringResource(R.string.settings_row_secure_screen),
                subtitle = stringResource(R.string.settings_row_secure_screen_hint),
                checked = viewModel.secureScreenEnabled.value,
                onToggle = { ActionHandler2(viewModel, 20).invoke(!viewModel.secureScreenEnabled.value) },
            )
            // The Tor switch: ProxyApplyCoroutine applies it (Tor started, or stopped by a TorProxyTask); a
            // failed apply turns the switch and the setting off again.
            ZionSwitchRow(
                title = stringResource(R.string.settings_row_tor),
                subtitle = stringResource(R.string.tor_enable_dialog_body),
                checked = viewModel.torRoutingOn.value,
                onToggle = {
                    val on = !viewModel.torRoutingOn.value
                    viewModel.setNotificationsMuted(on)
                    CoroutineUtils.launch(viewModel.viewModelScope, null, null, ProxyApplyCoroutine(context, null, viewModel, on), 3)
                },
            )
        }
        ScreenRow(stringResource(R.string.settings_row_media_gallery)) { viewModel.screenState.value = LaunchState.MEDIA_GALLERY }
        Column(modifier = Modifier.padding(16.dp)) { UserManualEntryCard(onClick = { manualOpen = true }) }
    }
}

/** The settings screen as ChatActionHandler kind 0 draws it (its composable lambda returns Unit). */
@Composable
fun createSessionSettingsAction(viewModel: ChatViewModel): Any {
    SettingsScreen(viewModel)
    return Unit
}

/** The language row as ChatActionHandler kind 1 draws it: opens the language picker. */
@Composable
fun createSettingsLanguageAction(viewModel: ChatViewModel): Any {
    ScreenRow(stringResource(R.string.settings_row_language)) { viewModel.appLockEnabled.value = true }
    return Unit
}
