package zion.internal;

import androidx.annotation.Nullable;

import kotlin.Result;

/**
 * Reads the exception out of an unboxed Result value.
 */
public final class ResultExtractor {
    /** The boxed result a coroutine body returns: a value, or a Result.Failure. */
    public final Object value;

    private ResultExtractor() {
        this.value = null;
    }

    public ResultExtractor(Object value) {
        this.value = value;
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

    /** A failed Result value (unboxed) holding exception. */
    public static Object failure(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }

    /**
     * Same as exceptionOrNull.
     */
    @Nullable
    public static Throwable exceptionOf(Object result) {
        return exceptionOrNull(result);
    }
}
