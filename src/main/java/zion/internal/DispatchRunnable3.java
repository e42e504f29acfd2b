package zion.internal;

import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.compose.ui.platform.AndroidComposeView;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

import kotlinx.coroutines.CoroutineScope;

/**
 * One Runnable type, where kind selects the action. Kinds 0 to 5 are library lambdas. Kind 6,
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
                // AlarmManagerSchedulerBroadcastReceiver's onReceive callback: an empty lambda.
                return;
            case 1:
                // AndroidComposeView's system-properties runnable walks the library's private view list;
                // the library registers and runs its own.
                throw new UnsupportedOperationException("AndroidComposeView system-properties runnable");
            case 2:
                // Camera2CameraControlImpl's addInteropConfig callback: an empty lambda.
                return;
            case 3:
                // Camera2CameraControlImpl's clearInteropConfig callback: an empty lambda.
                return;
            case 4:
                // DefaultSurfaceProcessor's executeSafely fallback: an empty lambda.
                return;
            case 5:
                // DualSurfaceProcessor's executeSafely fallback: an empty lambda.
                return;
            case 6: {
                // Reading these static fields runs the class initialisation of AppInitializer2 and
                // AppServices before pendingAck is read.
                CoroutineScope aliasSource = AppInitializer2.scope;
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
                CoroutineScope aliasSource = AppInitializer2.scope;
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
