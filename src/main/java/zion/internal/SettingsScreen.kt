@file:JvmName("SettingsScreenKt")

package zion.internal

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bravirel.app.R

/** Settings: language, theme, secure screen and the media gallery; back returns to the chat list. */
@Composable
fun SettingsScreen(viewModel: ChatViewModel) {
    val context = LocalContext.current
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
        }
        ScreenRow(stringResource(R.string.settings_row_media_gallery)) { viewModel.screenState.value = LaunchState.MEDIA_GALLERY }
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
