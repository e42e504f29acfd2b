package zion.internal;

import android.content.Context;
import android.content.ContextWrapper;

public abstract class ResourceCheckingContextWrapper extends ContextWrapper {
    public static final Object placeholder = null;

    protected ResourceCheckingContextWrapper() {
        // Starts with no base context, so delegated calls need one attached first.
        super(null);
    }

    public static void checkResources(Context context) {
        // Resources that are already ThemedResources need nothing further.
        if (context.getResources() instanceof ThemedResources) {
            return;
        }
        context.getResources();
        // Reading the field makes sure ResourceIds is initialised
        int id = ResourceIds.ID;
    }
}
