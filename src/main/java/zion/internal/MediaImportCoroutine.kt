/*
 * Imports the media behind a Uri in two phases, each run on the IO dispatcher: it first measures
 * the source size, then compresses it and publishes the output path and name. isLoading covers the
 * size check and isCompressing covers compression, so at most one of them is true once the size
 * check finishes. Every failure is reported three ways: through errorMessage, through onError and
 * as a long Toast.
 */
package zion.internal

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.bravirel.app.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Objects

private suspend fun mediaImportCoroutine(
    enabled: Boolean,
    sourceName: String,
    displayName: String?,
    context: Context,
    uri: Uri,
    onError: (String) -> Unit,
    onProgress: (Int) -> Unit,
    isLoading: MutableState<Boolean>,
    isCompressing: MutableState<Boolean>,
    resultPath: MutableState<String?>,
    fileNameState: MutableState<String?>,
    errorMessage: MutableState<String?>,
    titleState: MutableState<String?>,
    previewPath: MutableState<String?>
) {
    // When disabled, no state is touched.
    if (!enabled) return

    // Earlier results and errors are cleared before any work starts, so a stale path or message
    // isn't left on screen while the new import runs.
    isLoading.value = true
    isCompressing.value = false
    resultPath.value = null
    fileNameState.value = sourceName
    errorMessage.value = null
    titleState.value = displayName ?: EntitlementUtil.queryDisplayName(context, uri)

    val sourceSize = withContext(Dispatchers.IO) {
        ZionTaskContinuation.fileSizeCoroutine(uri, context, sourceName)
    }
    // A null or non-positive size counts as a read failure, and compression is never attempted.
    if (sourceSize == null || sourceSize <= 0L) {
        val message = context.getString(R.string.error_media_read_failed)
        errorMessage.value = message
        onError(message)
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        isLoading.value = false
        return
    }

    isCompressing.value = true
    isLoading.value = false
    onProgress(0)
    kotlinx.coroutines.delay(300)

    // This handler is bound to the main looper and is passed to the compressor along with
    // onProgress.
    val mainHandler = android.os.Handler(android.os.Looper.getMainLooper())

    try {
        val compressed = withContext(Dispatchers.IO) {
            ZionActionCoroutine.mediaImportCoroutine(
                context = context,
                uri = uri,
                sourceName = sourceName,
                mainHandler = mainHandler,
                onProgress = onProgress
            )
        }
        resultPath.value = compressed.path
        fileNameState.value = compressed.name
        previewPath.value = compressed.path
        onProgress(100)
    } catch (e: OutOfMemoryError) {
        resultPath.value = null
        Objects.toString(uri)
        val message = context.getString(R.string.error_media_video_compress_failed)
        errorMessage.value = message
        onError(message)
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        resultPath.value = null
        Objects.toString(uri)
        // Only the exact message "video_too_large" maps to the size-limit string; every other
        // failure gets a message built from the exception, the source name and the current title.
        val message = if (e.message == "video_too_large") {
            context.getString(R.string.error_media_video_limit)
        } else {
            ClientSupport.getCompressionErrorMessage(
                context, e, sourceName, titleState.value
            )
        }
        errorMessage.value = message
        onError(message)
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    } finally {
        // Runs on success, failure and cancellation alike, so the compressing flag is always
        // cleared.
        isCompressing.value = false
    }
}
