/*
 * Adapts a CameraCharacteristicsCompat to the CameraCharacteristicsProvider interface by passing
 * each key lookup straight to the wrapped compat object. The index given at construction is stored
 * next to it but plays no part in the lookup.
 */
package zion.internal;

import android.hardware.camera2.CameraCharacteristics;

import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat;
import androidx.camera.camera2.internal.compat.workaround.CameraCharacteristicsProvider;

public final class CompatCharacteristicsProvider implements CameraCharacteristicsProvider {
    public final int index;
    public final CameraCharacteristicsCompat compat;

    /**
     * Both values are kept exactly as given, with no checks.
     */
    public CompatCharacteristicsProvider(CameraCharacteristicsCompat compat, int index) {
        this.index = index;
        this.compat = compat;
    }

    @Override
    public final Object get(CameraCharacteristics.Key key) {
        int i = this.index;
        return this.compat.get(key);
    }
}
