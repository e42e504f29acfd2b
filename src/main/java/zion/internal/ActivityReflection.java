package zion.internal;

import android.app.Activity;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflective handles into the framework's Activity and ActivityThread, used to stop an activity
 * that is recreated while paused (as androidx.core's ActivityRecreator does). Any handle is null when
 * the platform does not have it.
 */
public final class ActivityReflection {
    /** Handler on the main looper. */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Activity.mToken: the record token of an activity in its ActivityThread. */
    public static final Field activityRecords = declaredField("mToken");
    /** Activity.mMainThread: the ActivityThread that hosts an activity. */
    public static final Field pendingIntents = declaredField("mMainThread");
    /** ActivityThread.performStopActivity(IBinder, boolean, String), API 24+. */
    public static final Method performStopActivity3 = stopMethod(true);
    /** ActivityThread.performStopActivity(IBinder, boolean), before API 24. */
    public static final Method performStopActivity2 = stopMethod(false);

    private ActivityReflection() {
    }

    private static Field declaredField(String name) {
        try {
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable unused) {
            return null;
        }
    }

    private static Method stopMethod(boolean withReason) {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = withReason
                    ? activityThread.getDeclaredMethod("performStopActivity", IBinder.class, boolean.class, String.class)
                    : activityThread.getDeclaredMethod("performStopActivity", IBinder.class, boolean.class);
            method.setAccessible(true);
            return method;
        } catch (Throwable unused) {
            return null;
        }
    }
}
