package zion.internal;

import android.content.Context;

/** Helpers for the update download URL. */
public final class UrlSourceUtil {
    private UrlSourceUtil() {
    }

    /** A value for the download URL's "dt" parameter that differs on each call, so no cache serves an old APK. */
    public static String cacheBustNonce(Context context) {
        return Long.toString(System.currentTimeMillis(), 36);
    }
}
