package zion.internal

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * The battery prompt's second button. After the battery step it moves on to the autostart step
 * when the device needs one that was not confirmed yet; on the autostart step it opens the maker's
 * autostart settings again once they were opened; otherwise the prompt closes.
 */
fun flowIsAutostartOrNonBattery(
    batteryStep: Boolean,
    context: Context,
    autostartStep: Boolean,
    flowPhase: MutableIntState,
    opened: MutableState<Boolean>,
    visible: MutableState<Boolean>,
) {
    if (batteryStep && Decoder2.needsAutostartSetup() && !Decoder2.isAutostartAcknowledged(context)) {
        flowPhase.intValue = 1
        opened.value = false
    } else if (autostartStep && opened.value) {
        Decoder2.openAutostartSettings(context)
    } else {
        visible.value = false
    }
}
