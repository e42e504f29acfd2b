package zion.internal;

import android.util.Log;

/** Reports a failed WebPush decryption; the caller then gives up and returns null. */
public final class DecryptErrors {
    private DecryptErrors() {}

    public static void fail(String message) {
        Log.w("ZionWebPush", message);
    }
}
