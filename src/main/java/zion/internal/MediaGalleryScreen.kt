@file:JvmName("MediaGalleryScreenKt")

package zion.internal

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bravirel.app.R

/** The media gallery; back returns to the settings. */
@Composable
fun MediaGalleryScreen(viewModel: ChatViewModel) {
    Column(modifier = Modifier.fillMaxSize()) {
        ScreenHeader(stringResource(R.string.settings_row_media_gallery)) { viewModel.screenState.value = LaunchState.SETTINGS }
        Text(
            text = stringResource(R.string.media_gallery_empty),
            color = zionColors().textMuted,
            fontFamily = zionFont(),
            modifier = Modifier.padding(16.dp),
        )
    }
}
