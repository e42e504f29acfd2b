package zion.internal;

import androidx.annotation.Nullable;

import kotlin.Result;

/**
 * Reads the exception out of an unboxed Result value.
 */
public final class ResultExtractor {
    private ResultExtractor() {
    }

    /**
     * Returns the exception of a failed Result value, or null for a success value.
     */
    @Nullable
    public static Throwable exceptionOrNull(Object result) {
        if (result instanceof Result.Failure) {
            return ((Result.Failure) result).exception;
        }
        return null;
    }

    /**
     * Same as exceptionOrNull.
     */
    @Nullable
    public static Throwable exceptionOf(Object result) {
        return exceptionOrNull(result);
    }
}
