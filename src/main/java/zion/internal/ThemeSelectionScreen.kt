@file:JvmName("ThemeSelectionScreenKt")

package zion.internal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bravirel.app.R

/** Picks the palette; a choice applies it and closes the picker. */
@Composable
fun ThemeSelectionScreen(viewModel: ChatViewModel) {
    Column(modifier = Modifier.fillMaxSize().background(zionColors().background)) {
        ScreenHeader(stringResource(R.string.settings_row_theme)) { viewModel.isLoading.value = false }
        for (mode in ThemeMode.entries) {
            val mark = if (mode == viewModel.themeMode.value) " " + stringResource(R.string.theme_selected_check) else ""
            ScreenRow(mode.name + mark) {
                viewModel.themeMode.value = mode
                viewModel.isLoading.value = false
            }
        }
    }
}
