/*
 * Runnable that runs one deferred action chosen by kind and passes it the stored boolean. Kind 0
 * updates a player's skip-silence flag and raises event 23 when the value changes. Kind 1 hands
 * the flag to AudioStreamImpl.a. Any other kind hands it to Camera2CameraControl.c.
 */
package zion.internal;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.video.internal.audio.AudioStream;
import androidx.camera.video.internal.audio.AudioStreamImpl;

public final class DeferredCall implements Runnable {
    public final boolean flag;
    public final Object target;
    public final int kind;

    public DeferredCall(int i, Object target, boolean z) {
        this.kind = i;
        this.target = target;
        this.flag = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // For kind 0, the target must be an AudioSinkListener; the player is reached
                // through its callback's view.
                VideoSurfaceCallback videoSurfaceCallback = ((AudioSinkListener) this.target).callback;
                int apiLevel = PlatformInfo.apiLevel;
                boolean enabled = this.flag;
                PlayerImpl player = videoSurfaceCallback.view;
                // Notify listeners only when the skip-silence flag actually changes
                if (player.skipSilenceEnabled != enabled) {
                    player.skipSilenceEnabled = enabled;
                    player.listeners.sendEvent(23, new SkipSilenceEvent(enabled));
                }
                return;
            case 1:
                AudioStreamImpl.a((AudioStream.AudioStreamCallback) this.target, this.flag);
                return;
            default:
                Camera2CameraControl.c((Camera2CameraControl) this.target, this.flag);
                return;
        }
    }
}
