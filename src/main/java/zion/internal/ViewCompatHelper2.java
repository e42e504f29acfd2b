/*
 * Static one-line wrappers around platform calls: setting or clearing the NotificationManager's
 * notification delegate package, shifting a RenderNode horizontally, and setting a view's system
 * gesture exclusion rectangles.
 */
package zion.internal;

import android.app.NotificationManager;
import android.graphics.RenderNode;
import android.view.View;

import java.util.ArrayList;

public abstract class ViewCompatHelper2 {
    public static void enableGmsNotificationDelegate(NotificationManager notificationManager) {
        notificationManager.setNotificationDelegate("com.google.android.gms");
    }

    public static void offsetRenderNode(RenderNode renderNode, int i) {
        renderNode.offsetLeftAndRight(i);
    }

    public static void setGestureExclusionRects(ArrayList arrayList, View view) {
        view.setSystemGestureExclusionRects(arrayList);
    }

    public static void clearNotificationDelegate(NotificationManager notificationManager) {
        notificationManager.setNotificationDelegate(null);
    }
}
