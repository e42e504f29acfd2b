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
}
