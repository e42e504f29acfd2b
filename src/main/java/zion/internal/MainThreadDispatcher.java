package zion.internal;

import android.os.Looper;

public final class MainThreadDispatcher {
    public static final CompleteAction defaultCallback = new CompleteAction(0);
    /**
     * volatile, so the unlocked read in getInstance sees only a fully built instance.
     */
    public static volatile MainThreadDispatcher instance;
    public final HandlerThreadHelper mainLooperHolder = new HandlerThreadHelper();

    /**
     * The fast path skips the lock; creation happens under the class lock, so only one instance is
     * ever made.
     */
    public static MainThreadDispatcher getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (MainThreadDispatcher.class) {
            if (instance == null) {
                instance = new MainThreadDispatcher();
            }
        }
        return instance;
    }

    public final boolean isMainThread() {
        return this.mainLooperHolder.isMainThread();
    }

    public final void postToMainThread(Runnable runnable) {
        // The main-looper handler is made lazily and once, under the holder's lock, so posting
        // works from any thread.
        if (this.mainLooperHolder.mainHandler == null) {
            synchronized (this.mainLooperHolder.lock) {
                if (this.mainLooperHolder.mainHandler == null) {
                    HandlerThreadHelper handlerThreadHelper = this.mainLooperHolder;
                    handlerThreadHelper.mainHandler = HandlerThreadHelper.createAsync(Looper.getMainLooper());
                }
            }
        }
        this.mainLooperHolder.mainHandler.post(runnable);
    }
}
