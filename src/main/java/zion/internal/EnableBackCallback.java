package zion.internal;

import androidx.activity.OnBackPressedCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** SideEffect block of BackHandlerKt: gives the remembered back callback the current enabled flag. */
public final class EnableBackCallback implements Function0 {
    public final OnBackPressedCallback callback;
    public final boolean enabled;

    public EnableBackCallback(OnBackPressedCallback callback, boolean enabled) {
        this.callback = callback;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke() {
        this.callback.setEnabled(this.enabled);
        return Unit.INSTANCE;
    }
}
