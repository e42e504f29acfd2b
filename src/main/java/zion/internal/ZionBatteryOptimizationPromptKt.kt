/*
 * Walks the user through a bottom-sheet prompt about battery optimization and autostart, using
 * three remembered states (shouldPrompt, flowPhase, hasRealDevice) that the sheet and its button
 * handlers share. A launched effect passes the context, shouldPrompt and flowPhase to
 * ZionTaskContinuation, and nothing is shown until shouldPrompt is true. On each recomposition the
 * step is chosen from flowPhase and the current PowerManager exemption, and the title, body and
 * button labels follow from it. The primary button builds a BatteryOptimizationToggle from the
 * state and invokes it, and the secondary button hands the same state to
 * flowIsAutostartOrNonBattery.
 */
package zion.internal

import android.content.Context
import android.os.PowerManager
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

@Composable
fun ZionBatteryOptimizationPrompt() {
    val context = LocalContext.current
    var shouldPrompt = remember { mutableStateOf(false) }
    var flowPhase = remember { mutableIntStateOf(0) }
    val hasRealDevice = remember { mutableStateOf(false) }
    // The Unit key runs this once per entry into composition, not on every recomposition.
    LaunchedEffect(Unit) {
        (ZionTaskContinuation(context, shouldPrompt, flowPhase, null, 5) as suspend (Any?) -> Any?)(this)
    }
    // This early return comes after the effect is launched, so the effect still starts while the
    // sheet is hidden.
    if (!shouldPrompt.value) return
    // The battery step is shown only in the first phase and while the app is still optimized
    val showBatteryStep = flowPhase.intValue == 0 &&
        !(context.getSystemService(Context.POWER_SERVICE) as PowerManager)
            .isIgnoringBatteryOptimizations(context.packageName)
    val skipToAutostart = !showBatteryStep
    val palette = zionColors()
    val title = if (showBatteryStep) {
        "Ottimizzazione batteria"
    } else {
        "Avvio automatico (${Decoder2.deviceBrandName()})"
    }
    val subtitle = if (showBatteryStep) {
        "Per ricevere messaggi con app chiusa dal multitasking, escludi ZION dalle ottimizzazioni energetiche."
    } else {
        // On the autostart step, hasRealDevice selects the text: when true it asks the user to
        // confirm with «Ho abilitato», otherwise it explains why messages are lost without the
        // whitelist.
        if (hasRealDevice.value) {
          "Dopo aver abilitato ZION in Avvio automatico / Esecuzione in background, tocca «Ho abilitato».\n\n${Decoder2.autostartInstructions()}"
        } else {
            "Su ${Decoder2.deviceBrandName()} i Data Message FCM vengono eliminati dal sistema se ZION non è in whitelist Avvio automatico.\n\n${Decoder2.autostartInstructions()}"
        }
    }
    val primaryText = if (showBatteryStep) {
        "Escludi da ottimizzazione"
    } else {
        if (hasRealDevice.value) "Ho abilitato" else "Apri avvio automatico"
    }
    // For example, the battery step with needsAutostartSetup true gives "Avanti", and the
    // autostart step with hasRealDevice false gives "Più tardi". Every other case, such as the
    // battery step without autostart setup, gives "Riapri impostazioni".
    val secondaryText = if (showBatteryStep && Decoder2.needsAutostartSetup()) {
        "Avanti"
    } else if (!showBatteryStep && !hasRealDevice.value) {
        "Più tardi"
    } else {
        "Riapri impostazioni"
    }
    // The dismiss callback does nothing, so the sheet stays up for as long as shouldPrompt is
    // true.
    ZionBottomSheet({}) {
        ZionSheetHeader(title, tint = palette.accent)
        Spacer(Modifier.height(12.dp))
        ZionSheetBody(subtitle)
        Spacer(Modifier.height(20.dp))
        ZionSheetPrimaryButton(primaryText, {
            BatteryOptimizationToggle(
                showBatteryStep,
                context,
                flowPhase,
                hasRealDevice,
                shouldPrompt
            ).invoke()
        }, palette.accent)
        Spacer(Modifier.height(12.dp))
        ZionSheetCancelButton({
            flowIsAutostartOrNonBattery(
                showBatteryStep,
                context,
                skipToAutostart,
                flowPhase,
                hasRealDevice,
                shouldPrompt
            )
        }, secondaryText)
    }
}
