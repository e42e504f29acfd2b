/*
 * Loads a picked media URI on the IO dispatcher and, on success, copies the result into the
 * preview and prepared-image states through applyAttachmentState. activeImageRequests stays true
 * for the whole attempt. Each failure becomes a status message: an IllegalStateException is sorted
 * into compression failure, oversize media or a read error, and any other exception is reported as
 * a read error.
 */
package zion.internal

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.bravirel.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadMediaAttachment(
  viewModel: ChatViewModel,
  context: Context,
  uri: Uri,
  activeImageRequests: MutableState<Boolean>,
  previewUri: MutableState<Uri?>,
  previewName: MutableState<String?>,
  previewTypeLabel: MutableState<String?>,
  previewMimeType: MutableState<String?>,
  preparedImageBytes: MutableState<ByteArray?>,
  preparedImageMimeType: MutableState<String?>,
  imageUploadProgress: MutableState<Float>,
  isPreparingImage: MutableState<Boolean>,
) {
  activeImageRequests.value = true
  try {
    val media =
      withContext(Dispatchers.IO) {
        UriLoadCoroutine(context = context, uri = uri).run()
      }
    // A null result means the URI could not be read without throwing, so only the status message
    // is set.
    if (media == null) {
      viewModel.setStatusMessage(context.getString(R.string.error_media_read_failed))
    } else {
      applyAttachmentState(
        previewUri = previewUri,
        previewName = previewName,
        previewTypeLabel = previewTypeLabel,
        previewMimeType = previewMimeType,
        preparedImageBytes = preparedImageBytes,
        preparedImageMimeType = preparedImageMimeType,
        imageUploadProgress = imageUploadProgress,
        isPreparingImage = isPreparingImage,
        media = media,
      )
    }
  } catch (throwable: IllegalStateException) {
    // The type and display name are looked up from the URI only for the size-limit toast below.
    val failureMimeType = context.contentResolver.getType(uri)
    val failureName = EntitlementUtil.queryDisplayName(context, uri)
    when {
      // Compression failure is matched by exact message text and is shown both as status and as a
      // long Toast.
      throwable.message == "media_compress_failed" -> {
        val compressionMessage =
          ClientSupport.getImageCompressionMessage(context, null)
        viewModel.setStatusMessage(compressionMessage)
        Toast.makeText(
              context,
              compressionMessage,
              Toast.LENGTH_LONG,
            )
            .show()
      }

      throwable.isMediaTooLarge() -> {
        context.showMediaLimitToast(viewModel, failureMimeType, failureName)
      }

      else -> {
        viewModel.setStatusMessage(context.getString(R.string.error_media_read_failed))
      }
    }
  } catch (throwable: Exception) {
    viewModel.setStatusMessage(context.getString(R.string.error_media_read_failed))
  } finally {
    // Cleared in finally so the busy flag resets on success and on every failure path.
    activeImageRequests.value = false
  }
}
