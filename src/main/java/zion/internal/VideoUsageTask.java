package zion.internal;

import androidx.camera.camera2.internal.VideoUsageControl;

/**
 * kind 0 increments the video usage, kind 1 decrements it, and any other value resets it, each on
 * the given control.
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
                videoUsageControl.incrementUsage();
                return;
            case 1:
                videoUsageControl.decrementUsage();
                return;
            default:
                videoUsageControl.resetDirectly();
                return;
        }
    }
}
