/*
 * Builds the data for one notification action from a resource id, a title and a PendingIntent. The
 * id becomes an IconCompat, the title passes through o12.b, and the extras start as an empty
 * Bundle.
 */
package zion.internal;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

public final class NotificationAction {
    public boolean mAllowGeneratedReplies;
    public IconCompat mIcon;
    public int mColor;
    public final CharSequence mTitle;
    public final PendingIntent mIntent;
    public final Bundle mExtras;
    public final boolean mShowWhen;

    public NotificationAction(int i, String str, PendingIntent pendingIntent) {
        IconCompat iconCompat;
        // Resource id 0 means no icon, which leaves mIcon null and mColor at 0.
        if (i == 0) {
            iconCompat = null;
        } else {
            iconCompat = IconCompat.a(i);
        }
        Bundle bundle = new Bundle();
        this.mAllowGeneratedReplies = true;
        this.mIcon = iconCompat;
        // mColor is set only for an icon whose c() returns 2; any other icon keeps color 0.
        if (iconCompat != null && iconCompat.c() == 2) {
            this.mColor = iconCompat.b();
        }
        this.mTitle = o12.b(str);
        this.mIntent = pendingIntent;
        this.mExtras = bundle;
        this.mShowWhen = true;
        this.mAllowGeneratedReplies = true;
    }
}
