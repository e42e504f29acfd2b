package zion.internal;

import android.os.Binder;
import android.support.v4.app.INotificationSideChannel;

/**
 * Abstract Binder base. defaultCode is always 0.
 */
public abstract class ServiceBinder extends Binder implements INotificationSideChannel {
    public static final int defaultCode;

    static {
        defaultCode = 0;
    }
}
