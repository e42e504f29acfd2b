@file:JvmName("ThemeSelectionScreenKt")

package zion.internal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bravirel.app.R

/** Picks the palette; a choice is stored and applied (ViewModelActions kind 2) and closes the picker. */
@Composable
fun ThemeSelectionScreen(viewModel: ChatViewModel) {
    Column(modifier = Modifier.fillMaxSize().background(zionColors().background)) {
        ScreenHeader(stringResource(R.string.settings_row_theme)) { viewModel.isLoading.value = false }
        for (kind in PaletteKind.DEFAULT_ORDER.filterIsInstance<PaletteKind>()) {
            val mark = if (kind == viewModel.palette.value) " " + stringResource(R.string.theme_selected_check) else ""
            ScreenRow(kind.name + mark) {
                ViewModelActions(viewModel, 2).invoke(kind)
                viewModel.isLoading.value = false
            }
        }
    }
}
