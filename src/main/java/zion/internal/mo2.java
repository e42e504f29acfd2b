package zion.internal;

import android.view.WindowInsets;
import android.view.WindowInsetsController;

import java.util.concurrent.atomic.AtomicBoolean;

/** Records whether the IME insets are controllable when the controller reports them. */
public final class mo2 implements WindowInsetsController.OnControllableInsetsChangedListener {
    public final AtomicBoolean imeControllable;

    public mo2(AtomicBoolean imeControllable) {
        this.imeControllable = imeControllable;
    }

    @Override
    public void onControllableInsetsChanged(WindowInsetsController controller, int typeMask) {
        imeControllable.set((typeMask & WindowInsets.Type.ime()) != 0);
    }
}
