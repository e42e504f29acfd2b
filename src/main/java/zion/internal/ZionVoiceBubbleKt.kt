/*
 * Shows a play/pause button and a time label for a voice clip held in memory. The bytes get a MIME
 * type from a sniffed format, then from the text hint, then a WebM fallback. They are written to a
 * temp file in the app cache and played by an ExoPlayer from createVoicePlayer. Compose state
 * keyed on the bytes tracks playing, end reached, errors and a deferred play request, fed by a
 * player listener and a 120 ms polling loop. onReady fires once: on ready, on error, or when no
 * player exists. Player and file are released together.
 */
@file:JvmName("VoiceBubbleContentKt")

package zion.internal

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import zion.internal.MediaUtils.sniffMimeType
import zion.internal.MatrixPalette as MatrixColors
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.extractor.DefaultExtractorsFactory
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.io.File
import java.util.Locale

@Composable
fun ZionVoiceBubbleContent(
    bytes: ByteArray,
    text: String? = null,
    durationMs: Int = 0,
    modifier: Modifier = Modifier,
    onReady: (() -> Unit)? = null,
) {
    val ctx = LocalContext.current
    // Main-thread handler for posting onReady and duration updates and for the debounced duration
    // probes.
    val mainHandler = remember { Handler(Looper.getMainLooper()) }

    // [text] is only a content-type hint; a sniffed audio format takes precedence.
    val audioMime = remember(bytes, text) {
        //——— 通过 Magic Number 试探真实格式（优先）———
        val sniffedMime = sniffMimeType(bytes)
        // The lowercased hint keeps its parameters so "opus" can still be found, and the stripped
        // form drops them for prefix checks, e.g. "Audio/WebM; codecs=opus" gives hint
        // "audio/webm; codecs=opus" and stripped "audio/webm".
        val contentTypeHint = text?.trim().orEmpty().lowercase()
        val contentTypeStripped = contentTypeHint.substringBefore(';')
        //——— 如果试探到真实格式，不管 contentType ，直接用试探的结果 ——————
        if (sniffedMime == "audio/wav" || sniffedMime == "audio/x-wav") {
            //——— WAV 格式 —————
            return@remember "audio/wav"
        }
        // A sniffed WebM only gains the codecs=opus suffix when the hint mentions opus.
        if (sniffedMime == "audio/webm") {
            //——— WebM 格式 —————
            return@remember if (contentTypeHint.contains("opus")) "audio/webm;codecs=opus" else "audio/webm"
        }
        if (sniffedMime != null && sniffedMime.startsWith("audio/")) {
            //——— 其他音频格式（ogg/mp4/mpeg等）—————
            return@remember sniffedMime
        }
        //——— 试探失败，使用 contentType hint ——————
        if (contentTypeStripped.startsWith("audio/webm")) {
            return@remember if (contentTypeHint.contains("opus")) "audio/webm;codecs=opus" else "audio/webm"
        }
        // Parameters are dropped here, so a hint of "audio/ogg; codecs=opus" yields "audio/ogg".
        if (contentTypeStripped.startsWith("audio/")) {
            return@remember contentTypeStripped
        }
        //——— 最终兜底 ——————
        return@remember "audio/webm"
    }

    // The file extension comes from the base type, e.g. "audio/webm;codecs=opus" gives ".webm",
    // "audio/x-wav" gives ".wav", and "audio/mp4" falls through to ".m4a".
    val cacheFile = remember(bytes, audioMime) {
        val cacheDir = ctx.cacheDir
        val mime = audioMime.substringBefore(';').trim().lowercase()
        val ext = when {
            mime.contains("wav") || mime.contains("wave") -> ".wav"
            mime.contains("webm") -> ".webm"
            mime.contains("ogg") || mime == "audio/opus" -> ".ogg"
            mime.contains("mpeg") || mime == "audio/mp3" -> ".mp3"
            else -> ".m4a"
        }
        // If the file cannot be created or written, this yields null, so no player is built,
        // onReady is still posted and the button stays disabled.
        runCatching {
            File.createTempFile("zion_play_", ext, cacheDir).apply {
                try {
                    writeBytes(bytes)
                } catch (e: Throwable) {
                    // A partly written file is deleted before the error is rethrown, so a failed
                    // write leaves nothing in the cache.
                    delete()
                    throw e
                }
            }
        }.getOrNull()
    }

    // Zero or a negative durationMs means no duration was supplied.
    val durationMsValid = durationMs > 0
    val durationMsPlaceholder = if (durationMsValid) durationMs.toLong() else 0L

    // Seeded with the supplied duration and reset whenever durationMs or the bytes change.
    val fetchedDurationState = remember(durationMs, bytes) {
        mutableLongStateOf(if (durationMsPlaceholder > 0) durationMsPlaceholder else 0L)
    }
    var fetchedDurationMs by fetchedDurationState
    var playbackMs by remember(bytes) { mutableLongStateOf(0L) }
    var playing by remember(bytes) { mutableStateOf(false) }
    var prepareErr by remember(bytes) { mutableStateOf(false) }
    var reachedEnd by remember(bytes) { mutableStateOf(false) }
    // Set when the user taps before the player is ready, and the listener starts playback on
    // STATE_READY.
    var playRequested by remember(bytes) { mutableStateOf(false) }
    // Keeps onReady single-shot across the ready, error and no-player paths.
    var onReadyCalled by remember(bytes) { mutableStateOf(false) }

    // A given duration always wins; otherwise the byte-derived estimate is applied on the main thread.
    fun applyReportedDuration(reportedMs: Long, reason: String) {
        // With a supplied duration, reportedMs is ignored and the state is only restored to that
        // value.
        if (durationMsValid) {
            if (fetchedDurationState.longValue != durationMsPlaceholder) {
                fetchedDurationState.longValue = durationMsPlaceholder
                return
            }
        } else {
            val estimatedMs = estimateVoiceDurationMs(bytes.size, reportedMs)
            // A non-positive estimate leaves the current duration untouched.
            if (estimatedMs > 0L) {
                val applyEstimate = {
                    fetchedDurationState.longValue = estimatedMs
                }
                // Compose state is written directly on the main thread, and from other threads the
                // update is posted.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    applyEstimate()
                    return
                }
                mainHandler.post { applyEstimate() }
                return
            }
        }
    }

    // Puts the supplied duration back if the state drifted after durationMs changed.
    LaunchedEffect(durationMs) {
        if (durationMsValid && fetchedDurationMs != durationMsPlaceholder) {
            fetchedDurationMs = durationMsPlaceholder
        }
    }
    // Once the file exists, a first estimate is made with no player duration (0).
    LaunchedEffect(bytes, durationMs, cacheFile) {
        if (cacheFile != null) {
            applyReportedDuration(0L, "file")
        }
    }

    // A player that fails to build becomes null, the same as a missing file.
    val player = remember(cacheFile, audioMime) {
        cacheFile?.let { f ->
            runCatching { createVoicePlayer(ctx, audioMime, f) }.getOrNull()
        }
    }

    DisposableEffect(player) {
        val p = player
        if (p == null) {
            if (!onReadyCalled && onReady != null) {
                onReadyCalled = true
                // Posted, so the callback runs after this effect has finished.
                mainHandler.post { onReady.invoke() }
            }
            onDispose { }
        } else {
            // Holds the latest scheduled probe, so each new request cancels the previous one and
            // only the last within 120 ms runs.
            var pendingProbe: Runnable? = null

            // Debounces duration probes against the player's reported duration.
            fun scheduleDurationProbe(reason: String) {
                if (durationMsValid) {
                    return
                }
                pendingProbe?.let { mainHandler.removeCallbacks(it) }
                // p.duration is read when the probe runs, not when it is scheduled.
                val task = Runnable { applyReportedDuration(p.duration, reason) }
                pendingProbe = task
                mainHandler.postDelayed(task, 120L)
            }

            val listener = object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    when (playbackState) {
                        Player.STATE_READY -> {
                            prepareErr = false
                            scheduleDurationProbe("ready")
                            // Carries out a tap that arrived while the player was still preparing.
                            if (playRequested) {
                                playRequested = false
                                p.play()
                            }
                            if (!onReadyCalled) {
                                onReadyCalled = true
                                onReady?.invoke()
                            }
                        }
                        Player.STATE_ENDED -> {
                            playing = false
                            reachedEnd = true
                            // Moves the progress value to the full length once playback ends.
                            if (fetchedDurationMs > 0) playbackMs = fetchedDurationMs
                        }
                    }
                }

                override fun onPlayerError(error: PlaybackException) {
                    // The flag keeps canPlay true, so a later tap can prepare the idle player
                    // again.
                    prepareErr = true
                    playing = false
                    if (!onReadyCalled && onReady != null) {
                        onReadyCalled = true
                        onReady.invoke()
                    }
                }
            }
            p.addListener(listener)
            // Dropping the pending probe stops it from reading a player that is about to be
            // released.
            onDispose {
                p.removeListener(listener)
                pendingProbe?.let { mainHandler.removeCallbacks(it) }
            }
        }
    }

    // Kept separate and keyed on both values, so the player is released and the temp file deleted
    // whenever either changes or the composable leaves.
    DisposableEffect(player, cacheFile) {
        onDispose {
            runCatching { player?.release() }
            cacheFile?.runCatching { delete() }
        }
    }

    // Runs a duration pass as soon as a player exists, with the MIME type passed as the reason.
    LaunchedEffect(player, durationMsValid) {
        val p = player ?: return@LaunchedEffect
        applyReportedDuration(p.duration, audioMime)
    }

    LaunchedEffect(playing, player) {
        val p = player ?: return@LaunchedEffect
        // The loop restarts whenever playing or the player changes, and it ends as soon as playing
        // turns false.
        while (isActive && playing) {
            val pos = p.currentPosition.coerceAtLeast(0L)
            // The position only ever grows here, so a restart relies on the reset to 0 in the
            // click handler.
            if (pos > playbackMs) playbackMs = pos
            // An unknown player duration is negative, so it is skipped.
            if (p.duration > 0L) applyReportedDuration(p.duration, "progress")
            // Backs up the listener's end detection in case the ended state is seen here first.
            if (p.playbackState == Player.STATE_ENDED) {
                reachedEnd = true
                playing = false
            }
            delay(120)
        }
    }

    // The label shows elapsed time while playing and the total otherwise, e.g. 75,400 ms gives 75
    // s, which becomes "1:15".
    val durLabel = remember(playing, playbackMs, fetchedDurationMs) {
        val timeMs = if (playing) playbackMs else fetchedDurationMs
        if (timeMs <= 0L) "0:00" else {
            val sec = (timeMs / 1000L)
            val m = (sec / 60L)
            val ss = sec % 60L
            String.format(Locale.getDefault(), "%d:%02d", m, ss)
        }
    }

    Row(
        modifier = modifier.padding(vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        val p = player
        // With non-empty bytes, this is true whenever a player exists.
        val canPlay = p != null && (prepareErr || fetchedDurationMs > 0L || bytes.isNotEmpty())
        IconButton(
            onClick = {
                if (p != null) {
                    if (playing) {
                        p.pause()
                        playRequested = false
                        playing = false
                    } else {
                        // After the end, playback restarts from 0 and the progress is cleared.
                        if (reachedEnd) {
                            reachedEnd = false
                            p.seekTo(0)
                            playbackMs = 0L
                        }
                        if (p.playbackState == Player.STATE_READY) {
                            p.play()
                        } else {
                            // A player left idle by a failed preparation is prepared again.
                            if (p.playbackState == Player.STATE_IDLE) p.prepare()
                            playRequested = true
                        }
                        // Set at once, even while waiting for ready, so the icon switches to pause
                        // and the polling loop starts.
                        playing = true
                    }
                }
            },
            enabled = canPlay,
            modifier = Modifier.size(36.dp),
        ) {
            Text(
                text = if (playing) "\u23F8" else "\u25B6",
                color = if (p != null) MatrixColors.green else MatrixColors.dim,
                fontSize = 16.sp,
            )
        }
        Text(
            text = durLabel,
            modifier = Modifier.padding(start = 4.dp),
            color = MatrixColors.white,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = zionFont(),
        )
    }
}

