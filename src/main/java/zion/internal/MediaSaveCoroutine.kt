package zion.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Base64
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.bravirel.app.R
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Saves media bytes off the main thread, shows a Toast with the result, and opens saved
 * non-document media in a viewer.
 */
internal suspend fun saveMediaToDevice(
  context: Context,
  bytes: ByteArray,
  message: ZionMessage,
  fallbackMime: String,
  isDocument: Boolean,
  modalLoading: MutableState<Boolean>,
  onDocumentModalDismiss: () -> Unit,
  onMediaTooLarge: () -> Unit,
) {
  val saved =
    withContext(Dispatchers.IO) {
      (MediaSaver(
        isDocument,
        context,
        bytes,
        message,
        fallbackMime,
        null,
      ) as suspend CoroutineScope.() -> SaveResult)()
    }
  // Loading is cleared before the result is handled, on both success and failure.
  modalLoading.value = false
  if (saved.uri != null) {
    Toast.makeText(
      context,
      context.getString(
        if (isDocument) R.string.document_saved else R.string.media_saved_to_gallery,
      ),
      Toast.LENGTH_SHORT,
    ).show()
    if (!isDocument) {
      val uri = saved.uri
      val mime = saved.mimeType
      val appContext = context.applicationContext
      val intent = Intent(Intent.ACTION_VIEW)
      intent.setDataAndType(uri, mime)
      // Lets the viewer app read the saved content URI.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
      // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
      if (appContext !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      }
      try {
        if (intent.resolveActivity(appContext.packageManager) != null) {
          context.startActivity(intent)
        } else {
          // No viewer for the exact type: fall back to a generic image viewer.
          val imageIntent = Intent(Intent.ACTION_VIEW)
          imageIntent.setDataAndType(uri, "image/*")
          imageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
          if (appContext !is Activity) {
            imageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          }
          context.startActivity(imageIntent)
        }
      } catch (e: Throwable) {
        // Opening the viewer is optional; the media is already saved.
      }
    }
    // The document modal is dismissed only after a successful save.
    onDocumentModalDismiss()
  } else {
    Toast.makeText(
      context,
      context.getString(R.string.media_save_failed),
      Toast.LENGTH_SHORT,
    ).show()
    // Every save that yields no URI is reported through onMediaTooLarge, whatever the cause.
    onMediaTooLarge()
  }
}

/**
 * The save as the storage-permission result (PermissionResultHandler) launches it:
 * [saveMediaToDevice] of [bytes] under the name hint [fileName], [saving] showing it runs.
 */
class MediaSaveCoroutine(
  private val isDocument: Boolean,
  private val context: Context,
  private val onSaved: () -> Unit,
  private val onFailed: () -> Unit,
  private val bytes: ByteArray,
  private val message: ZionMessage,
  private val fileName: String,
  private val saving: MutableState<Boolean>,
  @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) =
    saveMediaToDevice(context, bytes, message, fileName, isDocument, saving, onSaved, onFailed)
}

/** Encrypts the data with a fresh AES-GCM key and uploads it on the IO dispatcher, with staged progress callbacks. */
internal suspend fun encryptAndUploadMedia(
  context: Context,
  data: ByteArray,
  onProgress: (Int) -> Unit,
  fileName: String?,
  mimeType: String?,
  isDocument: Boolean,
): ShareResult {
  // Progress stages: 5 before encryption, 15 after encryption, then 15..27 during upload.
  onProgress(5)
  // A new 256-bit key and 96-bit IV are made per call, so a key/IV pair is never reused for GCM.
  // Both are returned to the caller rather than uploaded.
  val key = ByteArray(32).also { java.security.SecureRandom().nextBytes(it) }
  val iv = ByteArray(12).also { java.security.SecureRandom().nextBytes(it) }
  val cipher =
    Cipher.getInstance("AES/GCM/NoPadding").apply {
      // doFinal appends the 128-bit tag, so the encrypted size is data.size + 16 bytes.
      init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
    }
  val encrypted = cipher.doFinal(data)
  val b64Key = Base64.encodeToString(key, Base64.NO_WRAP)
  val b64Iv = Base64.encodeToString(iv, Base64.NO_WRAP)
  onProgress(15)
  val result =
    withContext(Dispatchers.IO) {
      (UploadMediaRelay(
        encrypted,
        mimeType,
        { raw -> onProgress(15 + (raw * 0.12f).toInt()) },
        context,
        fileName,
        isDocument,
        null,
      ) as suspend CoroutineScope.() -> UploadResult)()
    }
  return ShareResult(fileId = result.fileId, url = result.url, mimeType = mimeType, keyB64 = b64Key, ivB64 = b64Iv)
}
