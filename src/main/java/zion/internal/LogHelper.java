package zion.internal;

import android.util.Log;

/** Warning log for the media parsers. */
public final class LogHelper {
    private static final String TAG = "ZionMedia";

    private LogHelper() {
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }
}
