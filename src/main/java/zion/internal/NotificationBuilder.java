package zion.internal;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * A NotificationCompat.Builder whose settings are plain fields; build() applies them. The small
 * icon and the flags (auto-cancel 16, only-alert-once 8, ongoing 2) are written into
 * {@link #notification} and taken from there.
 */
public final class NotificationBuilder extends NotificationCompat.Builder {
    public final Notification notification;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public int priority;
    public String category;
    public int visibility;
    public boolean silent;
    public PendingIntent contentIntent;
    public String groupKey;
    public boolean groupSummary;
    public int groupAlertBehavior;
    public int badgeIconType;
    public int number;
    public int color;
    public boolean ongoing;
    private NotificationStyle style;

    public NotificationBuilder(Context context, String channelId) {
        super(context, channelId);
        this.notification = new Notification();
    }

    /** The text cut to the length a notification keeps (5120 characters). */
    public static CharSequence limitText(CharSequence text) {
        return limitCharSequenceLength(text);
    }

    /** Same as {@link #limitText}. */
    public static CharSequence styled(CharSequence text) {
        return limitCharSequenceLength(text);
    }

    /** Same as {@link #limitText}. */
    public static CharSequence limitLength(CharSequence text) {
        return limitCharSequenceLength(text);
    }

    public void setStyle(NotificationStyle style) {
        this.style = style;
    }

    /** Sets or clears the flag bits of mask (Notification.FLAG_*). */
    public void setFlag(int mask, boolean value) {
        if (value) {
            this.notification.flags |= mask;
        } else {
            this.notification.flags &= ~mask;
        }
    }

    @Override
    public Notification build() {
        setSmallIcon(this.notification.icon);
        setAutoCancel((this.notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        setOnlyAlertOnce((this.notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0);
        setOngoing(this.ongoing || (this.notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        setContentTitle(this.contentTitle);
        setContentText(this.contentText);
        setPriority(this.priority);
        setCategory(this.category);
        setVisibility(this.visibility);
        setSilent(this.silent);
        setContentIntent(this.contentIntent);
        setGroup(this.groupKey);
        setGroupSummary(this.groupSummary);
        setGroupAlertBehavior(this.groupAlertBehavior);
        setBadgeIconType(this.badgeIconType);
        setNumber(this.number);
        setColor(this.color);
        if (this.style != null) {
            super.setStyle(this.style.toCompatStyle());
        }
        return super.build();
    }
}
