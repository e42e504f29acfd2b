/*
 * Builds the Compose pieces for recording voice messages: a mic button driven by press-and-slide
 * gestures, a banner shown during recording, a banner that previews finished audio, and a helper
 * that keeps one VoiceRecorder per composition. The mic button's pointer loop reads the recorder's
 * state. It starts a recording on press and then either finishes, locks or cancels it, depending
 * on where the finger goes. While the recorder reports it is recording, a coroutine calls
 * tickDuration every 250 ms, and the recording banner shows that counter as minutes and seconds.
 * Callbacks reach the gesture loop through State holders so that it always uses their latest
 * values.
 */
package zion.internal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import zion.internal.MatrixPalette as MatrixColors
import com.bravirel.app.R
import kotlinx.coroutines.delay

/** Anteprima del messaggio vocale prima dell'invio. */
@Composable
fun VoicePreviewBanner(
    audioData: ByteArray,
    onSend: () -> Unit,
    onDiscard: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The clip, translucent black background and padding are the same as in VoiceRecordingBanner,
    // so the two banners line up when one replaces the other.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 6.dp)
            .zionClip()
            .background(Color.Black.copy(alpha = 0.88f))
            .padding(horizontal = 12.dp, vertical = 10.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    text = stringResource(R.string.voice_preview_title),
                    color = MatrixColors.green,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = zionFont(),
                )
                // The recorded bytes are handed over as they are, and this banner does not check
                // them.
                ZionVoiceBubbleContent(audioData)
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                TextButton(onClick = onSend) { Text(VoiceBannerLabels.sendLabel()) }
                TextButton(onClick = onDiscard) { Text(VoiceBannerLabels.discardLabel()) }
            }
        }
    }
}

/** Stato letto dai gesti del microfono; le soglie sono in pixel (blocco verso l'alto, annullo verso sinistra). */
private class RecordGestureHandler(
    val recorderState: State<RecordingState>,
    val canLock: State<Boolean>,
    val onSlideCancel: State<() -> Unit>,
    val recorder: VoiceRecorder,
    val onFinish: State<(ByteArray) -> Unit>,
    val lockThresholdPx: Float,
    val cancelThresholdPx: Float,
)

/**
 * Runs for as long as the pointerInput block lives and handles one press at a time. A press starts
 * recording, and the same press ends with a release, an upward lock or a leftward cancel.
 */
private suspend fun PointerInputScope.gestureLoop(handler: RecordGestureHandler) {
    awaitPointerEventScope {
        while (true) {
            // Events with no pressed pointer, such as hover or release, are skipped until a finger
            // goes down.
            val downChange = awaitPointerEvent().changes.firstOrNull { it.pressed } ?: continue
            // A press is ignored unless the recorder is idle. After a lock, the still-held finger
            // and later presses do nothing here until the recorder returns to IDLE.
            if (handler.recorderState.value != RecordingState.IDLE) continue
            handler.recorder.start()
            // The position where the press started; every later offset is measured from here.
            val origin = downChange.position
            var slidOut = false
            while (true) {
                val event = awaitPointerEvent()
                val change = event.changes.first()
                val dx = change.position.x - origin.x
                // The y axis grows downward, so dy is positive when the finger moves up. dx is
                // negative when it moves left.
                val dy = origin.y - change.position.y
                when {
                    // The release branch is checked first, so a release always ends the press,
                    // even if the same event also crossed a threshold.
                    !change.pressed -> {
                        if (!slidOut) {
                            when (handler.recorderState.value) {
                                RecordingState.RECORDING -> {
                                    // onFinish is called only when the stop call returns non-null
                                    // bytes.
                                    handler.recorder.stopRecording()?.let(handler.onFinish.value)
                                }
                                RecordingState.LOCKED -> {
                                    // The branch is picked from the recorder state at the moment
                                    // of release, not from anything this loop tracked.
                                    handler.recorder.stopAndPreview()?.let(handler.onFinish.value)
                                }
                                else -> Unit
                            }
                        }
                        break
                    }
                    // Lock is checked before cancel, so an event past both thresholds locks.
                    // Example: at density 2.0, the lock threshold is 144 px and the cancel
                    // threshold is 192 px.
                    handler.canLock.value && dy > handler.lockThresholdPx -> {
                        slidOut = true
                        handler.recorder.lock()
                        break
                    }
                    // Cancelling calls the recorder first and then the caller's callback, which is
                    // read fresh through its State.
                    dx < -handler.cancelThresholdPx -> {
                        slidOut = true
                        handler.recorder.cancel()
                        handler.onSlideCancel.value()
                        break
                    }
                    else -> Unit
                }
                // Only events that break neither way are consumed, so other handlers cannot use
                // the drag while it is being tracked.
                change.consume()
            }
        }
    }
}

