package zion.internal;

import android.util.Log;

/**
 * Static helpers the key serialization code uses to log a rejected value, or to fail on it.
 */
public final class CryptoLogger {
    private static final String TAG = "ZION_CRYPTO";

    private CryptoLogger() {
    }

    /**
     * Logs the message at error level and returns, so the caller goes on with its fallback value.
     */
    public static void logError(String message) {
        Log.e(TAG, message);
    }

    /**
     * Logs the message at error level and returns.
     */
    public static void error(String message) {
        Log.e(TAG, message);
    }

    /**
     * Always throws IllegalStateException with the message followed by the rejected value.
     */
    public static void fail(Object value, String message) {
        throw new IllegalStateException(message + value);
    }

    /**
     * Logs the message followed by the invalid value and returns.
     */
    public static void reportInvalid(Object value, String message) {
        Log.e(TAG, message + value);
    }

    /**
     * Logs the message followed by the unsupported value and returns.
     */
    public static void reportUnsupported(Object value, String message) {
        Log.e(TAG, message + value);
    }

    /**
     * Always throws NullPointerException with the message, as a rejected null value does.
     */
    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }

    /**
     * Always throws NullPointerException with the message, as a provider that returned null does.
     */
    public static void reportError(String message) {
        throw new NullPointerException(message);
    }

    /**
     * Logs a failure to build a template at error level, with its stack trace, and returns.
     */
    public static void log(Throwable error) {
        Log.e(TAG, "failed to build key template", error);
    }

    /**
     * Logs a failure to build predefined key parameters at error level, with its stack trace,
     * and returns.
     */
    public static void report(Throwable error) {
        Log.e(TAG, "failed to build predefined parameters", error);
    }
}
