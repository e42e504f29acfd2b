package zion.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** Base of a local Binder stub that is its own interface, as AIDL stubs are. */
public abstract class InvalidationServiceStubBase extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }
}
