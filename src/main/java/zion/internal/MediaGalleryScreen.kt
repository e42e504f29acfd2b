@file:JvmName("MediaGalleryScreenKt")

package zion.internal

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bravirel.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The media gallery of the account's chats (activeChatId is the account): MediaGalleryLoader reads their pictures and
 * videos on IO and hands them to the view model (pairingLinks); the grid draws them with LazyGridItemContent, each
 * labelled with its chat. Back returns to the settings.
 */
@Composable
fun MediaGalleryScreen(viewModel: ChatViewModel) {
    val context = LocalContext.current
    val selected = remember { mutableStateOf<MediaEntry?>(null) }
    LaunchedEffect(viewModel.activeChatId) {
        val chatId = viewModel.activeChatId
        if (chatId.isNotBlank()) {
            viewModel.pairingLinksLoading.value = true
            withContext(Dispatchers.IO) { MediaGalleryLoader(context, chatId, viewModel).load() }
        }
    }
    // A tapped tile opens in the media viewer; its back returns to the grid.
    selected.value?.let { ChatMediaViewerScreen(it.message, onBack = { selected.value = null }, onSave = {}, onOpen = {}); return }
    Column(modifier = Modifier.fillMaxSize()) {
        ScreenHeader(stringResource(R.string.settings_row_media_gallery)) { viewModel.screenState.value = LaunchState.SETTINGS }
        val items = viewModel.pairingLinks.value
        if (items.isEmpty()) {
            Text(
                text = stringResource(R.string.media_gallery_empty),
                color = zionColors().textMuted,
                fontFamily = zionFont(),
                modifier = Modifier.padding(16.dp),
            )
        } else {
            val cell = LazyGridItemContent(items, context, zionColors(), selected)
            LazyVerticalGrid(columns = GridCells.Fixed(3), modifier = Modifier.padding(8.dp)) {
                items(items.size) { index -> cell(this, index) }
            }
        }
    }
}
