package zion.internal;

import android.os.Handler;

/**
 * A mutable pair; both fields start null until assigned.
 */
public final class HandlerHolder {
    public Handler handler;
    public HandlerCallback listener;
}
