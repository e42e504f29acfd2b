/*
 * Records once, at class load, whether the device runs API level 27 or higher.
 */
package zion.internal;

import android.os.Build;

import java.lang.reflect.Method;

public abstract class SdkVersionCompat {

    /**
     * These mutable statics start out false and null.
     */
    public static boolean useReflection;
    public static Method reflectedMethod;
    public static final boolean isApi27OrAbove;

    static {
        boolean api27OrAbove;
        if(Build.VERSION.SDK_INT >= 27) {
            api27OrAbove = true;
        }
        else {
            api27OrAbove = false;
        }
        isApi27OrAbove = api27OrAbove;
    }
}
