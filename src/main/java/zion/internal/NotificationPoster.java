package zion.internal;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/** Posts and cancels the app's notifications through the system NotificationManager. */
public final class NotificationPoster {
    public final NotificationManager manager;

    public NotificationPoster(Context context) {
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void post(int id, Notification notification) {
        this.manager.notify((String) null, id, notification);
    }
}
