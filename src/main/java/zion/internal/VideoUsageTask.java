package zion.internal;

import androidx.camera.camera2.internal.VideoUsageControl;

/**
 * kind 0 calls a, kind 1 calls b, and any other value calls c, each on the given control.
 */
public final class VideoUsageTask implements Runnable {
    public final int kind;
    public final VideoUsageControl control;

    public VideoUsageTask(VideoUsageControl videoUsageControl, int i) {
        this.kind = i;
        this.control = videoUsageControl;
    }

    @Override
    public final void run() {
        int i = this.kind;
        VideoUsageControl videoUsageControl = this.control;
        switch (i) {
            case 0:
                VideoUsageControl.a(videoUsageControl);
                return;
            case 1:
                VideoUsageControl.b(videoUsageControl);
                return;
            default:
                VideoUsageControl.c(videoUsageControl);
                return;
        }
    }
}
