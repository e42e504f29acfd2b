/*
 * Runs two repeating background-sync loops, one for each service type, plus a delayed one-shot
 * start of transport sync and a per-second chat grace countdown. Both loops wait once at the
 * start, then repeat while the coroutine is active. Each pass syncs only if the identity store
 * reports the service registered, and swallows any exception from that step. It then waits an
 * interval chosen from power-save mode and Tor state. The countdown pushes whole remaining seconds
 * to the view model until the deadline passes, then shows the zero text and reports completion.
 */
package zion.internal

import android.content.Context
import com.bravirel.app.R
import com.bravirel.app.messaging.ZionLibrePushService
import com.bravirel.app.messaging.ZionMessageService
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import zion.internal.EntitlementUtil as ClientSupport
import zion.internal.IdentityStore as UidHolder

/** Periodic background sync for [ZionLibrePushService]; same intervals as [messageServiceSyncLoop]. */
suspend fun pushServiceSyncLoop(service: ZionLibrePushService) {
    // The first pass runs at once when TorManager reports disabled and after 800 ms otherwise.
    delay(if (TorManager.isDisabled()) 0L else 800L)
    while (kotlinx.coroutines.currentCoroutineContext().isActive) {
        // A failing sync does not end the loop; after cancellation, the following delay throws and
        // the isActive check stops the loop.
        runCatching {
            if (UidHolder.getInstance(service).isRegistered()) {
                service.runBackgroundSync()
            }
        }
        // For example, power-save mode with Tor in use waits 120 s, while normal mode without Tor
        // waits 10 s.
        delay(when {
            ClientSupport.isPowerSaveMode() -> if (TorManager.isDisabled()) 60_000L else 120_000L
            else -> if (TorManager.isDisabled()) 10_000L else 15_000L
        })
    }
}

/** Waits [delayMs], then starts background sync work; failures are ignored. */
suspend fun startBackgroundSyncWork(context: Context, delayMs: Long) {
    delay(delayMs)
    runCatching {
        // The Job in this context makes the block a child of BackgroundSyncScope.job instead of
        // the caller, so cancelling that job cancels the transport start.
        withContext(BackgroundSyncScope.job + Dispatchers.Default) {
            ZionLibreTransport.startBackgroundSync(context)
        }
    }
}

suspend fun messageServiceSyncLoop(service: ZionMessageService) {
    // The start delay is 400 ms here and 800 ms in the push-service loop.
    delay(if (TorManager.isDisabled()) 0L else 400L)
    while (kotlinx.coroutines.currentCoroutineContext().isActive) {
        runCatching {
            if (UidHolder.getInstance(service).isRegistered()) {
                service.runBackgroundSync()
            }
        }
        delay(when {
            ClientSupport.isPowerSaveMode() -> if (TorManager.isDisabled()) 60_000L else 120_000L
            else -> if (TorManager.isDisabled()) 10_000L else 15_000L
        })
    }
}

suspend fun chatGraceCountdown(viewModel: ChatViewModel, deadlineMs: Long) {
    while (kotlinx.coroutines.currentCoroutineContext().isActive) {
        // For example, a deadline 2500 ms away sends 2, then about 1 and about 0 on later ticks,
        // because the division truncates before finishing.
        val rem = deadlineMs - System.currentTimeMillis()
        if (rem <= 0L) {
            viewModel.showGraceCountdown(viewModel.getLocalizedString(R.string.grace_countdown_zero))
            viewModel.onGraceCountdownFinished()
            break
        }
        viewModel.updateCountdown(rem / 1000L)
        delay(1000)
    }
}
