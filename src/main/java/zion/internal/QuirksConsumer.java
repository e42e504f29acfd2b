/*
 * Consumer whose kind selects the library helper that receives the argument: kinds 0 to 3 pass
 * QuirkSettings to the DeviceQuirks classes of the core, video, view and camera2 packages, and any
 * other kind passes a VideoSpec.Builder to Recorder.
 */
package zion.internal;

import androidx.camera.core.impl.QuirkSettings;
import androidx.camera.core.internal.compat.quirk.DeviceQuirks;
import androidx.camera.video.Recorder;
import androidx.camera.video.VideoSpec;

public final class QuirksConsumer implements w90 {
    public final int kind;

    public QuirksConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        // The argument's type must fit the kind, or the cast throws ClassCastException.
        switch (this.kind) {
            case 0: DeviceQuirks.a((QuirkSettings) obj); return;
            case 1: androidx.camera.video.internal.compat.quirk.DeviceQuirks.a((QuirkSettings) obj); return;
            case 2: androidx.camera.view.internal.compat.quirk.DeviceQuirks.a((QuirkSettings) obj); return;
            case 3: androidx.camera.camera2.internal.compat.quirk.DeviceQuirks.a((QuirkSettings) obj); return;
            default: Recorder.m((VideoSpec.Builder) obj); return;
        }
    }
}
