/*
 * Holds one BufferedAudioStream and an integer action code so that a single Runnable class can
 * later call one of four static BufferedAudioStream methods. The code is fixed at construction,
 * and run() reads it to pick the call, passing the stored stream as the only argument.
 */
package zion.internal;

import androidx.camera.video.internal.audio.BufferedAudioStream;

public final class AudioStreamRunnable implements Runnable {

    public final int action;
    public final BufferedAudioStream stream;

    public AudioStreamRunnable(BufferedAudioStream bufferedAudioStream, int i) {
        this.action = i;
        this.stream = bufferedAudioStream;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        BufferedAudioStream bufferedAudioStream = this.stream;
        // Codes 0, 1 and 2 select a, b and f. Any other value, including negatives, falls through
        // to c.
        switch (i) {
            case 0:
                BufferedAudioStream.a(bufferedAudioStream);
                break;
            case 1:
                BufferedAudioStream.b(bufferedAudioStream);
                break;
            case 2:
                BufferedAudioStream.f(bufferedAudioStream);
                break;
            default:
                BufferedAudioStream.c(bufferedAudioStream);
                break;
        }
    }
}
