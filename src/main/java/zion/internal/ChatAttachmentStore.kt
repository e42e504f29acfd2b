package zion.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.FileProvider
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** What the media viewer does with a message's bytes: save them to the device, or hand them to another app. */
object ChatAttachmentStore {
    /** Saves a document to Downloads/ZION under [fileName] ([saveMediaToDevice]); true once it is there. */
    suspend fun writeFileToDownloads(context: Context, messageId: Long, fileName: String, bytes: ByteArray): Boolean =
        save(context, bytes, ZionMessage(messageId, "", fileName, false, 0L, mediaKind = "file"), fileName, true)

    /**
     * Saves a photo to Pictures/ZION ([saveMediaToDevice], which then offers to open it); true once it is
     * there. The view countdown ([durationSeconds]) does not change what is saved.
     */
    suspend fun writeViewerMediaToGallery(
        context: Context,
        messageId: Long,
        rawBytes: ByteArray,
        @Suppress("UNUSED_PARAMETER") durationSeconds: Int,
        mimeHint: String?,
    ): Boolean = save(context, rawBytes, ZionMessage(messageId, "", "", false, 0L, mediaMime = mimeHint), "", false)

    private suspend fun save(context: Context, bytes: ByteArray, message: ZionMessage, name: String, isDocument: Boolean): Boolean {
        var saved = false
        saveMediaToDevice(context, bytes, message, name, isDocument, mutableStateOf(true), { saved = true }, {})
        return saved
    }

    /**
     * Writes the document to a fresh cache file (the millisecond prefix keeps repeated opens apart) and
     * asks another app to view it through the FileProvider, any app when none takes its type.
     */
    suspend fun openWithExternalApp(context: Context, messageId: Long, fileName: String, bytes: ByteArray) {
        val appContext = context.applicationContext
        val mime = MediaNames.resolveMime(null, bytes)
        val file = File(appContext.cacheDir, "zion_open_" + System.currentTimeMillis() + "_" + MediaNames.buildFileName(fileName, mime, bytes))
        val written = withContext(Dispatchers.IO) { runCatching { file.writeBytes(bytes) }.isSuccess }
        if (!written) return
        val uri = FileProvider.getUriForFile(appContext, appContext.packageName + ".fileprovider", file)
        for (type in listOf(mime, "*/*")) {
            val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (type == "*/*" || intent.resolveActivity(appContext.packageManager) != null) {
                runCatching { context.startActivity(intent) }
                return
            }
        }
    }
}
