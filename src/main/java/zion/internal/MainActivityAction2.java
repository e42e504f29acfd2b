/*
 * Defers one of two MainActivity lambda bodies until invoke is called. Kind 0 runs the
 * hideEntitlementPrompt lambda and any other kind runs the handleLicenseRequest lambda. Each
 * receives the activity and both MutableStates in constructor order.
 */
package zion.internal;

import androidx.compose.runtime.MutableState;

import com.bravirel.app.MainActivity;
import kotlin.jvm.functions.Function0;

public final class MainActivityAction2 implements Function0 {
    public final int kind;
    public final MainActivity activity;
    public final MutableState state;
    public final MutableState secondState;

    public MainActivityAction2(MainActivity activity, MutableState state, MutableState secondState, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.state = state;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke() {
        // Only 0 is matched explicitly, so every other kind value falls to the license-request
        // path.
        switch (this.kind) {
            case 0:
                return MainActivity.hideEntitlementPrompt$lambda$18$lambda$16$lambda$15$lambda$13(this.activity, this.state, this.secondState);
            default:
                return MainActivity.handleLicenseRequest$lambda$18$lambda$16$lambda$15$lambda$14(this.activity, this.state, this.secondState);
        }
    }
}
