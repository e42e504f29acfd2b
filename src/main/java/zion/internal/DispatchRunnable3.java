package zion.internal;

import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.compose.ui.platform.AndroidComposeView;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

/**
 * One Runnable type, where kind selects the action. Kinds 0 to 5 call library statics. Kind 6,
 * kind 7 and any other value all run the pending security action.
 */
public final class DispatchRunnable3 implements Runnable {
    public final int kind;

    public DispatchRunnable3(int i) {
        this.kind = i;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AlarmManagerSchedulerBroadcastReceiver.a();
                return;
            case 1:
                AndroidComposeView.Companion.a();
                return;
            case 2:
                Camera2CameraControlImpl.a();
                return;
            case 3:
                Camera2CameraControlImpl.b();
                return;
            case 4:
                DefaultSurfaceProcessor.h();
                return;
            case 5:
                DualSurfaceProcessor.b();
                return;
            case 6: {
                // Reading these static fields runs the class initialisation of AppInitializer2 and
                // AppServices before pendingAck is read.
                AliasSource aliasSource = AppInitializer2.scope;
                AppServices appServices = AppServices.INSTANCE;
                SecurityActionHandler securityActionHandler = AppServices.pendingAck;
                // A null pendingAck means nothing is pending, and run does nothing.
                if (securityActionHandler != null) {
                    securityActionHandler.invoke();
                }
                return;
            }
            case 7: {
                SecurityActionHandler securityActionHandler = AppServices.pendingAck;
                if (securityActionHandler != null) {
                    securityActionHandler.invoke();
                }
                return;
            }
            default: {
                AliasSource aliasSource = AppInitializer2.scope;
                AppServices appServices = AppServices.INSTANCE;
                SecurityActionHandler securityActionHandler = AppServices.pendingAck;
                if (securityActionHandler != null) {
                    securityActionHandler.invoke();
                }
                return;
            }
        }
    }
}
