package zion.internal;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.lifecycle.LifecycleOwner;
import kotlin.jvm.functions.Function1;

/** DisposableEffect block that adds a back callback to a dispatcher for a lifecycle owner and removes it on dispose. */
public final class DispatcherCallbackRegistration implements Function1 {
    public final OnBackPressedDispatcher dispatcher;
    public final LifecycleOwner lifecycleOwner;
    public final OnBackPressedCallback callback;

    /** kind comes from the compiled lambda; there is one behaviour. */
    public DispatcherCallbackRegistration(OnBackPressedDispatcher dispatcher, LifecycleOwner lifecycleOwner, OnBackPressedCallback callback, int kind) {
        this.dispatcher = dispatcher;
        this.lifecycleOwner = lifecycleOwner;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object effectScope) {
        this.dispatcher.addCallback(this.lifecycleOwner, this.callback);
        final OnBackPressedCallback registered = this.callback;
        return (DisposableEffectResult) registered::remove;
    }
}
