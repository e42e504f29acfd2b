package zion.internal;

import kotlin.io.FilesKt;
import java.io.File;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.internal.DispatchedContinuationKt;

/**
 * Abstract base of BaseNode; its static helpers come with the packages that call them.
 */
public abstract class FileBytes {

    /**
     * Resumes a continuation with a Result value, dispatching it if needed and honouring its cancellation.
     */
    public static void resumeCancellableWith(Object result, Continuation continuation) {
        DispatchedContinuationKt.resumeCancellableWith(continuation, result);
    }

    /**
     * Resumes a continuation with a Result value.
     */
    public static void resumeWith(Object result, Continuation continuation) {
        continuation.resumeWith(result);
    }

    /** The whole content of the file. */
    public static byte[] readBytes(File file) {
        return FilesKt.readBytes(file);
    }

    /** Replaces the file's content with the bytes, creating the file when needed. */
    public static void writeBytes(File file, byte[] bytes) {
        FilesKt.writeBytes(file, bytes);
    }
}
