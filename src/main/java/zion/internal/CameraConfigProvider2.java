package zion.internal;

import android.content.Context;

import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.impl.UseCaseConfigFactory;

/**
 * Builds the use-case config factory from Camera2Config for the given context on each call.
 */
public final class CameraConfigProvider2 implements UseCaseConfigFactory.Provider {
    @Override // androidx.camera.core.impl.UseCaseConfigFactory.Provider
    public final UseCaseConfigFactory newInstance(Context context) {
        return Camera2Config.a(context);
    }
}
