package zion.internal;

import android.app.Notification;
import android.graphics.drawable.Icon;

public abstract class NotificationHelper {
    /**
     * The Icon overload of bigLargeIcon needs API 23 or later.
     */
    public static void setLargeIcon(Notification.BigPictureStyle bigPictureStyle, Icon icon) {
        bigPictureStyle.bigLargeIcon(icon);
    }
}
