/*
 * Sends one picked media item from a chat screen, and gets its bytes in a way that depends on the
 * type. Videos and other payloads that arrive as bytes are used as given, images and GIFs are read
 * from the Uri and compressed, and any other file is read with its own name and type. The payload
 * is then sent on the IO dispatcher, either to a paired contact or to the conversation, while
 * listener and progress tasks report stages on the main thread. Afterwards a temporary file is
 * deleted and the byte array is overwritten. A thrown error becomes a localized message shown by a
 * main-thread task, and the search result is refreshed on both outcomes.
 */
package zion.internal

import android.content.Context
import android.net.Uri
import com.bravirel.app.R
import com.bravirel.app.pairing.ZionPairingManager
import java.io.File
import java.util.Arrays
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Prepares a picked media item (video, image or generic file), sends it either to the paired
 * contact or to the conversation, and reports a failure to the user.
 */
class MediaSendCoroutine(
    val mimeType: String?,
    val mediaBytes: ByteArray?,
    val declaredMimeType: String?,
    val requestedFileName: String?,
    val context: Context,
    val mediaUri: Uri,
    val skipContactLookup: Boolean,
    val conversationId: String,
    val caption: String?,
    val message: ChatViewModel,
    val listener: ((Any?) -> Unit)?,
    val callback: (() -> Unit)?
) {
    /**
     * Work inside runCatching is caught, so a failed send does not throw out of run(); the error
     * strings thrown below are matched further down to pick the text shown to the user.
     */
    suspend fun run() {
        var isGif = mimeType != null && mimeType.trim().equals("image/gif", ignoreCase = true)

        val result = runCatching {
            var mime = mimeType
            var bytes = mediaBytes
            var name = requestedFileName
            var tempUri: Uri? = null

            val isVideo = (mime != null && mime.trim().startsWith("video/")) ||
                MediaUtils.mimeToMediaType(mime) == "video"
            if (isVideo) {
                // An empty array is treated like a missing one, so both report
                // media_compress_failed.
                if (bytes == null || bytes.isEmpty()) bytes = null
                if (bytes == null) throw IllegalStateException("media_compress_failed")
                // A video of more than 104857600 bytes is rejected before any type or name lookup.
                if (bytes.size > 104857600) throw IllegalStateException("video_too_large")
                // The type prefers declaredMimeType, then mimeType, then video/mp4; for example,
                // mimeType video/quicktime with no declared type stays video/quicktime.
                mime = declaredMimeType ?: mime ?: "video/mp4"
                name = name ?: ResultUtils.queryDisplayName(context, mediaUri) ?: mediaUri.lastPathSegment
                withContext(Dispatchers.Main.immediate, ListenerNotifyTask(listener, null, 0))
            } else if (bytes != null && bytes.isNotEmpty()) {
                mime = declaredMimeType ?: mime
                name = name ?: ResultUtils.queryDisplayName(context, mediaUri) ?: mediaUri.lastPathSegment
                withContext(Dispatchers.Main.immediate, ListenerNotifyTask(listener, null, 1))
            } else {
                val kind = MediaUtils.mimeToMediaType(mime)
                if (kind == "image" || kind == "gif" || kind == "sticker") {
                    withContext(Dispatchers.Main.immediate, ListenerNotifyTask(listener, null, 2))
                    val original = ResultUtils.readBytes(context, mediaUri)
                        ?: throw IllegalStateException("read_failed")
                    // GIF87a / GIF89a signature
                    val gifHeader = original.size >= 6 &&
                        original[0] == 0x47.toByte() &&
                        original[1] == 0x49.toByte() &&
                        original[2] == 0x46.toByte() &&
                        original[3] == 0x38.toByte() &&
                        (original[4] == 0x37.toByte() || original[4] == 0x39.toByte()) &&
                        original[5] == 0x61.toByte()
                    // A GIF is recognized by its header or by its declared type; if GIF
                    // compression returns null the original bytes are sent uncompressed, whereas a
                    // null result for other images ends in media_compress_failed.
                    val compressed = if (gifHeader ||
                        (mime != null && mime.trim().equals("image/gif", ignoreCase = true))
                    ) {
                        ImageCompressor.compress(original, "image/gif", ProgressCallback(message, listener, 0))
                            ?: MediaPayloads.uncompressed("image/gif", original)
                    } else {
                        ImageCompressor.compress(original, mime, ProgressCallback(message, listener, 1))
                    }
                    if (compressed == null) throw IllegalStateException("media_compress_failed")
                    // The original is wiped only after compression produced a result; on failure
                    // the throw above skips this step.
                    ResultUtils.wipe(original)
                    bytes = compressed.bytes
                    mime = compressed.mimeType
                    name = name ?: ResultUtils.queryDisplayName(context, mediaUri) ?: mediaUri.lastPathSegment
                    withContext(Dispatchers.Main.immediate, ListenerNotifyTask(listener, null, 3))
                } else {
                    // Files that are neither video nor image kinds are read whole, and the read
                    // may also leave a temporary copy behind.
                    val read = ResultUtils.readMedia(context, mediaUri, true)
                        ?: throw IllegalStateException("read_failed")
                    tempUri = read.tempUri
                    bytes = read.bytes ?: run {
                        // The finally block below only covers code after the payload is known, so
                        // a temporary file from a failed read has to be deleted here before
                        // throwing.
                        read.tempUri?.path?.let {
                            try {
                                File(it).delete()
                            } catch (ignored: Throwable) {
                            }
                        }
                        throw IllegalStateException("read_failed")
                    }
                    mime = read.mimeType
                    // On this path requestedFileName is not used; the name comes from the read
                    // result, falling back to the Uri's last path segment.
                    name = read.fileName ?: mediaUri.lastPathSegment
                }
            }

            // Each branch above assigns bytes or throws before reaching this point.
            val data = bytes!!
            try {
                isGif = (data.size >= 6 &&
                    data[0] == 0x47.toByte() &&
                    data[1] == 0x49.toByte() &&
                    data[2] == 0x46.toByte() &&
                    data[3] == 0x38.toByte() &&
                    (data[4] == 0x37.toByte() || data[4] == 0x39.toByte()) &&
                    data[5] == 0x61.toByte()) || mime == "image/gif"

                val sentAt = TimeFormatter.now()
                // With contact lookup, the conversation id is mapped to a contact id using the own
                // id, and a missing paired contact fails as contact_not_found.
                if (!skipContactLookup) {
                    val selfId = ChatViewModel.getSelfId(message)
                    val resolved = ClientSupport.resolveContactId(context, selfId, conversationId)
                    val contact = ZionPairingManager.Companion.get(context).findByContactId(resolved)
                        ?: throw IllegalStateException("contact_not_found")
                    val ttl = message.currentTtl()
                    // A null or non-positive TTL goes to classify as null; for example, ttl 0
                    // becomes classify(null). When classify returns 0 or less, a fallback TTL is
                    // taken from the view model, otherwise fallbackTtl stays null. The upload
                    // still receives the raw ttl alongside it.
                    val positiveTtl = if (ttl != null && ttl > 0L) ttl else null
                    val ttlMode = TtlPolicy.classify(positiveTtl)
                    val fallbackTtl = if (ttlMode > 0) null else ChatViewModel.fallbackTtl(message)
                    val progress = ProgressCallback(message, listener, 3)
                    val statusUpdate = ConversationUpdate(message, conversationId, 1)
                    val outcome = withContext(
                        Dispatchers.IO,
                        ContactMediaUpload(
                            context, mime, data, conversationId, contact, name, progress, caption,
                            ttl, fallbackTtl, sentAt, statusUpdate, null
                        )
                    )
                    // An outcome that is not sent is not treated as an error, so nothing is marked
                    // and no message is shown.
                    if (outcome.isSent) {
                        message.markMediaSent(sentAt, conversationId)
                    }
                } else {
                    val progress = ProgressCallback(message, listener, 2)
                    val statusUpdate = ConversationUpdate(message, conversationId, 0)
                    val sent = withContext(
                        Dispatchers.IO,
                        ConversationMediaUpload(
                            context, conversationId, mime, data, sentAt, caption, statusUpdate, name,
                            progress, null
                        )
                    )
                    // As on the contact path, a false result only skips the sent update and raises
                    // no error.
                    if (sent) {
                        withContext(
                            Dispatchers.Main.immediate,
                            SentUpdateTask(message, conversationId, sentAt, null, 0)
                        )
                    }
                }

                // This runs only after a send attempt returned without throwing, whichever path
                // was taken.
                withContext(Dispatchers.Main.immediate, ZionTaskCoroutine(message, null, 13))
                ChatViewModel.updateSearchResult(message, callback)
            } finally {
                // The withContext upload calls have returned or thrown by now, so data, which is
                // the same array as bytes, is overwritten only once the upload is no longer using
                // it.
                tempUri?.path?.let {
                    try {
                        File(it).delete()
                    } catch (ignored: Throwable) {
                    }
                }
                // Overwrite the payload so it does not linger in memory
                Arrays.fill(data, 0.toByte())
                Arrays.fill(data, 0xFF.toByte())
                Arrays.fill(data, 0.toByte())
            }
        }

        // A successful result returns here, skipping logging and the error message.
        val error = result.exceptionOrNull() ?: return
        if (MediaPushHelper.debugEnabled) {
            val handler = MediaPushHelper.logger
            if (handler != null) {
                handler.invoke(LogLevel.WARN, "[ZION_MEDIA] send failed", error)
            } else if (MediaPushHelper.debugEnabled) {
                println("ZION_DEBUG WARN: [ZION_MEDIA] send failed")
                error.printStackTrace()
            }
        }

        // The order matters: read_failed must match exactly and is checked before
        // ValidationException, and then the prefixes are tested in turn. For example, an
        // upload_failed message containing 413 gives the upload-limit text, while upload_failed
        // alone gives the generic send-failed text.
        val text = when {
            error.message == "read_failed" ->
                ChatViewModel.resolveString(message, R.string.error_media_read_failed)
            error is ValidationException -> ChatViewModel.resolveString(message, R.string.error_media_rejected)
            else -> {
                val msg = error.message
                when {
                    msg != null && msg.startsWith("push_failed") ->
                        ChatViewModel.resolveString(message, R.string.error_media_send_failed)
                    msg != null && msg.startsWith("upload_failed") ->
                        if (error.message?.contains("413") == true) {
                            ChatViewModel.resolveString(message, R.string.error_media_upload_nginx_limit)
                        } else {
                            ChatViewModel.resolveString(message, R.string.error_media_send_failed)
                        }
                    msg != null && msg.startsWith("media_compress_failed") ->
                        ResultUtils.getCompressionErrorMessage(context, error, mimeType, requestedFileName)
                    ResultUtils.isMediaTooLarge(error) ->
                        ResultUtils.getErrorMessage(context, error, mimeType, requestedFileName)
                    else -> ChatViewModel.resolveString(message, R.string.error_media_send_failed)
                }
            }
        }

        // The error text is shown on the main thread, and the search result is refreshed just as
        // on the success path.
        withContext(Dispatchers.Main.immediate, SendErrorTask(message, text, error, context, null))
        ChatViewModel.updateSearchResult(message, callback)
    }
}
