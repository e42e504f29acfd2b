/*
 * Click handler for a two-step power setup dialog whose state lives in Compose state objects. When
 * requestIgnore is set, it asks the system to exempt the app from battery optimization, then
 * either moves the dialog to the autostart step or closes it. Otherwise the first tap opens the
 * autostart settings and the next tap records an acknowledgement in shared preferences and closes
 * the dialog.
 */
package zion.internal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BatteryOptimizationToggle implements Function0 {
    public final boolean requestIgnore;
    public final Context context;
    public final MutableIntState batteryStep;
    public final MutableState autostartState;
    public final MutableState dialogVisible;

    public BatteryOptimizationToggle(boolean requestIgnore, Context context, MutableIntState batteryStep, MutableState autostartState, MutableState dialogVisible) {
        this.requestIgnore = requestIgnore;
        this.context = context;
        this.batteryStep = batteryStep;
        this.autostartState = autostartState;
        this.dialogVisible = dialogVisible;
    }

    @Override // zion.internal.Function0
    public final Object invoke() {
        boolean requestIgnore = this.requestIgnore;
        Context context = this.context;
        MutableState autostartState = this.autostartState;
        MutableState dialogVisible = this.dialogVisible;
        // Battery step: each failure is swallowed, so the dialog state below is updated whether or
        // not any settings screen opened.
        if (requestIgnore) {
            Context applicationContext = context.getApplicationContext();
            try {
                Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                intent.setData(Uri.parse("package:" + applicationContext.getPackageName()));
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which the application context needs
                // in order to start an activity.
                intent.addFlags(268435456);
                applicationContext.startActivity(intent);
            } catch (Throwable unused) {
                // Fall back to the general battery optimization settings screen.
                try {
                    Intent intent2 = new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
                    intent2.addFlags(268435456);
                    applicationContext.startActivity(intent2);
                } catch (Throwable unused2) {
                }
            }
            // Advancing batteryStep to 1 moves the dialog to the autostart step, and resetting
            // autostartState to false means the next tap opens autostart settings before anything
            // is recorded.
            if (Decoder2.needsAutostartSetup() && !Decoder2.isAutostartAcknowledged(context)) {
                this.batteryStep.setIntValue(1);
                autostartState.setValue(Boolean.FALSE);
            } else {
                dialogVisible.setValue(Boolean.FALSE);
            }
        } else if (((Boolean) autostartState.getValue()).booleanValue()) {
            // The user opened autostart settings on an earlier tap, so this tap stores
            // autostart_ack in the zion_push_setup preferences, and the dialog is then closed.
            context.getApplicationContext().getSharedPreferences("zion_push_setup", 0).edit().putBoolean("autostart_ack", true).apply();
            dialogVisible.setValue(Boolean.FALSE);
        } else {
            // The first tap opens the settings and flips the state, so the next tap takes the
            // acknowledgement branch above.
            Decoder2.openAutostartSettings(context);
            autostartState.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
