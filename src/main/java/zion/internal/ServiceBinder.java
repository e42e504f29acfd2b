package zion.internal;

import android.os.Binder;

/**
 * Abstract Binder base. defaultCode is always 0.
 */
public abstract class ServiceBinder extends Binder implements NotificationSideChannel {
    public static final int defaultCode;

    static {
        defaultCode = 0;
    }
}
