package zion.internal;

import android.app.Notification;
import android.graphics.drawable.Icon;

public abstract class NotificationHelper {
    /** Posts a message notification from [sender] with [content] (the settings' test notification). */
    public static void notifyMessage(android.content.Context context, String sender, String content, String resolveHint) {
        NotificationHelper2.INSTANCE.notifyMessage(context, sender, content, resolveHint);
    }

    /**
     * The Icon overload of bigLargeIcon needs API 23 or later.
     */
    public static void setLargeIcon(Notification.BigPictureStyle bigPictureStyle, Icon icon) {
        bigPictureStyle.bigLargeIcon(icon);
    }
}
