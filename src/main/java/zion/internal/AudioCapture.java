package zion.internal;

import android.content.Context;
import android.media.MediaRecorder;
import java.io.File;

/** The MediaRecorder of a voice recording in progress, with the file it writes to and the time it started. */
public final class AudioCapture {
    public final Context context;
    public MediaRecorder mediaRecorder;
    public File file;
    public long startedAt;

    public AudioCapture(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Milliseconds since recording started, 0 when nothing is recording. */
    public long durationMs() {
        long start = this.startedAt;
        if (start <= 0L) {
            return 0L;
        }
        return Math.max(0L, System.currentTimeMillis() - start);
    }

    /** Whole seconds since recording started. */
    public long elapsedSeconds() {
        return durationMs() / 1000L;
    }

    /** Drops a recording in progress: the recorder is released unsaved and its file deleted. */
    public void reset() {
        MediaRecorder recorder = this.mediaRecorder;
        this.mediaRecorder = null;
        if (recorder != null) {
            try {
                recorder.reset();
            } catch (Throwable ignored) {
                // A recorder that never started cannot be reset; it is released below anyway.
            }
            try {
                recorder.release();
            } catch (Throwable ignored) {
            }
        }
        File recorded = this.file;
        this.file = null;
        if (recorded != null) {
            recorded.delete();
        }
        this.startedAt = 0L;
    }
}
