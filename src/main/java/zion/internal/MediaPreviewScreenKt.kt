/*
 * Builds the pre-send screen for a picked media item or document. MediaPreviewScreen loads the
 * item's bytes, transcodes videos through prepareMediaForUpload, collects a caption and hands the
 * final bytes and MIME type to onAutoSend. Its preview area chooses among a spinner,
 * DocumentPreviewCard, ZionVideoBubblePreview and ZionMediaBytesPreview, based on loading state
 * and media kind. ZionMediaBytesPreview sends raw bytes to a video preview, to an animated
 * ImageView decoder on API 28 and later, or to a still bitmap shown plain or zoomable. Progress,
 * errors and sending status come from the caller through parameters and go back through callbacks.
 */
@file:JvmName("MediaPreviewScreenKt")

package zion.internal

import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.net.Uri
import android.os.Build
import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.res.stringResource
import com.bravirel.app.R
import java.nio.ByteBuffer
import zion.internal.MatrixPalette as MatrixColors
import zion.internal.MediaBitmaps as AppLockPrefs
import zion.internal.MediaUtils.mediaTypeFromMime as mimeToMediaType

@Composable
fun DocumentPreviewCard(name: String, size: Int) {
    // Sizes use binary units and pick the first threshold that fits: 1023 gives "1023 B", 1536
    // gives "1.5 KB" and 5242880 gives "5.0 MB". format uses the default locale, so the decimal
    // separator may be a comma.
    val sizeStr = when {
        size < 1024 -> "$size B"
        size < 1024 * 1024 -> "%.1f KB".format(size / 1024.0)
        else -> "%.1f MB".format(size / (1024.0 * 1024.0))
    }
    // A bordered, lightly tinted card that stacks the title, an icon, the file name and the
    // formatted size, all centred.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, MatrixColors.green.copy(alpha = 0.45f))
            .background(MatrixColors.green.copy(alpha = 0.06f))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            stringResource(R.string.document_preview_title),
            color = MatrixColors.green,
            fontSize = 11.sp,
            fontFamily = MatrixColors.mono,
            letterSpacing = 2.sp,
        )
        Text(text = "📎", fontSize = 32.sp)
        Text(
            text = name,
            color = MatrixColors.white,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = zionFont(),
        )
        Text(
            text = sizeStr,
            color = MatrixColors.green,
            fontSize = 12.sp,
            fontFamily = MatrixColors.mono,
        )
    }
}

/**
 * Tela cheia de preparação de mídia (ou documento) com legenda; o painel de envio fica acima do
 * teclado via [imePadding].
 */
