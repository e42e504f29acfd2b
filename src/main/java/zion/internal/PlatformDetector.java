/*
 * Decides once, at class load, whether code runs on a real Android runtime by probing for two
 * classes.
 */
package zion.internal;

public abstract class PlatformDetector {

    public static final Class memoryClass;
    public static final boolean robolectricClass;

    static {
        Class robolectric;
        Class memory;
        try {
            memory = Class.forName("libcore.io.Memory");
        } catch(Throwable e) {
            memory = null;
        }
        memoryClass = memory;
        try {
            robolectric = Class.forName("org.robolectric.Robolectric");
        } catch(Throwable e) {
            robolectric = null;
        }
        robolectricClass = robolectric != null;
    }

    /**
     * True only when the core memory class loads and the Robolectric class does not, so
     * Robolectric tests report false.
     */
    public static boolean isAndroidRuntime() {
        return PlatformDetector.memoryClass != null && !PlatformDetector.robolectricClass;
    }
}
