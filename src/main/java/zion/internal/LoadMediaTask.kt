/*
 * Loads a picked image or document into Compose state as a suspend lambda with two arguments.
 * invoke casts the scope and continuation, create binds a fresh copy of the task to that
 * continuation, and invokeSuspend does the work. It resolves the file name and reads the bytes
 * from the Uri on the IO dispatcher when none were given. It then settles a MIME type and a media
 * kind, and either publishes the bytes or shows a size-limit toast. loadingState is true while
 * this runs and false when it ends.
 */
package zion.internal

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.bravirel.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

@Suppress("UNCHECKED_CAST")
class LoadMediaTask(
    private val video: Boolean,
    private val fileName: String?,
    private val context: Context,
    private val uri: Uri,
    private val data: ByteArray?,
    private val mimeType: String?,
    private val isBeta: Boolean,
    private val onTooLarge: () -> Unit,
    private val loadingState: MutableState<Boolean>,
    private val fileNameState: MutableState<String?>,
    private val dataState: MutableState<ByteArray?>,
    completion: Continuation<Unit>,
) : AbstractSuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    override suspend fun invokeSuspend(value: Any?): Any? {
        // Videos are not loaded here, and the call only clears the loading flag.
        if (video) {
            loadingState.value = false
            return Unit
        }
        loadingState.value = true
        val s = fileName ?: getDisplayName(context, uri)
        fileNameState.value = s
        val loaded: ByteArray? = data ?: withContext(
            IoDispatcher.instance,
            UriLoadCoroutine(context, uri, null, 2) as suspend CoroutineScope.() -> ByteArray?,
        )
        var rawMime: String? = mimeType
        // A blank or whitespace-only MIME type counts as missing, so detection falls back to
        // sniffing the loaded bytes.
        if (rawMime != null) {
            val trimmed: String = rawMime.trim()
            rawMime = if (!trimmed.isBlank()) trimmed else null
        }
        if (rawMime == null) {
            var detected: String? = null
            if (loaded != null) detected = MediaUtils.sniffMimeType(loaded)
            rawMime = detected
        }
        val type: String = if (loaded != null) {
            MediaUtils.mediaKind(rawMime, loaded)
        } else {
            // Without bytes, the kind comes from the original mimeType argument rather than the
            // trimmed value.
            MediaUtils.kindOf(MediaUtils.parseMimeType(mimeType))
        }
        // Size limit in bytes: beta builds and documents get the smallest cap, videos the largest.
        val max: Int = if (isBeta) 5 * 1024 * 1024 else if (video) 100 * 1024 * 1024 else if (type == "file") 5 * 1024 * 1024 else MediaUtils.sizeLimit(type)
        // Missing bytes count as size 0. Under the 5 MiB cap, a 6 MiB document of 6291456 bytes
        // exceeds the limit of 5242880 and is refused.
        if ((if (loaded == null) 0 else loaded.size) > max) {
            val msg = context.getString(if (!isBeta && type != "file")
                (if (video) R.string.error_media_video_limit else R.string.error_media_beta_limit)
            else R.string.error_document_beta_limit)
            // Duration 1 is Toast.LENGTH_LONG, and the bytes are not published when over the
            // limit.
            Toast.makeText(context, msg, 1).show()
            onTooLarge()
        } else {
            dataState.value = loaded
        }
        loadingState.value = false
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val w: MutableState<String?> = fileNameState
        val x: MutableState<ByteArray?> = dataState
        return LoadMediaTask(video, fileName, context, uri, data, mimeType, isBeta, onTooLarge, loadingState, w, x, completion as Continuation<Unit>)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val firstArg = p1 as CoroutineScope
        val secondArg = p2 as Continuation<Any?>
        val task = create(firstArg, secondArg) as LoadMediaTask
        return suspend { task.invokeSuspend(Unit) }.startCoroutineUninterceptedOrReturn(secondArg)
    }
}
