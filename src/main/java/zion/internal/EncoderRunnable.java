/*
 * Captures an EncoderImpl, a long timestamp and an action code, then on run() passes the encoder
 * and timestamp to one of two static EncoderImpl methods chosen by the code.
 */
package zion.internal;

import androidx.camera.video.internal.encoder.EncoderImpl;

public final class EncoderRunnable implements Runnable {

    public final int action;
    public final EncoderImpl encoder;
    public final long timestamp;

    public EncoderRunnable(EncoderImpl encoderImpl, long j, int i) {
        this.action = i;
        this.encoder = encoderImpl;
        this.timestamp = j;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        long j = this.timestamp;
        EncoderImpl encoderImpl = this.encoder;
        switch (i) {
            case 0:
                EncoderImpl.l(encoderImpl, j);
                break;
            // Only code 0 selects l. Every other value, including negatives, goes to e.
            default:
                EncoderImpl.e(encoderImpl, j);
                break;
        }
    }
}
