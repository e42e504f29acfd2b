/*
 * Watches activity lifecycle callbacks for one activity and, once that activity has been destroyed
 * without ever having been started, posts a message at the front of the main handler queue when a
 * matching activity pauses. onActivityStarted and onActivityDestroyed only set flags, and only for
 * the tracked instance. onActivityPaused reads those flags and savedToken, and it does nothing
 * more once posted is true.
 */
package zion.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Captured at construction so that a later activity can still be matched after currentActivity
     * has been cleared to null.
     */
    public final int activityHash;
    public Activity currentActivity;
    public Object savedToken;
    public boolean wasStarted = false;
    public boolean wasDestroyed = false;
    public boolean posted = false;

    public ActivityTracker(Activity activity) {
        this.currentActivity = activity;
        this.activityHash = activity.hashCode();
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
        if (this.currentActivity == activity) {
            this.currentActivity = null;
            this.wasDestroyed = true;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
        if (this.wasDestroyed && !this.posted && !this.wasStarted) {
            Object obj = this.savedToken;
            try {
                Object obj2 = ActivityReflection.activityRecords.get(activity);
                // The record must be the same object as savedToken, and the hash must equal the
                // original activity's hash. Otherwise nothing is posted and all flags stay as they
                // are.
                if (obj2 == obj && activity.hashCode() == this.activityHash) {
                    ActivityReflection.mainHandler.postAtFrontOfQueue(new ActivityMessage(3, ActivityReflection.pendingIntents.get(activity), false, obj2));
                    // Setting posted and clearing savedToken keep later pauses from posting a
                    // second message.
                    this.posted = true;
                    this.savedToken = null;
                }
            } catch (Throwable unused) {
                // Reflection failures are ignored.
            }
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
        if (this.currentActivity == activity) {
            this.wasStarted = true;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
    }
}
