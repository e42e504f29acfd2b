package zion.internal;

import androidx.core.app.NotificationCompat;

import java.util.List;

/**
 * A notification style by kind: 0 is a big-text style (content is the text), 1 an inbox style
 * (content is the list of lines, summaryText the summary).
 */
public final class NotificationStyle {
    public final int kind;
    public Object content;
    public CharSequence summaryText;

    public NotificationStyle(int kind) {
        this.kind = kind;
    }

    public NotificationCompat.Style toCompatStyle() {
        if (this.kind == 0) {
            return new NotificationCompat.BigTextStyle().bigText((CharSequence) this.content);
        }
        NotificationCompat.InboxStyle inbox = new NotificationCompat.InboxStyle();
        if (this.content != null) {
            for (Object line : (List) this.content) {
                inbox.addLine((CharSequence) line);
            }
        }
        if (this.summaryText != null) {
            inbox.setSummaryText(this.summaryText);
        }
        return inbox;
    }
}
