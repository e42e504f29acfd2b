package zion.internal;

import android.os.Build;

/** The device's API level, read once. */
public final class SdkVersion {
    public static final int value = Build.VERSION.SDK_INT;

    private SdkVersion() {
    }
}
