package zion.internal;

import android.media.AudioTrack;
import android.os.Handler;

import androidx.camera.core.DynamicRange;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.work.Configuration;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkGenerationalId;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * kind selects the action: 0 releases an AudioTrack, 1 to 3 call camera helpers, and any other
 * kind calls Schedulers.b. The argument types must match the kind.
 */
public final class DispatchTask2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    public DispatchTask2(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.target = obj;
        this.arg1 = obj2;
        this.arg2 = obj3;
        this.arg3 = obj4;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        Object obj2 = this.arg1;
        switch (i) {
            case 0:
                AudioTrack audioTrack = (AudioTrack) obj;
                SecretBytes secretBytes = (SecretBytes) obj2;
                Handler handler = (Handler) this.arg2;
                ReleaseListener releaseListener = (ReleaseListener) this.arg3;
                // The finally block makes the notification and the reference-count decrement run
                // even if flush or release throws.
                try {
                    audioTrack.flush();
                    audioTrack.release();
                } finally {
                    // The listener is posted only when there is something to report and the
                    // handler's thread is still alive.
                    if (secretBytes != null && handler.getLooper().getThread().isAlive()) {
                        handler.post(new ReleaseTask(20, secretBytes, releaseListener));
                    }
                    synchronized (AudioTrackRegistry.lock) {
                        // The last release shuts down the shared executor and clears the field.
                        if (--AudioTrackRegistry.refCount == 0) {
                            AudioTrackRegistry.executor.shutdown();
                            AudioTrackRegistry.executor = null;
                        }
                    }
                }
                return;
            case 1:
                DefaultSurfaceProcessor.d((DefaultSurfaceProcessor) obj, (DynamicRange) obj2, (Map) this.arg2, (Consumer2) this.arg3);
                return;
            case 2:
                DualSurfaceProcessor.h((DualSurfaceProcessor) obj, (DynamicRange) obj2, (Map) this.arg2, (Consumer2) this.arg3);
                return;
            case 3:
                ImageCapture.e((ImageCapture) obj, (ImageCapture.OutputFileOptions) obj2, (Executor) this.arg2, (ImageCapture.OnImageSavedCallback) this.arg3);
                return;
            default:
                Schedulers.b((List) obj, (WorkGenerationalId) obj2, (Configuration) this.arg2, (WorkDatabase) this.arg3);
                return;
        }
    }
}
