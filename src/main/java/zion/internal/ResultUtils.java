package zion.internal;

import java.io.Closeable;

import kotlin.ResultKt;
import kotlin.io.CloseableKt;

/**
 * Static Result and resource helpers that hand on to the Kotlin runtime.
 */
public final class ResultUtils {
    private ResultUtils() {
    }

    /**
     * Rethrows the exception when result is a failed Result value; any other value is ignored.
     */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /**
     * Closes closeable (null is ignored). A close failure is added to cause as suppressed, or
     * thrown when cause is null.
     */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
