package zion.internal;

import android.util.Log;

/** Reports a failed WebPush key check; the caller then gives up and returns null. */
public final class KeyErrors {
    private KeyErrors() {}

    public static void fail(String message) {
        Log.w("ZionWebPush", message);
    }
}