@Composable
fun MediaPreviewScreen(
    uri: Uri,
    mimeType: String?,
    fileName: String? = null,
    /** Força tratamento como arquivo no preview (não depende só do mimeType). */
    isFile: Boolean = false,
    isVideo: Boolean = false,
    bytes: ByteArray? = null,
    progress: Int? = null,
    onProgress: (Int) -> Unit = {},
    onError: (Int) -> Unit = {},
    caption: String,
    onCaptionChange: (String) -> Unit,
    onSend: () -> Unit,
    onAutoSend: (ByteArray, String?) -> Unit,
    isSending: Boolean,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val zionStrings = zionTheme().strings
    // Every remember here is keyed on uri, so choosing a new item resets loading, transcode
    // results and compression state instead of carrying over the previous item's bytes.
    var isLoading by remember(uri) { mutableStateOf(true) }
    var fileNameState by remember(uri) { mutableStateOf(fileName) }
    var prepMsg by remember(uri) { mutableStateOf<String?>(null) }
    var previewBytes by remember(uri) { mutableStateOf<ByteArray?>(null) }
    var transcodedBytes by remember(uri) { mutableStateOf<ByteArray?>(null) }
    // Starts as the caller's MIME type and is replaced by the prepared MIME type once a video
    // transcode succeeds, so the send button can pass the correct type for the transcoded bytes.
    var transcodedMime by remember(uri) { mutableStateOf(mimeType) }
    var isCompressing by remember(uri) { mutableStateOf(false) }
    // isFile or isVideo forces the kind even when mimeToMediaType would classify the MIME type
    // differently; a null or unknown MIME type then depends only on these flags.
    val isFileType = isFile || mimeToMediaType(mimeType) == "file"
    val isVideoType = isVideo || mimeToMediaType(mimeType) == "video"
    val captionFocus = remember { FocusRequester() }

    // Runs only for videos. It clears the loading spinner, marks compression as active, sends
    // onError(0) and onProgress(8) to the caller, then waits for prepareMediaForUpload.
    LaunchedEffect(uri, isVideoType) {
        if (isVideoType) {
            isLoading = false
            isCompressing = true
            onError(0)
            onProgress(8)
            try {
                val ready = prepareMediaForUpload(mimeType, fileName, context = context, uri = uri, onError = onError)
                // A null result ends the effect without storing bytes, so transcodedBytes stays
                // null and the video can't be sent; the finally block still clears isCompressing.
                if (ready == null) return@LaunchedEffect
                transcodedBytes = ready.bytes
                transcodedMime = ready.mimeType
                previewBytes = ready.bytes
                // The prepared name replaces fileNameState only when a non-blank name is already
                // held; a null or blank name is left unchanged.
                if (!fileNameState.isNullOrBlank()) fileNameState = ready.fileName
            } finally {
                isCompressing = false
            }
        }
    }

    LaunchedEffect(uri, bytes, isVideoType) {
        // Caller-supplied bytes take priority over reading from the uri. When both are null, the
        // effect exits with isLoading still true, so the spinner stays and canSend stays false.
        val loaded = bytes ?: loadMediaBytes(context = context, uri = uri, fileNameState) ?: run {
            return@LaunchedEffect
        }
        previewBytes = loaded
        isLoading = false
    }

    // Focuses the caption field once for each new uri, which brings up the keyboard that
    // imePadding then avoids.
    LaunchedEffect(uri) {
        captionFocus.requestFocus()
    }

    // Vídeo só pode ser enviado depois de transcodificado por completo e sem mensagem pendente
    val videoReady =
        !isVideoType || (prepMsg == null && transcodedBytes != null && !isCompressing && (progress ?: 0) >= 100)
    // Sending needs every gate open at once. For example, a video with transcodedBytes set,
    // progress 100, no prepMsg and no compression or send in progress is sendable. The same video
    // at progress 99, or still loading, is not. Non-videos need only previewBytes and no active
    // send, load or compression.
    val canSend = !isSending && !isLoading && !isCompressing && videoReady && (isVideoType || previewBytes != null)

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(zionColors().background)
            .imePadding(),
    ) {
        Column(Modifier.fillMaxSize()) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // This top-row button calls onSend, not onAutoSend, and is disabled while a send
                // is in progress.
                TextButton(onClick = onSend, enabled = !isSending) {
                    Text("", color = MatrixColors.white, fontSize = 14.sp)
                }
            }

            Box(
                Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Branch order matters: loading wins over compression, and a file-type item shows
                // the document card before the video check. A video flagged as a file therefore
                // shows the card, not a player.
                when {
                    isLoading -> CircularProgressIndicator(color = MatrixColors.green)
                    isCompressing -> Column(
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        CircularProgressIndicator(color = MatrixColors.green)
                        Text(
                            text = stringResource(R.string.media_video_optimizing, progress?.coerceIn(0, 100) ?: 0),
                            color = MatrixColors.greenDim,
                            fontSize = 12.sp,
                            fontFamily = zionFont(),
                        )
                    }
                    // The size shown is the byte count of the loaded bytes. The name falls back to
                    // a fixed label when fileNameState is null.
                    previewBytes != null && isFileType -> {
                        DocumentPreviewCard(
                            name = fileNameState ?: "documento",
                            size = previewBytes!!.size,
                        )
                    }
                    isVideoType && transcodedBytes != null && !isCompressing -> {
                        // The uri's hash serves as the messageId, so each picked item gets its own
                        // preview identity under the shared "_send_preview_" fileId.
                        ZionVideoBubblePreview(
                            bytes = transcodedBytes!!,
                            fileName = transcodedMime,
                            fileId = "_send_preview_",
                            messageId = uri.hashCode().toLong(),
                            modifier = Modifier.fillMaxWidth(),
                            maxHeightDp = 360,
                        )
                    }
                    previewBytes != null -> {
                        // Zoom is offered only for still images; videos and files arriving here
                        // are drawn without it.
                        ZionMediaBytesPreview(
                            bytes = previewBytes!!,
                            mimeType = mimeType,
                            modifier = Modifier.fillMaxWidth(),
                            isZoomable = !isVideoType && !isFileType,
                        )
                    }
                    else -> Text("…", color = MatrixColors.dim, fontSize = 12.sp, fontFamily = MatrixColors.mono)
                }
            }

            // The compress bar stays visible after compression ends while a video's reported
            // progress is below 100, for example at 95 with isCompressing already false.
            if (isCompressing || (isVideoType && progress != null && progress < 100)) {
                ChatMediaCompressBar(
                    progress = progress?.coerceIn(0, 100) ?: 0,
                    isVideo = isVideoType,
                    labelRes = R.string.media_video_optimizing,
                )
            }

            val msg = prepMsg
            if (msg != null) {
                Text(
                    msg,
                    color = zionColors().statusText,
                    fontSize = 12.sp,
                    fontFamily = zionFont(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 4.dp),
                )
            }

            // The caption can't be edited during a send or a video transcode. It wraps to at most
            // four visible lines.
            OutlinedTextField(
                value = caption,
                onValueChange = onCaptionChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp)
                    .focusRequester(captionFocus),
                enabled = !isSending && !isCompressing,
                textStyle = TextStyle(color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp, fontFamily = zionFont()),
                placeholder = {
                    Text(
                        if (isFileType) stringResource(R.string.document_preview_hint)
                        else stringResource(R.string.media_caption_placeholder),
                        color = MatrixColors.dim,
                        fontSize = 12.sp,
                        fontFamily = zionFont(),
                    )
                },
                maxLines = 4,
                shape = zionInputShape(),
                colors = TextFieldDefaults.colors(
                    focusedTextColor = MaterialTheme.colorScheme.onSurface,
                    unfocusedTextColor = MaterialTheme.colorScheme.onSurface,
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    cursorColor = MatrixColors.green,
                    focusedIndicatorColor = MatrixColors.green,
                    unfocusedIndicatorColor = MatrixColors.dim,
                ),
            )

            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Videos send the transcoded bytes with transcodedMime. Everything else sends
                // previewBytes with the caller's original mimeType. If the chosen bytes are null,
                // the click does nothing.
                TextButton(
                    onClick = {
                        if (isVideoType) {
                            transcodedBytes?.let { onAutoSend(it, transcodedMime) }
                        } else {
                            previewBytes?.let { onAutoSend(it, mimeType) }
                        }
                    },
                    enabled = canSend,
                ) {
                    Text(
                        text = stringResource(R.string.theme_send_button_label),
                        color = if (canSend) MatrixColors.green else MatrixColors.dim,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = zionFont(),
                    )
                }
            }
        }

        // While isSending is true, a near-opaque layer drawn over the whole screen shows either
        // the compression percentage or a processing spinner.
        if (isSending) {
            val cs = zionColors()
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .background(cs.background.copy(alpha = 0.92f)),
                contentAlignment = Alignment.Center,
            ) {
                Column(
                    modifier =
                        Modifier
                            .padding(horizontal = 32.dp)
                            .background(cs.surface, zionInputShape())
                            .border(1.dp, cs.border, zionInputShape())
                            .padding(horizontal = 20.dp, vertical = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Progress is clamped to 0..100 before use. A value of 40 shows the labelled
                    // bar at 0.4. Null or any value of 100 or more, such as 150, falls through to
                    // the spinner with the processing text.
                    val pct = progress?.coerceIn(0, 100)
                    if (pct != null && pct < 100) {
                        // The label depends on the media kind: videos reuse the optimizing text
                        // and everything else uses the photo-compression text, each formatted with
                        // pct.
                        val media = if (isVideoType) {
                            stringResource(R.string.media_video_optimizing, pct)
                        } else {
                            stringResource(R.string.media_compressing_photo, pct)
                        }
                        Text(media, color = cs.onSurface, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, fontFamily = zionFont())
                        Spacer(Modifier.height(12.dp))
                        LinearProgressIndicator(
                            progress = { pct / 100f },
                            modifier = Modifier.fillMaxWidth(),
                            color = cs.accent,
                            trackColor = cs.track,
                        )
                    } else {
                        CircularProgressIndicator(color = cs.accent, strokeWidth = 2.dp)
                        Spacer(Modifier.height(12.dp))
                        Text(
                            stringResource(R.string.media_sending_processing),
                            color = cs.onSurface,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = zionFont(),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Renders raw media bytes. It detects the kind from the MIME type or from the bytes themselves,
 * then picks a video preview, an animated decoder or a still bitmap. The height is capped by
 * maxHeightDp when it is non-null.
 */
@Composable
@JvmName("ZionMediaBytesPreview_oilTxCY")
fun ZionMediaBytesPreview(
    bytes: ByteArray,
    mimeType: String?,
    modifier: Modifier = Modifier,
    maxHeightDp: Dp? = 360.dp,
    isZoomable: Boolean = false,
) {
    // The MIME type is trimmed and lowercased so comparisons ignore case and spaces. A null type
    // becomes blank, and detection then relies on the byte checks alone.
    val mime = mimeType?.trim()?.lowercase() ?: ""
    // Assinatura GIF87a / GIF89a
    val isGif =
        mime == "image/gif" ||
            (
                bytes.size >= 6 &&
                    bytes[0] == 'G'.code.toByte() &&
                    bytes[1] == 'I'.code.toByte() &&
                    bytes[2] == 'F'.code.toByte() &&
                    bytes[3] == '8'.code.toByte() &&
                    (bytes[4] == '7'.code.toByte() || bytes[4] == '9'.code.toByte()) &&
                    bytes[5] == 'a'.code.toByte()
            )
    // WebP counts as a match either by the declared type or by sniffMimeType on the bytes, so a
    // mislabelled WebP still takes the animated path.
    val isWebp =
        mime == "image/webp" ||
            bytes.sniffMimeType() == "image/webp"
    // The video check uses only the MIME type, never the bytes, so video bytes with no type fall
    // through to the image paths.
    val isVideo = mime.startsWith("video/") || mimeToMediaType(mimeType) == "video"
    val sizedModifier = if (maxHeightDp != null) modifier.heightIn(max = maxHeightDp) else modifier
    if (isVideo) {
        // contentHashCode gives byte arrays with the same content the same messageId. A null
        // maxHeightDp removes the modifier cap, but the player still receives 360 as its height.
        ZionVideoBubblePreview(
            bytes = bytes,
            fileName = mimeType,
            fileId = "_bytes_preview_",
            messageId = bytes.contentHashCode().toLong(),
            modifier = sizedModifier,
            maxHeightDp = maxHeightDp?.value?.toInt() ?: 360,
        )
        return
    }
    // GIF/WebP animados via ImageDecoder (API 28+)
    if ((isGif || isWebp) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // On API 28 and later, GIF and WebP go through a platform ImageView so the decoder can
        // play animation; on older APIs they take the still-bitmap path below. The factory sets
        // fit-centre scaling with bounds adjusted to the image.
        AndroidView(
            factory = { ctx ->
                ImageView(ctx).apply {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    adjustViewBounds = true
                }
            },
            modifier = sizedModifier,
            update = { view ->
                val drawable = try {
                    // Decoding happens inside update, so it runs again whenever update is
                    // re-invoked with new bytes. Any decoder exception is turned into null so the
                    // fallback below can try.
                    ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(bytes)))
                } catch (e: Exception) {
                    null
                }
                if (drawable != null) {
                    view.setImageDrawable(drawable)
                    // Only an AnimatedImageDrawable needs an explicit start; a single-frame result
                    // is shown as a still drawable.
                    if (drawable is AnimatedImageDrawable) drawable.start()
                } else {
                    // If ImageDecoder fails, BitmapFactory decodes the same bytes as a still
                    // image. A null result from it leaves the view with no image.
                    view.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
                }
            },
        )
        // Returning here keeps the animated view from also being drawn as a still bitmap below.
        return
    }
    // remember compares the key with equals, which for arrays means identity. A new array with the
    // same content is decoded again; the same array is not.
    val bitmap =
        remember(bytes) {
            // The bitmap from decodeBitmap and the raw bytes go to applyOrientation. When a
            // different bitmap comes back, the first one is recycled because only the returned one
            // is kept.
            val rotate = AppLockPrefs.decodeBitmap(bytes)
            rotate?.let { upright ->
                AppLockPrefs.applyOrientation(upright, bytes).also { rotated ->
                    if (rotated != upright) upright.recycle()
                }
            } ?: BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }
    // Bytes that no decoder can read draw nothing at all, with no placeholder.
    if (bitmap != null) {
        val imageBitmap = bitmap.asImageBitmap()
        // Zooming is opt-in through isZoomable; otherwise the image is scaled to fit inside
        // sizedModifier.
        if (isZoomable) {
            ZionZoomableImage(
                bitmap = imageBitmap,
                modifier = sizedModifier,
            )
        } else {
            Image(
                bitmap = imageBitmap,
                contentDescription = null,
                modifier = sizedModifier,
                contentScale = ContentScale.Fit,
            )
        }
    }
}
