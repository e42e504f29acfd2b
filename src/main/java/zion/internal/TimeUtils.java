package zion.internal;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/**
 * Static platform helpers: the device API level and handler creation.
 */
public final class TimeUtils {
    public static final int SDK_INT = Build.VERSION.SDK_INT;
    public static final int sdkInt = Build.VERSION.SDK_INT;
    public static final int sdkLevel = Build.VERSION.SDK_INT;
    public static final int VERSION = Build.VERSION.SDK_INT;

    private TimeUtils() {
    }

    /**
     * Returns the base-36 form of an int, as used for short bundle keys.
     */
    public static String toKey(int value) {
        return Integer.toString(value, Character.MAX_RADIX);
    }

    /**
     * Creates a handler on the current thread's looper, or on the main looper if it has none.
     */
    public static Handler createHandler(Handler.Callback callback) {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        return new Handler(looper, callback);
    }

    /** Shared empty byte array. */
    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

    /** Returns value limited to the range [min, max]. */
    public static long clamp(long value, long min, long max) {
        return androidx.media3.common.util.Util.constrainValue(value, min, max);
    }

    /**
     * Returns the index of the last element of the sorted array that is below value (or equal to
     * it when inclusive), and 0 when there is none.
     */
    public static int floorIndex(long[] array, long value, boolean inclusive) {
        return androidx.media3.common.util.Util.binarySearchFloor(array, value, inclusive, true);
    }

    /**
     * Returns the base-36 key of an int, like {@link #toKey(int)}; static initializers call it for
     * bundle field keys.
     */
    public static String check(int value) {
        return toKey(value);
    }

    /**
     * Returns the AudioTrack output channel mask for a channel count, or 0 (invalid) if none fits.
     */
    public static int getAudioTrackChannelConfig(int channelCount) {
        return androidx.media3.common.util.Util.getAudioTrackChannelConfig(channelCount);
    }

    /** Milliseconds to microseconds; -9223372036854775807L (unset) and Long.MIN_VALUE pass through. */
    public static long msToUs(long timeMs) {
        return androidx.media3.common.util.Util.msToUs(timeMs);
    }

    /** Microseconds to milliseconds; -9223372036854775807L (unset) and Long.MIN_VALUE pass through. */
    public static long usToMs(long timeUs) {
        return androidx.media3.common.util.Util.usToMs(timeUs);
    }

    /**
     * Returns the base-36 form of an int, like {@link #toKey(int)}; static initializers call it for
     * bundle field keys.
     */
    public static String toRadixString(int value) {
        return toKey(value);
    }
}
