package zion.internal;

import android.util.Log;

/**
 * Work posted to the main thread for an activity being recreated. Kind 3 stops the activity: it
 * calls ActivityThread.performStopActivity(token, saveState, reason) on the given thread object.
 */
public final class ActivityMessage implements Runnable {
    public final int kind;
    public final Object activityThread;
    public final boolean saveState;
    public final Object token;

    public ActivityMessage(int kind, Object activityThread, boolean saveState, Object token) {
        this.kind = kind;
        this.activityThread = activityThread;
        this.saveState = saveState;
        this.token = token;
    }

    @Override
    public void run() {
        if (kind != 3) {
            throw new IllegalStateException("Unknown activity message kind " + kind);
        }
        try {
            if (ActivityReflection.performStopActivity3 != null) {
                ActivityReflection.performStopActivity3.invoke(activityThread, token, saveState, "AppCompat recreation");
            } else if (ActivityReflection.performStopActivity2 != null) {
                ActivityReflection.performStopActivity2.invoke(activityThread, token, saveState);
            }
        } catch (RuntimeException e) {
            // The platform's own "Unable to stop" failure is passed on; other reflection failures are not.
            if (e.getClass() == RuntimeException.class && e.getMessage() != null
                    && e.getMessage().startsWith("Unable to stop")) {
                throw e;
            }
        } catch (Throwable t) {
            Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
        }
    }
}
