package zion.internal;

import android.util.Log;
import java.util.concurrent.CancellationException;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import java.util.NoSuchElementException;

/**
 * Static helpers that throw or log an error message.
 */
public final class ErrorUtils {
    private static final String TAG = "ZION_DEBUG";

    private ErrorUtils() {
    }

    /**
     * Always throws IllegalStateException with the message, as Kotlin's error() does.
     */
    /** A coroutine scope over the context (kotlinx CoroutineScope(context)). */
    public static CoroutineScope createScope(CoroutineContext context) {
        return CoroutineScopeKt.CoroutineScope(context);
    }

    /** Cancels the scope's job and all its children. */
    public static void cancel(CoroutineScope scope, CancellationException cause) {
        CoroutineScopeKt.cancel(scope, cause);
    }

    public static void fail(Object message) {
        throw new IllegalStateException(String.valueOf(message));
    }

    /**
     * Always throws IllegalArgumentException with the message, as a failed require() does.
     */
    public static void report(Object message) {
        throw new IllegalArgumentException(String.valueOf(message));
    }

    /**
     * Logs the message at error level and returns.
     */
    public static void logError(String message) {
        Log.e(TAG, message);
    }

    /**
     * Logs the message at warning level and returns.
     */
    public static void warn(String message) {
        Log.w(TAG, message);
    }

    /**
     * Always throws IllegalArgumentException with the message, as a failed require() does.
     */
    public static void throwError(Object message) {
        throw new IllegalArgumentException(String.valueOf(message));
    }

    /**
     * Always throws NoSuchElementException, as a finished iterator's next() does.
     */
    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    /**
     * Always throws IllegalStateException with the message.
     */
    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    /**
     * Always throws IllegalStateException with the message, as Kotlin's error() does.
     */
    public static void reportError(String message) {
        throw new IllegalStateException(message);
    }
}
