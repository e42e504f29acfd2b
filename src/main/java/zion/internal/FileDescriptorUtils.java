/*
 * Thin wrappers over android.system.Os for lseek, close and dup on a raw FileDescriptor. seek
 * rethrows any failure unchecked, while close and dup declare ErrnoException.
 */
package zion.internal;

import android.system.ErrnoException;
import android.system.Os;

import java.io.FileDescriptor;

public abstract class FileDescriptorUtils {
    /**
     * Returns the new file offset; whence takes the Os SEEK_* constants.
     */
    public static long seek(FileDescriptor fileDescriptor, long offset, int whence) {
        try {
            return Os.lseek(fileDescriptor, offset, whence);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static void close(FileDescriptor fileDescriptor) throws ErrnoException {
        Os.close(fileDescriptor);
    }

    public static FileDescriptor dup(FileDescriptor fileDescriptor) throws ErrnoException {
        return Os.dup(fileDescriptor);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
