package zion.internal;

import android.content.ComponentName;
import android.os.IBinder;

/**
 * Holds a connected component's name together with the binder it returned.
 */
public final class ServiceConnectionInfo {
    public final ComponentName component;
    public final IBinder binder;

    public ServiceConnectionInfo(ComponentName name, IBinder binder) {
        this.component = name;
        this.binder = binder;
    }
}
