/*
 * Abstract ContextWrapper base created with no base context. Its static checkResources reads a
 * context's resources and, unless they are VectorEnabledTintResources, reads them again and then
 * reads SdkVersion.value.
 */
package zion.internal;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.appcompat.widget.VectorEnabledTintResources;

public abstract class ResourceCheckingContextWrapper extends ContextWrapper {
    public static final Object placeholder = null;

    protected ResourceCheckingContextWrapper() {
        super(null);
    }

    public static void checkResources(Context context) {
        // The early return skips the SdkVersion read.
        if (context.getResources() instanceof VectorEnabledTintResources) {
            return;
        }
        context.getResources();
        // Reading the field makes sure SdkVersion is initialised
        int id = SdkVersion.value;
    }
}
