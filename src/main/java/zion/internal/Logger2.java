package zion.internal;

import android.util.Log;

/**
 * Static logging helpers, plus one that rejects an illegal argument.
 */
public final class Logger2 {
    private static final String TAG = "ZION_DEBUG";

    private Logger2() {
    }

    /**
     * Logs a warning with the caller's stack trace, for paths that should not be reached.
     */
    public static void log() {
        Log.w(TAG, "Unexpected call", new Throwable());
    }

    public static void log(String message) {
        Log.w(TAG, message);
    }

    public static void log(Throwable error) {
        Log.w(TAG, String.valueOf(error.getMessage()), error);
    }

    /**
     * Logs the message at error level and returns; it does not throw.
     */
    public static void error(Object message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    /**
     * Always throws IllegalArgumentException.
     */
    public static void fail() {
        throw new IllegalArgumentException();
    }

    /** A state machine reached a state it does not have: always throws IllegalStateException. */
    public static void reportInvalidState() {
        throw new IllegalStateException();
    }
}
