/*
 * Runs one of four background polling loops on a ChatViewModel, chosen by variant, each repeating
 * until its coroutine scope is no longer active or it returns early. Variant 0 checks every second
 * whether pairing state should be reset after 30 seconds. Variant 1 refreshes entitlement state on
 * a schedule that depends on the warning level. Variant 2 refreshes peers every second or every 15
 * seconds, depending on the current screen and the items returned by getContacts. Any other
 * variant retries every minute until sending is neither blocked nor grace-hidden, then ends. Since
 * delay is cancellable, cancelling the scope also stops a loop that is waiting.
 */
package zion.internal

import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class ChatPollingLoop(
    val service: ChatViewModel,
    val variant: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (variant) {
            0 -> {
                // The delay comes before the checks, so the first check runs one second after
                // start. All conditions must hold: both enabled flags are set, getCanSync is
                // false, and AppConfig.enabled is on.
                while (scope.isActive) {
                    delay(1000L)
                    if (service.isEnabled()) {
                        if (service.isEnabled2()) {
                            if (!service.getCanSync() && AppConfig.enabled) {
                                val locked = AppLockState.locked
                                if (AppConfig.enabled) {
                                    val lastTimestamp = AppLockState.lastTimestamp
                                    // For example, if AppLockState.lastTimestamp is 10,000 ms old,
                                    // polling continues; once it reaches 30,000 ms,
                                    // resetPairingState runs and the loop returns for good.
                                    if (System.currentTimeMillis() - lastTimestamp >= 30_000L) {
                                        service.resetPairingState()
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
            1 -> {
                while (scope.isActive) {
                    // The state is updated before the warning is read, so the delay uses the fresh
                    // level. A null warning falls into the hourly case.
                    service.updateEntitlementState()
                    val value = service.entitlementWarning.value
                    val validationStatus = value?.level
                    // Poll every minute while the warning is urgent, otherwise hourly
                    val delayMs = when (validationStatus) {
                        WarningLevel.URGENT -> 60_000L
                        else -> 3_600_000L
                    }
                    delay(delayMs)
                }
            }
            2 -> {
                while (scope.isActive) {
                    // Fast polling applies only on the CHAT screen. Any other screen uses the
                    // 15-second interval without scanning items.
                    val m = if (service.getScreen() == LaunchState.CHAT) {
                        var fastPoll = false
                        for (chatMessage in service.getContacts()) {
                            val isOutgoing = chatMessage.isOutgoing()
                            // An outgoing item counts when its peer, after trimming and
                            // lowercasing, starts with "group:" and it has a duration above zero.
                            // A null or non-positive duration does not count.
                            val isGroup = if (isOutgoing) {
                                val peerId = chatMessage.getPeer()
                                val lowerCase = peerId.trim()
                                    .lowercase(Locale.ROOT)
                                val isGroupPeer = lowerCase.startsWith("group:")
                                if (isGroupPeer) {
                                    val durationSeconds = chatMessage.getDurationSeconds()
                                    if (durationSeconds == null ||
                                        durationSeconds.toLong() <= 0L
                                    ) {
                                        false
                                    } else {
                                        true
                                    }
                                } else {
                                    false
                                }
                            } else {
                                false
                            }
                            val isIncomingGroup =
                                if (!chatMessage.isOutgoing()) {
                                    val peerId = chatMessage.getPeer()
                                    val lowerCase = peerId.trim()
                                        .lowercase(Locale.ROOT)
                                    val isGroupPeer = lowerCase.startsWith("group:")
                                    // An incoming group item counts only when
                                    // GroupChecker.isPending reports it as pending.
                                    isGroupPeer && GroupChecker.isPending(chatMessage)
                                } else {
                                    false
                                }
                            // An incoming item of any peer counts when its duration is above zero,
                            // or, failing that, when hasTimer is true.
                            val hasTimer = if (!chatMessage.isOutgoing()) {
                                val durationSeconds = chatMessage.getDurationSeconds()
                                if (durationSeconds == null ||
                                    durationSeconds.toLong() <= 0L
                                ) {
                                    if (!chatMessage.hasTimer()) {
                                        false
                                    } else {
                                        true
                                    }
                                } else {
                                    true
                                }
                            } else {
                                false
                            }
                            val shouldFastPoll = if (hasTimer) {
                                true
                            } else {
                                isGroup ||
                                    isIncomingGroup
                            }
                            // The first matching item is enough, so the scan stops there. For
                            // example, an incoming item with durationSeconds 30 sets hasTimer and
                            // gives a 1000 ms delay.
                            if (shouldFastPoll) {
                                fastPoll = true
                                break
                            }
                        }
                        if (fastPoll) 1000L else 15_000L
                    } else {
                        15_000L
                    }
                    delay(m)
                    // Peers are refreshed after the wait, so the first refresh comes one full
                    // interval after start.
                    service.refreshPeers()
                }
            }
            else -> {
                while (scope.isActive) {
                    delay(60_000L)
                    // setSubscribed(true) runs only while sending is neither blocked nor
                    // grace-hidden. The same test is repeated after updateSearchResult, and the
                    // loop ends only if it still holds; otherwise it retries a minute later.
                    if (!service.isSendBlocked() && !service.isGraceHidden()) {
                        service.setSubscribed(true)
                    }
                    ChatViewModel.updateSearchResult(service)
                    if (!service.isSendBlocked() && !service.isGraceHidden()) {
                        return
                    }
                }
            }
        }
    }
}
