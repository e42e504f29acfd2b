/*
 * Renders a chat message's media attachment as a Compose bubble and chooses between a fallback
 * label, a loading glyph and a kind-specific preview. Bytes come first from the in-memory cache or
 * the on-disk cache file, and are then refreshed through ZionMediaLoader inside a LaunchedEffect.
 * The shared states body and loadFailed drive every rendering branch. GIF-like content goes
 * through GifView, which decodes with ImageDecoder on API 28 and above.
 */
package zion.internal

import android.os.Build
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import java.nio.ByteBuffer
import zion.internal.MatrixPalette as MatrixColors

/**
 * Trims the text and matches any of four marker phrases, ignoring case. Blank text always gives
 * false, so a plain media message without a caption is treated as downloadable.
 */
internal fun isNotDownloadable(message: ZionMessage): Boolean {
    val t = message.text.trim()
    return t.isNotBlank() &&
        (t.contains("non scaricabile", ignoreCase = true) ||
            t.contains("not downloadable", ignoreCase = true) ||
            t.contains("troppo grande", ignoreCase = true) ||
            t.contains("non valido", ignoreCase = true))
}

@Composable
private fun MediaLoadFallback(message: ZionMessage) {
    // Any unrecognised mediaKind, including null, gets the else symbol.
    val icon = when (message.mediaKind) {
        "audio" -> "\uD83C\uDFA4"
        "image", "sticker", "gif" -> "\uD83D\uDDBC"
        "video" -> "\uD83C\uDFAC"
        "file" -> "\uD83D\uDCCE"
        else -> "\u26A0"
    }
    // Blank text, including whitespace only, is replaced by a fixed unavailable caption.
    val caption =
        message.text.ifBlank {
            "Media non disponibile"
        }
    Text(
        text = "$icon $caption",
        color = MatrixColors.dim,
        fontSize = 11.sp,
        fontFamily = zionFont(),
    )
}

@Composable
private fun MediaLoadingIndicator(playMark: Boolean = false) {
    // The video branch passes playMark = true, which gives the play glyph at 14sp; every other
    // branch gets the ellipsis at 12sp.
    val ch = if (playMark) "\u25B6" else "\u2026"
    Text(
        ch,
        color = MatrixColors.dim,
        fontSize = if (playMark) 14.sp else 12.sp,
        fontFamily = zionFont(),
    )
}

