/*
 * Supplies camera configuration by handing each request, with its camera info and context, to
 * CameraConfigProvider.EMPTY and returning that provider's result.
 */
package zion.internal;

import android.content.Context;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.impl.CameraConfig;
import androidx.camera.core.impl.CameraConfigProvider;

public final class DefaultCameraConfigProvider implements CameraConfigProvider {
    @Override
    public final CameraConfig getConfig(CameraInfo info, Context context) {
        return CameraConfigProvider.EMPTY.getConfig(info, context);
    }
}
