package zion.internal;

import java.util.Arrays;

import kotlin.coroutines.CoroutineContext;
import java.util.Iterator;
import kotlin.jvm.internal.ArrayIteratorKt;

/**
 * Static search and coroutine-context helpers.
 */
public final class LogUtils {
    private LogUtils() {
    }

    /**
     * Searches the first size keys, which must be sorted. A miss returns the complement of the
     * insertion point.
     */
    public static int binarySearch(int size, int key, int[] keys) {
        return Arrays.binarySearch(keys, 0, size, key);
    }

    public static int binarySearch(long[] keys, int size, long key) {
        return Arrays.binarySearch(keys, 0, size, key);
    }

    /**
     * Returns first + second; elements of second replace those of first with the same key.
     */
    public static CoroutineContext combine(CoroutineContext first, CoroutineContext second) {
        return first.plus(second);
    }

    /** Marks a removed slot in a sparse array; compared by identity. */
    public static final Object DELETED = new Object();

    /**
     * True for the AssertionError some Android releases throw from socket calls when getsockname
     * fails; callers turn it into an IOException.
     */
    public static boolean isAssertionFromNetwork(AssertionError error) {
        return okio.Okio.isAndroidGetsocknameError(error);
    }

    /** Shared zero-length long array. */
    public static final long[] EMPTY_LONGS = new long[0];

    /** Shared zero-length object array. */
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    /** Iterator over the elements of array in index order. */
    public static Iterator arrayIterator(Object[] array) {
        return ArrayIteratorKt.iterator(array);
    }

    /** Logs a debug line through the app's debug log (MediaPushHelper.logDebug). */
    public static void debug(String message) {
        MediaPushHelper.logDebug(message);
    }

    /** Logs a warning with its throwable through media3's log (tag "LoadTask"). */
    public static void warn(String message, Throwable throwable) {
        androidx.media3.common.util.Log.w("LoadTask", message, throwable);
    }

    /** media3 file type (FileTypes: 0 AC3 ... 21 AVIF) guessed from the URI's extension, -1 if unknown. */
    public static int inferFileTypeFromUri(android.net.Uri uri) {
        return androidx.media3.common.FileTypes.inferFileTypeFromUri(uri);
    }

    /** The two contexts joined ({@code first + second}), the context of a new scope. */
    public static CoroutineContext createScope(CoroutineContext first, CoroutineContext second) {
        return first.plus(second);
    }
}
