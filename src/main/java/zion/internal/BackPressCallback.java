/*
 * Forwards each back press to whatever Function0 the Compose State holds at that moment, so
 * changing the state changes the action without re-registering.
 */
package zion.internal;

import androidx.activity.OnBackPressedCallback;
import androidx.compose.runtime.State;
import kotlin.jvm.functions.Function0;

public final class BackPressCallback extends OnBackPressedCallback {
    public final State backAction;

    public BackPressCallback(boolean z, State state) {
        super(z);
        this.backAction = state;
    }

    @Override
    public final void handleOnBackPressed() {
        ((Function0) this.backAction.getValue()).invoke();
    }
}
