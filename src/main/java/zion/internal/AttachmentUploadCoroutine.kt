package zion.internal

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The coroutine ChatInputHandler's attachment kind launches: the Uri's bytes are read and sent to the
 * open chat as media named [name] of type [mime] ([ChatViewModel.sendMedia]); an unreadable Uri sends
 * nothing.
 */
class AttachmentUploadCoroutine(
    private val viewModel: ChatViewModel,
    private val context: Context,
    @Suppress("UNUSED_PARAMETER") chatId: String,
    private val uri: Uri,
    private val name: String,
    private val mime: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val read = runCatching {
            withContext(Dispatchers.IO) { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }
        }.getOrNull() ?: return
        viewModel.sendMedia(uri, mime, "", name, read, mime, {}, null)
    }
}
