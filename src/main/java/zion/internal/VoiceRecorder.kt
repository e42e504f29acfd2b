/*
 * Holds Compose state for recording a voice clip and turns a finished capture into previewable
 * bytes. finishRecording stops and releases the capture's media recorder, then reads and deletes
 * its file and checks duration, size and format. On success it stores the bytes and MIME type and
 * moves to PREVIEW. Every failure returns to IDLE, and onError is called only when validation
 * fails.
 */
package zion.internal

import android.content.Context
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

class VoiceRecorder(context: Context) {
    val recorder = AudioCapture(context)
    val stateHolder = mutableStateOf(RecordingState.IDLE)
    val durationSeconds = mutableIntStateOf(0)
    val level = mutableIntStateOf(0)
    val retries = mutableIntStateOf(0)
    @JvmField val recordedBytes = mutableStateOf<ByteArray?>(null)
    @JvmField val mimeType = mutableStateOf<String?>(null)

    /**
     * Clears the state and counters but leaves recordedBytes and mimeType as they were.
     */
    fun reset() {
        recorder.reset()
        setState(RecordingState.IDLE)
        durationSeconds.intValue = 0
        level.intValue = 0
        retries.intValue = 0
    }

    fun finishRecording(onError: (String) -> Unit) {
        val recordedMediaRecorder = recorder.mediaRecorder
        val recordedFile = recorder.file
        val recordedVoice =
            if (recordedMediaRecorder != null && recordedFile != null) {
                val duration = recorder.durationMs()
                // Captures under 400 ms skip stop() and go straight to reset and release. Each
                // call is wrapped in runCatching, so a throw in one call does not prevent the
                // next.
                if (duration < 400L) {
                    recordedMediaRecorder.runCatching { reset() }
                    recordedMediaRecorder.runCatching { release() }
                } else {
                    recordedMediaRecorder.runCatching { stop() }
                    recordedMediaRecorder.runCatching { reset() }
                    recordedMediaRecorder.runCatching { release() }
                }
                // These fields are cleared in both branches, so after this the capture holds no
                // recorder, no file and a zero start time.
                recorder.mediaRecorder = null
                recorder.file = null
                recorder.startedAt = 0L
                // A missing or zero-length file gives no recording. Every path inside this branch
                // deletes the file, whether or not the read succeeded.
                if (recordedFile.exists() && recordedFile.length() > 0L) {
                    val bytes = runCatching { recordedFile.readBytes() }.getOrNull()
                    recordedFile.delete()
                    if (bytes == null) {
                        null
                    } else if (bytes.isNotEmpty()) {
                        AudioRecording(bytes = bytes, durationMs = duration)
                    } else {
                        // Overwrite the audio bytes before dropping them
                        bytes.fill(0)
                        bytes.fill(-1)
                        bytes.fill(0)
                        null
                    }
                } else {
                    recordedFile.delete()
                    null
                }
            } else {
                null
            }
        // Counters are zeroed before the result is checked, so they are cleared on success and on
        // failure alike.
        level.intValue = 0
        retries.intValue = 0
        durationSeconds.intValue = 0

        val voice = recordedVoice
        if (voice == null) {
            setState(RecordingState.IDLE)
            return
        }

        // Checks run in order and the first match wins. For example, a 500 ms clip of 6 MB reports
        // voice_too_short, not media_too_large. The byte limit, 5,242,880, equals 5 × 1024 × 1024.
        val validationError =
            when {
                voice.durationMs < 1_000L -> "voice_too_short"
                voice.durationMs > 120_000L -> "voice_too_long"
                voice.bytes.size > 5_242_880 -> "media_too_large"
                MediaUtils2.detectAudio("audio/mp4", voice.bytes) == null -> "media_sanitize_failed"
                else -> null
            }
        if (validationError != null) {
            // Overwrite the audio bytes before dropping them
            voice.bytes.fill(0)
            voice.bytes.fill(-1)
            voice.bytes.fill(0)
            setState(RecordingState.IDLE)
            onError(validationError)
            return
        }

        recordedBytes.value = voice.bytes
        mimeType.value = "audio/mp4"
        setState(RecordingState.PREVIEW)
    }

    fun getState(): RecordingState = stateHolder.value

    fun isRecording(): Boolean = getState() == RecordingState.RECORDING || getState() == RecordingState.LOCKED

    /**
     * PREVIEW counts as active only while recorded bytes are held.
     */
    fun isActive(): Boolean = isRecording() || (getState() == RecordingState.PREVIEW && recordedBytes.value != null)

    fun setState(state: RecordingState) {
        stateHolder.value = state
    }

}
