/*
 * Wraps one of two static MainActivity actions as a Function0, selected by kind and run against
 * the stored activity when invoked.
 */
package zion.internal;

import com.bravirel.app.MainActivity;
import kotlin.jvm.functions.Function0;

public final class MainActivityAction implements Function0 {
    public final int kind;
    public final MainActivity activity;

    public MainActivityAction(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                return MainActivity.handleUpdateAction(mainActivity);
            // Every kind other than 0 runs checkForUpdates.
            default:
                return MainActivity.checkForUpdates(mainActivity);
        }
    }
}
