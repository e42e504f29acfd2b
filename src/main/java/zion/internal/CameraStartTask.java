/*
 * Defers a camera start call into a Runnable. Both constructors store the same six values,
 * differing only in parameter order, and each fixes mode. run then forwards the stored values to
 * CameraX.c when mode is 0 and to CameraX.a otherwise, so the constructor used decides the target
 * call.
 */
package zion.internal;

import android.content.Context;

import androidx.camera.core.CameraX;

import java.util.concurrent.Executor;

public final class CameraStartTask implements Runnable {
    public final CameraStartCallback callback;
    public final Executor executor;
    public final Context context;
    public final long timeoutMs;
    public final int lensFacing;
    public final CameraX camera;
    /**
     * Set only by the constructors: 0 by the one taking the executor second, 1 by the one taking
     * the context second; run treats every non-zero value like 1.
     */
    public final int mode;

    public CameraStartTask(CameraX source, Context context, Executor executor, int lensFacing, CameraStartCallback callback, long timeoutMs) {
        this.mode = 1;
        this.camera = source;
        this.context = context;
        this.executor = executor;
        this.lensFacing = lensFacing;
        this.callback = callback;
        this.timeoutMs = timeoutMs;
    }

    public CameraStartTask(CameraX camera, Executor executor, long timeoutMs, int lensFacing, Context context, CameraStartCallback callback) {
        this.mode = 0;
        this.camera = camera;
        this.executor = executor;
        this.timeoutMs = timeoutMs;
        this.lensFacing = lensFacing;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                Context context = this.context;
                CameraStartCallback callback = this.callback;
                long timeoutMs = this.timeoutMs;
                CameraX.c(this.camera, context, this.executor, this.lensFacing, callback, timeoutMs);
                break;
            }
            default: {
                CameraStartCallback callback = this.callback;
                long timeoutMs = this.timeoutMs;
                CameraX.a(this.camera, this.context, this.executor, this.lensFacing, callback, timeoutMs);
                return;
            }
        }
    }
}
