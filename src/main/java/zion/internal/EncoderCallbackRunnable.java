/*
 * Defers one encoder state notification to whatever executor runs it: eventType 0 calls
 * onEncodeStop, 1 calls onEncodeStart, and any other value calls onEncodePaused.
 */
package zion.internal;

import androidx.camera.video.internal.encoder.EncoderCallback;

public final class EncoderCallbackRunnable implements Runnable {
    public final int eventType;
    public final EncoderCallback callback;

    public EncoderCallbackRunnable(EncoderCallback encoderCallback, int i) {
        this.eventType = i;
        this.callback = encoderCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.eventType) {
            case 0:
                this.callback.onEncodeStop();
                return;
            case 1:
                this.callback.onEncodeStart();
                return;
            // Handles every value other than 0 and 1, e.g. 2 or -1.
            default:
                this.callback.onEncodePaused();
                return;
        }
    }
}