/** Pulsante microfono; i gesti sono attivi solo quando enabled è true. */
@Composable
fun VoiceRecordMicButton(
    recorder: VoiceRecorder,
    enabled: Boolean,
    canLock: Boolean,
    onSlideCancel: () -> Unit,
    onFinish: (ByteArray) -> Unit,
    modifier: Modifier = Modifier,
) {
    val density = LocalDensity.current
    // Thresholds are turned into pixels with the current density, because pointer positions are in
    // pixels.
    val lockThresholdPx = with(density) { 72.dp.toPx() }
    val cancelThresholdPx = with(density) { 96.dp.toPx() }

    // pointerInput is keyed on Unit, so its coroutine keeps running across recompositions. These
    // State holders let it see the newest lambdas and flags without restarting.
    val canLockState = rememberUpdatedState(canLock)
    val onFinishState = rememberUpdatedState(onFinish)
    val onSlideCancelState = rememberUpdatedState(onSlideCancel)
    // Holds the recorder state read during the latest composition. The gesture loop only sees a
    // change after this composable recomposes.
    val recordingState = rememberUpdatedState(recorder.state)
    val recording = recorder.isRecording

    // Keyed on recording: the effect restarts when the flag flips. The tick loop runs only while
    // it is true and is cancelled when the flag turns false or the button leaves composition.
    LaunchedEffect(recording) {
        if (!recording) return@LaunchedEffect
        while (true) {
            recorder.tickDuration()
            delay(250)
        }
    }

    Box(modifier
        .size(width = 56.dp, height = 52.dp)
        .then(
            if (enabled) Modifier
                .pointerInput(Unit) {
                    // lockThresholdPx, cancelThresholdPx and recorder are taken once, when this
                    // block starts. Later changes to them do not reach the running loop.
                    gestureLoop(
                        RecordGestureHandler(
                            recordingState,
                            canLockState,
                            onSlideCancelState,
                            recorder,
                            onFinishState,
                            lockThresholdPx,
                            cancelThresholdPx,
                        )
                    )
                }
            else Modifier
        ),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = if (recording) "🔴" else "🎤",
                color = if (recording) MatrixColors.green else MatrixColors.dim,
                fontSize = 18.sp,
                fontFamily = zionFont(),
            )
            Text(
                text = stringResource(R.string.chat_attach_voice),
                color = if (recording) MatrixColors.green else MatrixColors.dim,
                fontSize = 8.sp,
                fontFamily = zionFont(),
                letterSpacing = 0.5.sp,
            )
        }
    }
}

/** Banner durante la registrazione: durata trascorsa, annulla e, se bloccata, invia. */
@Composable
fun VoiceRecordingBanner(
    recorder: VoiceRecorder,
    onCancel: () -> Unit,
    onSend: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Locked means the finger was slid up, so recording goes on without a held press and must be
    // finished from this banner.
    val locked = recorder.state == RecordingState.LOCKED
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 6.dp)
            .zionClip()
            .background(Color.Black.copy(alpha = 0.88f))
            .padding(horizontal = 12.dp, vertical = 10.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    text = if (locked) stringResource(R.string.voice_record_locked)
                    else stringResource(R.string.voice_record_slide_up_lock),
                    color = MatrixColors.green,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = zionFont(),
                )
                // The counter holds milliseconds.
                val sec = (recorder.durationSeconds.intValue / 1000).coerceAtLeast(0)
                // Example: 125000 ms becomes sec = 125, shown as "2:05". coerceAtLeast keeps a
                // negative counter at "0:00".
                Text(
                    text = "%d:%02d".format(sec / 60, sec % 60),
                    color = MatrixColors.white,
                    fontSize = 14.sp,
                    fontFamily = zionFont(),
                )
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                TextButton(onClick = onCancel) { Text(VoiceBannerLabels.cancelLabel()) }
                // Send is offered only once the recording is locked. An unlocked recording ends
                // through the mic button's release.
                if (locked) {
                    TextButton(onClick = onSend) { Text(VoiceBannerLabels.sendLabel()) }
                }
            }
        }
    }
}

/**
 * Gives a composition one VoiceRecorder and releases it when the caller leaves composition.
 */
@Composable
fun rememberVoiceRecordController(): VoiceRecorder {
    val context = LocalContext.current
    // remember has no keys, so the same recorder is kept across recompositions. The application
    // context is passed rather than the context of the composition.
    val recorder = remember { VoiceRecorder(context.applicationContext) }
    // Keyed on the remembered recorder, so release runs once, when the effect is disposed.
    DisposableEffect(recorder) {
        onDispose { recorder.release() }
    }
    return recorder
}