@Composable
fun ZionMediaBubbleContent(
    message: ZionMessage,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    position: Int = 0,
    color: Color = MaterialTheme.colorScheme.onSurface,
    onAction: (() -> Unit)? = null,
) {
    val ctx = LocalContext.current

    // Only an exact match of this marker short-circuits. It returns before any cache read or load
    // is started.
    if (message.text == "[Contenuto multimediale bloccato dalle impostazioni di privacy]") {
        Text(
            text = "[Contenuto multimediale bloccato dalle impostazioni di privacy]",
            color = MatrixColors.dim,
            fontSize = 11.sp,
            fontFamily = zionFont(),
            modifier = modifier.padding(vertical = 4.dp),
        )
        return
    }

    // Keyed on id and text, so a changed text recomputes the flag.
    val notDl = remember(message.id, message.text) {
        isNotDownloadable(message)
    }

    // The initial value is the memory cache hit, otherwise the cache file's contents. A missing
    // file or a failed read gives null. A change of peer, id or position rebuilds this state from
    // the caches.
    val body =
        remember(message.peer, message.id, position) {
            mutableStateOf<ByteArray?>(
                MediaByteCache.getBytes(message.id, message.peer) ?: run {
                    val f = MediaFiles.cacheFileFor(ctx, message.peer, message.id)
                    if (f.isFile) runCatching { f.readBytes() }.getOrNull() else null
                },
            )
        }

    val loadFailed = remember(message.peer, message.id) { mutableStateOf(false) }

    // Changing any key cancels the running load and starts a new one. When notDl is true, no load
    // is attempted at all.
    LaunchedEffect(message.peer, message.id, position, notDl) {
        if (notDl) return@LaunchedEffect
        loadFailed.value = false
        // Skips the loader only when disk attachment is on and bytes are already present;
        // otherwise the loader runs even over cached bytes.
        if (ZionMessageMediaLoader.attachMediaToDisk && body.value != null) return@LaunchedEffect
        // Any Throwable from the loader is folded into null, which marks the load as failed.
        val got = try {
            ZionMediaLoader.loadAndCache(message, ctx)
        } catch (_: Throwable) {
            null
        }
        if (got != null) {
            body.value = got
            loadFailed.value = false
        } else {
            loadFailed.value = true
        }
    }

    // For example, bytes present with notDl false show the media even if loadFailed is true. Null
    // bytes with loadFailed false show the loading indicator. Only notDl, or null bytes after a
    // failure, produce the fallback.
    val showFallback = notDl || (body.value == null && loadFailed.value)

    // Taps are wired only when a handler exists and bytes are loaded. The empty indication means
    // no ripple is drawn.
    val tapMod =
        if (onClick != null && body.value != null) {
            val tapSrc = remember(message.id) { MutableInteractionSource() }
            Modifier.combinedClickable(
                interactionSource = tapSrc,
                indication = null,
                onClick = onClick,
            )
        } else {
            Modifier
        }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier,
    ) {
        Box(
            modifier = tapMod,
            contentAlignment = Alignment.TopStart,
        ) {
            when {
                showFallback ->
                    MediaLoadFallback(message)

                message.mediaKind == "audio" -> {
                    val b = body.value
                    if (b == null) {
                        MediaLoadingIndicator()
                    } else {
                        // onAction is forwarded as the voice player's onReady callback.
                        ZionVoiceBubbleContent(b, message.mediaMime, message.audioDurationMs, onReady = onAction)
                    }
                }

                message.mediaKind == "file" -> {
                    // The text is used as the file name unless it is blank or the privacy marker;
                    // otherwise the label is "documento".
                    val docName =
                        message.text?.takeIf {
                            it.isNotBlank() && it != "[Contenuto multimediale bloccato dalle impostazioni di privacy]"
                        }
                            ?: "documento"
                    val b = body.value
                    if (b != null) {
                        // The card receives the loaded byte count as the size.
                        DocumentPreviewCard(docName, b.size)
                    } else {
                        Text(
                            text = "\uD83D\uDCCE $docName",
                            color = MatrixColors.green,
                            fontSize = 12.sp,
                            fontFamily = zionFont(),
                        )
                    }
                }

                message.mediaKind == "video" -> {
                    val b = body.value
                    if (b == null) {
                        MediaLoadingIndicator(playMark = true)
                    } else {
                        ZionVideoBubblePreview(
                            bytes = b,
                            fileName = message.mediaMime,
                            fileId = message.peer,
                            messageId = message.id,
                            maxHeightDp = 220,
                        )
                    }
                }

                else -> {
                    val b = body.value
                    if (b == null) {
                        MediaLoadingIndicator()
                    } else {
                        // Animated when tagged as gif, when the bytes carry a GIF87a/GIF89a header,
                        // or for webp stickers.
                        val isGif =
                            message.mediaKind == "gif" ||
                                (b.size >= 6 &&
                                    b[0] == 'G'.code.toByte() &&
                                    b[1] == 'I'.code.toByte() &&
                                    b[2] == 'F'.code.toByte() &&
                                    b[3] == '8'.code.toByte() &&
                                    (b[4] == '7'.code.toByte() || b[4] == '9'.code.toByte()) &&
                                    b[5] == 'a'.code.toByte()) ||
                                (message.mediaKind == "sticker" &&
                                    message.mediaMime?.trim().equals("image/webp", ignoreCase = true))

                        // Non-animated images go to the generic bytes preview with the message's
                        // own mime type.
                        if (!isGif) {
                            ZionMediaBytesPreview(
                                bytes = b,
                                mimeType = message.mediaMime,
                            )
                        }
                        if (isGif) {
                            // ImageDecoder and AnimatedImageDrawable exist only from API 28. Older
                            // devices get the static preview with the mime forced to image/gif.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                GifView(b)
                            } else {
                                ZionMediaBytesPreview(b, mimeType = "image/gif")
                            }
                        }
                    }
                }
            }
        }
        // File and audio bubbles don't get this caption. Not-downloadable messages are skipped
        // too, because the fallback label already shows their text.
        if (message.text.isNotBlank() && message.mediaKind != "file" && message.mediaKind != "audio" && !isNotDownloadable(
                message,
            )
        ) {
            Text(
                message.text,
                color = color,
                fontSize = 12.sp,
                fontFamily = zionFont(),
                modifier = Modifier.padding(top = 4.dp),
            )
        }
    }
}

@Composable
private fun GifView(bytes: ByteArray) {
    // The factory builds the ImageView once. The update block runs on each recomposition that
    // reaches it and decodes the bytes again every time.
    AndroidView(
        factory = { context ->
            android.widget.ImageView(context).apply {
                // FIT_CENTER together with adjustViewBounds lets the view's height follow the
                // image's aspect ratio, within the 280dp cap below.
                scaleType = android.widget.ImageView.ScaleType.FIT_CENTER
                adjustViewBounds = true
            }
        },
        update = { view ->
            try {
                // Wrapping the array in a ByteBuffer lets ImageDecoder read it in place.
                val source = android.graphics.ImageDecoder.createSource(ByteBuffer.wrap(bytes))
                val drawable = android.graphics.ImageDecoder.decodeDrawable(source)
                (drawable as? android.graphics.drawable.AnimatedImageDrawable)?.start()
                // A still image decodes to a non-animated drawable, so the start call above is
                // skipped and the frame is simply shown.
                view.setImageDrawable(drawable)
            } catch (_: Throwable) {
                // On any decode error the view is cleared rather than keeping a previous image.
                view.setImageDrawable(null)
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 280.dp),
    )
    DisposableEffect(bytes) {
        onDispose { }
    }
}
