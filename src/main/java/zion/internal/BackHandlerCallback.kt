package zion.internal

import androidx.activity.BackEventCompat
import androidx.activity.OnBackPressedCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

/** Back callback of [PredictiveBackHandlerKt]: hands the back gesture's events to [onBack] as a Flow, run in [scope]. */
class BackHandlerCallback(enabled: Boolean) : OnBackPressedCallback(enabled) {
    @JvmField var scope: CoroutineScope? = null
    @JvmField var onBack: (suspend (Flow<BackEventCompat>) -> Unit)? = null

    private var events: Channel<BackEventCompat>? = null
    private var job: Job? = null
    private var predictive = false
    private var active = false

    /** Disabling while no gesture runs cancels the handler still collecting an earlier gesture. */
    fun setIsEnabled(enabled: Boolean) {
        if (!enabled && !active && isEnabled) {
            cancelGesture()
        }
        isEnabled = enabled
    }

    override fun handleOnBackStarted(backEvent: BackEventCompat) {
        super.handleOnBackStarted(backEvent)
        cancelGesture()
        if (isEnabled) {
            startGesture(true)
        }
        active = true
    }

    override fun handleOnBackProgressed(backEvent: BackEventCompat) {
        super.handleOnBackProgressed(backEvent)
        events?.trySend(backEvent)
    }

    override fun handleOnBackPressed() {
        // A plain back press (no gesture started) replaces a handler left from an earlier plain press.
        if (events != null && !predictive) {
            cancelGesture()
            events = null
            job = null
        }
        if (events == null) {
            startGesture(false)
        }
        // Closing lets the handler finish its collection normally.
        events?.close()
        predictive = false
        active = false
    }

    override fun handleOnBackCancelled() {
        super.handleOnBackCancelled()
        cancelGesture()
        predictive = false
        active = false
    }

    private fun startGesture(isPredictive: Boolean) {
        val channel = Channel<BackEventCompat>(Channel.BUFFERED)
        val handler = onBack
        val launchScope = checkNotNull(scope) { "BackHandlerCallback has no scope" }
        events = channel
        predictive = isPredictive
        job = launchScope.launch {
            if (isEnabled && handler != null) {
                var completed = false
                handler(channel.consumeAsFlow().onCompletion { completed = true })
                check(completed) { "You must collect the progress flow" }
            }
        }
    }

    private fun cancelGesture() {
        events?.cancel(kotlinx.coroutines.CancellationException("onBack cancelled"))
        job?.cancel()
    }
}
