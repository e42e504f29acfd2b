/*
 * Turns a subscriber count into sharing commands for a shared flow. A count above zero emits START
 * and returns. Otherwise it emits STOP and then waits for Long.MAX_VALUE milliseconds before it
 * would emit the reset-cache command.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE")

package zion.internal

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingConfig

suspend fun SharingConfig<*>.collectSubscriptionTimeout(
    collector: FlowCollector<SharingCommand>,
    subscriptionCount: Int,
) {
    if (subscriptionCount > 0) {
        collector.emit(SharingCommand.START)
        return
    }
    delay(0L)
    collector.emit(SharingCommand.STOP)
    delay(Long.MAX_VALUE)
    collector.emit(SharingCommand.STOP_AND_RESET_REPLAY_CACHE)
}
