/*
 * Shows a VideoView inside Compose that plays either a given Uri or a cache copy of raw video
 * bytes. The bytes are written to a timestamped cache file whose extension follows the MIME type,
 * and that file is deleted when it is replaced or leaves composition. A single-slot holder keeps
 * the view so disposal can stop playback and clear its listeners. The height is capped by
 * maxHeight in dp when it is given.
 */
@file:JvmName("ZionVideoPlayerKt")

package zion.internal

import android.net.Uri
import android.widget.VideoView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import java.io.File

/**
 * Plays [uri], or else writes [videoBytes] to a cache file and plays it via [Uri.fromFile].
 */
@Composable
fun ZionVideoPlayer(
    videoBytes: ByteArray? = null,
    uri: Uri? = null,
    mimeType: String?,
    modifier: Modifier = androidx.compose.ui.Modifier,
    autoPlay: Boolean = true,
    maxHeight: Int? = 280,
    callback: (() -> kotlin.Unit)? = null,
) {
    val context = LocalContext.current
    // The file is rewritten only when mimeType or the bytes array changes, and the write happens
    // during composition.
    val tempFile = remember(mimeType, videoBytes) {
        if (videoBytes != null) {
            // Matching ignores case: "video/WebM" gives webm, "video/3gpp" gives 3gp, and null or
            // any other type gives mp4.
            val extension = if (mimeType != null && mimeType.contains("webm", true)) "webm" else if (mimeType != null && mimeType.contains("3gpp", true)) "3gp" else "mp4"
            val cacheFile = File(context.getCacheDir(), "zion_vid_${System.currentTimeMillis()}.$extension")
            cacheFile.writeBytes(videoBytes)
            cacheFile
        } else null
    }
    // A non-null uri takes priority; if bytes are also passed, the cache file is still written but
    // never played.
    val effectiveUri = uri ?: tempFile?.let { android.net.Uri.fromFile(it) }
    // Keyed on tempFile, so an outdated cache file is deleted as soon as a new one replaces it.
    DisposableEffect(tempFile) {
        onDispose {
            tempFile?.delete()
        }
    }

    // Reset to false whenever effectiveUri changes, and set to true by the completion listener.
    val playbackDone = remember(effectiveUri) { mutableStateOf(false) }
    // With neither uri nor bytes, nothing is shown and no VideoView is created.
    if (effectiveUri == null) return

    // Holds the current VideoView so it can be released on dispose
    val videoViewHolder = remember { arrayOfNulls<VideoView>(1) }

    // Keyed on Unit, so cleanup runs only when the player leaves composition, not on each uri
    // change.
    DisposableEffect(Unit) {
        onDispose {
            videoViewHolder[0]?.let { view ->
                view.stopPlayback()
                view.setOnCompletionListener(null as android.media.MediaPlayer.OnCompletionListener?)
                view.setOnPreparedListener(null as android.media.MediaPlayer.OnPreparedListener?)
            }
            videoViewHolder[0] = null
        }
    }

    // For example, maxHeight 280 gives full width with at most 280 dp of height, while null gives
    // full width with no height cap.
    val composeView = modifier.then(
        if (maxHeight != null) androidx.compose.ui.Modifier.heightIn(max = maxHeight.dp)
        else androidx.compose.ui.Modifier.fillMaxWidth()
    ).fillMaxWidth()

    // The update block may run again on recomposition; the view's tag keeps setVideoURI, start and
    // the callback to once per uri.
    AndroidView(
        factory = { VideoView(it).also { videoView -> videoViewHolder[0] = videoView } },
        modifier = composeView,
        update = { videoView ->
            if (videoView.tag != effectiveUri) {
                videoView.tag = effectiveUri
                videoView.setVideoURI(effectiveUri)
                videoView.setOnCompletionListener { playbackDone.value = true }
                if (autoPlay) videoView.start()
                // The callback fires once per new uri, whether or not autoPlay started playback.
                callback?.invoke()
            }
        }
    )
}
