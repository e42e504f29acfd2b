package zion.internal

import android.media.MediaRecorder
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.bravirel.app.R
import java.io.File

// The voice recorder as the chat input bar's mic, banners and gestures use it (VoiceRecordUi.kt, ChatInputBar.kt):
// the capture is AudioCapture's, its check finishRecording's, and the bytes it gives go to the bar's voice callbacks.

/** The record states the banners read. */
typealias VoiceRecordUiState = RecordingState

val VoiceRecorder.state: RecordingState get() = getState()
val VoiceRecorder.isRecording: Boolean get() = isRecording()
val VoiceRecorder.isActive: Boolean get() = isActive()

/** The checked capture waiting in the preview banner. */
val VoiceRecorder.previewBytes: MutableState<ByteArray?> get() = recordedBytes

/** The AAC bit rate the recorder writes; the voice bubble estimates a length from it. */
private const val VOICE_BIT_RATE = 64_000

/** Starts an AAC/MP4 capture from the microphone into the cache (the "audio/mp4" finishRecording checks); a recorder that fails to start is dropped. */
fun VoiceRecorder.start() {
    val capture = recorder
    capture.reset()
    val file = File(capture.context.cacheDir, "zion_voice_${System.currentTimeMillis()}.m4a")
    @Suppress("DEPRECATION")
    val mediaRecorder = MediaRecorder()
    capture.mediaRecorder = mediaRecorder
    capture.file = file
    try {
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        mediaRecorder.setAudioEncodingBitRate(VOICE_BIT_RATE)
        mediaRecorder.setOutputFile(file.absolutePath)
        mediaRecorder.prepare()
        mediaRecorder.start()
    } catch (e: Exception) {
        reset()
        return
    }
    capture.startedAt = System.currentTimeMillis()
    durationSeconds.intValue = 0
    setState(RecordingState.RECORDING)
}

/** Locks the recording: it goes on after the finger lifts and ends from the banner. */
fun VoiceRecorder.lock() = setState(RecordingState.LOCKED)

/** The banner's counter, in milliseconds. */
fun VoiceRecorder.tickDuration() {
    durationSeconds.intValue = recorder.durationMs().toInt()
}

/** Drops the recorder's capture when the bar leaves the composition. */
fun VoiceRecorder.release() = recorder.reset()

/** Cancels a recording or discards the preview: the capture is dropped and the kept bytes overwritten. */
fun VoiceRecorder.cancel() {
    ActionFunction(this, 1).invoke()
    ActionFunction(this, 0).invoke()
}

/** Takes the checked bytes out of the preview (cleared, back to IDLE), as the preview's send does. */
private fun VoiceRecorder.takePreview(): ByteArray? {
    val bytes = recordedBytes.value ?: return null
    recordedBytes.value = null
    mimeType.value = null
    setState(RecordingState.IDLE)
    return bytes
}

/** Ends the recording and gives its checked bytes to send at once; a capture that fails the check gives none. */
fun VoiceRecorder.stopRecording(): ByteArray? {
    finishRecording { }
    return takePreview()
}

/** Ends the recording into the preview banner, which sends or discards it: nothing is sent at once. */
fun VoiceRecorder.stopAndPreview(): ByteArray? {
    finishRecording { }
    return null
}

/** The recording banner's send: a locked recording is ended and its bytes sent. */
fun VoiceRecorder.stop(onSend: (ByteArray) -> Unit) {
    if (getState() == RecordingState.LOCKED) {
        stopRecording()?.let(onSend)
    }
}

/** The preview banner's send: the bytes leave the preview and go out with their estimated length. */
fun VoiceRecorder.sendPreview(onSend: (ByteArray, Long) -> Unit) {
    val bytes = takePreview() ?: return
    onSend(bytes, estimateVoiceDurationMs(bytes.size, 0L))
}

/** A length the player reported wins; else the length of [byteCount] bytes at the recorder's bit rate. */
fun estimateVoiceDurationMs(byteCount: Int, reportedMs: Long): Long =
    if (reportedMs > 0L) reportedMs else byteCount * 8_000L / VOICE_BIT_RATE

/** The voice banners' button labels. */
object VoiceBannerLabels {
    @Composable fun sendLabel(): String = stringResource(R.string.theme_send_button_label)
    @Composable fun cancelLabel(): String = stringResource(R.string.cancel)
    @Composable fun discardLabel(): String = stringResource(R.string.voice_preview_discard)
}
