/*
 * Gives CameraX a camera device surface manager through the generic Provider interface. Each call
 * builds the provider from a fresh Camera2 default configuration, so no provider state is kept
 * between calls.
 */
package zion.internal;

import android.content.Context;

import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.InitializationException;
import androidx.camera.core.impl.CameraDeviceSurfaceManager;

import java.util.Set;

public final class CameraSurfaceManagerProvider implements CameraDeviceSurfaceManager.Provider {

    @Override
    public final CameraDeviceSurfaceManager newInstance(Context context, Object obj, Set set) throws InitializationException {
        // Delegates construction to Camera2Config's own provider. An InitializationException from it passes
        // straight through.
        return Camera2Config.defaultConfig().getDeviceSurfaceManagerProvider(null).newInstance(context, obj, set);
    }
}
