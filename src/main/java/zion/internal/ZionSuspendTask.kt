/*
 * Suspend helpers that forward to flows, Compose state, a recorder, a sync client or a handler.
 * Several swallow every Throwable, so a failing reset, focus request or handler never reaches the
 * caller. countdown refreshes a State once per second until expiry, and recordTimer polls the
 * recorder every 100 ms.
 */
package zion.internal

import android.content.Context
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.focus.FocusRequester
import com.bravirel.app.pairing.ZionContact
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class ZionSuspendTask {

    suspend fun <T> collectFlow(
        builder: ChannelFlow<T>,
        scope: ProducerScope<T>
    ) {
        builder.collectTo(scope)
    }

    suspend fun <T> produceFlow(
        flow: ChannelFlowOperator<*, T>,
        collector: FlowCollector<T>
    ) {
        flow.flowCollect(collector)
    }

    suspend fun collectSnapshot(
        messageState: TextFieldState,
        viewModel: ChatViewModel
    ) {
        // onTyping is called each time the trimmed text changes, starting with its first value,
        // and the text itself is ignored.
        snapshotFlow { messageState.text.toString().trim() }.collect { typed ->
            viewModel.onTyping()
        }
    }

    suspend fun stopSwipe(
        scope: CoroutineScope,
        swipeState: SwipeToDismissBoxState
    ) {
        try {
            swipeState.reset()
        } catch (_: Throwable) {
        }
    }

    suspend fun requestFocusLater(
        scope: CoroutineScope,
        requester: FocusRequester
    ) {
        // The focus request waits 120 ms, and any failure from requestFocus is dropped.
        delay(120)
        try {
            requester.requestFocus()
        } catch (_: Throwable) {
        }
    }

    suspend fun countdown(
        expiresAtMs: Long?,
        secondsLeftState: MutableState<Long>
    ) {
        // With no expiry, the state is set to zero at once and no loop runs.
        if (expiresAtMs == null) {
            secondsLeftState.value = 0L
            return
        }

        while (true) {
            // Each pass refreshes the state from DurationFormatter.remainingMillis, so it tracks
            // that value until it drops to zero or below.
            val remaining = DurationFormatter.remainingMillis(expiresAtMs)
            secondsLeftState.value = remaining
            if (remaining <= 0L) {
                // Clamp expired countdowns to zero
                secondsLeftState.value = 0L
                break
            }
            delay(1_000)
        }
    }

    suspend fun <T> emitValue(
        value: T,
        collector: FlowCollector<T>
    ) {
        collector.emit(value)
    }

    suspend fun recordTimer(
        recorder: VoiceRecorder,
        currentOnRecordingFinished: State<ClickHandler>
    ) {
        val duration = recorder.durationSeconds

        // This returns at once unless a recording is already running.
        if (!recorder.isRecording()) return

        while (recorder.isRecording()) {
            // Reading the State on each pass means finishRecording gets the newest callback.
            val callback = currentOnRecordingFinished.value

            duration.intValue = recorder.recorder.elapsedSeconds().toInt()

            // Finish automatically once the recording limit is reached
            if (duration.intValue >= 120000L) {
                recorder.finishRecording(callback)
                break
            }

            delay(100)
        }
    }

    suspend fun refreshKey(
        context: Context,
        contact: ZionContact
    ) {
        PendingMessageSync.refreshContactKey(context, contact)
    }

    suspend fun fetchWithLock(
        repo: ZionSyncClient,
        maxWaitSec: Int?
    ): Any? {
        // The fetch runs inside TokenProvider.withLock, and whatever withLock yields is returned.
        return TokenProvider.withLock { repo.fetch(maxWaitSec) }
    }

    suspend fun deliverBlob(
        repo: ZionSyncClient
    ) {
        // Nothing runs when takeOnDeliverBlob yields null, and any Throwable from the handler is
        // dropped.
        val handler = repo.takeOnDeliverBlob()
        if (handler != null) {
            try {
                handler.invoke()
            } catch (_: Throwable) {
            }
        }
    }

    suspend fun invokeHandler(
        repo: ClickHandler
    ) {
        try {
            // Any Throwable from the handler is dropped, so the calling coroutine carries on.
            repo.invoke()
        } catch (_: Throwable) {
        }
    }
}
