package zion.internal;

import android.window.OnBackInvokedCallback;

/** Platform back callback that runs a Runnable when back is invoked; kind tags where it was made. */
public final class RunnableBackCallback implements OnBackInvokedCallback {
    public final Runnable runnable;
    public final int kind;

    public RunnableBackCallback(Runnable runnable, int kind) {
        this.runnable = runnable;
        this.kind = kind;
    }

    @Override
    public void onBackInvoked() {
        this.runnable.run();
    }
}
