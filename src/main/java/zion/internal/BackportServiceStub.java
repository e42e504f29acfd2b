package zion.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** Binder base for a local service interface: the binder is its own interface. */
public abstract class BackportServiceStub extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }
}
