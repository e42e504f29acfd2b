package zion.internal

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The preview of the item [uri] picked or shared into the open chat: the item is made ready
 * (UriLoadCoroutine kind 1: persistable permission, then [EntitlementUtil.prepareMedia]), shown in
 * [MediaPreviewScreen], and its send goes through [MediaUploadAction] to [ChatViewModel.sendMedia].
 * Closing it or the end of the send clears [ChatViewModel.pickedMediaUri].
 */
@Composable
fun ChatMediaPreviewHost(viewModel: ChatViewModel, uri: Uri) {
    val context = LocalContext.current
    val media by produceState<MediaData?>(null, uri) {
        value = runCatching {
            withContext(Dispatchers.IO, UriLoadCoroutine(context, uri, null, 1) as suspend CoroutineScope.() -> MediaData?)
        }.onFailure { viewModel.setStatusMessage(EntitlementUtil.describeMediaError(context, it, null, null)) }.getOrNull()
    }
    val item = media ?: return
    val isUploading = remember(uri) { mutableStateOf(false) }
    val isVideo = remember(uri) { mutableStateOf(item.kind == "video") }
    val preview = remember(uri) { mutableStateOf(false) }
    val flag = remember(uri) { mutableStateOf(false) }
    val progress: MutableState<Int?> = remember(uri) { mutableStateOf(null) }
    val title: MutableState<String?> = remember(uri) { mutableStateOf(item.mime) }
    val caption = remember(uri) { mutableStateOf("") }
    val tag: MutableState<String?> = remember(uri) { mutableStateOf(item.name) }
    val result: MutableState<MediaData?> = remember(uri) { mutableStateOf(item) }
    val error = remember(uri) { mutableStateOf(0) }
    val onSend = remember(uri) {
        MediaUploadAction(viewModel, context, item.uri, isUploading, isVideo, preview, flag, progress, title, caption, tag, result, error, viewModel.pickedMediaUri)
    }
    // A preparation error (a string resource) is shown as the chat's message.
    LaunchedEffect(error.value) {
        if (error.value != 0) viewModel.setStatusMessage(context.getString(error.value))
    }
    @Suppress("UNCHECKED_CAST")
    MediaPreviewScreen(
        uri = item.uri,
        mimeType = item.mime,
        fileName = item.name,
        isFile = item.kind == "file",
        isVideo = item.kind == "video",
        bytes = item.bytes,
        progress = progress.value,
        onProgress = { progress.value = it },
        onError = { error.value = it },
        caption = caption.value,
        onCaptionChange = { caption.value = it },
        onSend = { if (!isUploading.value) viewModel.pickedMediaUri.value = null },
        onAutoSend = onSend as (ByteArray, String?) -> Unit,
        isSending = isUploading.value,
    )
}