/**
 * Maps the MIME type to a container type, then builds a prepared ExoPlayer over the file that
 * prefers extension renderers, falls back to other decoders and allows constant-bitrate seeking.
 * It does not start playback, and the caller must release the player.
 */
fun createVoicePlayer(context: Context, mimeType: String, file: File): ExoPlayer {
    val baseMime = mimeType.substringBefore(';').trim().lowercase()
    val fullMime = mimeType.trim().lowercase()
    val playerMime = when {
        baseMime.contains("wav") || baseMime.contains("wave") -> "audio/wav"
        baseMime == "audio/webm" || fullMime.startsWith("audio/webm") -> "audio/webm"
        // Opus without WebM is treated as Ogg, e.g. "audio/opus" becomes "audio/ogg".
        baseMime.contains("ogg") || (baseMime.contains("opus") && !baseMime.contains("webm")) -> "audio/ogg"
        baseMime.contains("mp4") || baseMime.contains("m4a") || baseMime.contains("aac") -> "audio/mp4"
        baseMime.contains("mpeg") || baseMime == "audio/mp3" -> "audio/mpeg"
        // Unrecognised base types are passed through unchanged, and only a blank type falls back
        // to WebM.
        baseMime.isNotBlank() -> baseMime
        else -> "audio/webm"
    }
    val renderersFactory = DefaultRenderersFactory(context.applicationContext)
        .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
        .setEnableDecoderFallback(true)
    // Constant-bitrate seeking lets streams without a seek index still be seeked by estimated byte
    // offset.
    val extractorsFactory = DefaultExtractorsFactory().setConstantBitrateSeekingEnabled(true)
    val mediaItem = MediaItem.Builder()
        .setUri(Uri.fromFile(file))
        .setMimeType(playerMime)
        .build()
    val mediaSource = ProgressiveMediaSource.Factory(
        DefaultDataSource.Factory(context.applicationContext),
        extractorsFactory,
    ).createMediaSource(mediaItem)
    val player = ExoPlayer.Builder(context.applicationContext, renderersFactory).build()
    player.setMediaSource(mediaSource)
    player.prepare()
    // Preparing does not start audio, and playback begins only from the button's play call.
    player.playWhenReady = false
    return player
}
