/*
 * Holds the metadata of one exported backup: its URI, file name, export time in epoch
 * milliseconds, and counts of chats and messages. Equality is field by field. summarize renders
 * the entry as a one-line string resource for display.
 */
package zion.internal;

import android.content.Context;

import com.bravirel.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class BackupEntry {
    public static final int $stable = 0;
    private final int chatCount;
    private final long exportedAt;
    private final String fileName;
    private final int messageCount;
    private final String uri;

    public BackupEntry(String str, String str2, long j, int i, int i2) {
        this.uri = str;
        this.fileName = str2;
        this.exportedAt = j;
        this.chatCount = i;
        this.messageCount = i2;
    }

    public final int getChatCount() {
        return this.chatCount;
    }

    public final long getExportedAt() {
        return this.exportedAt;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final int getMessageCount() {
        return this.messageCount;
    }

    public final String getUri() {
        return this.uri;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BackupEntry)) {
            return false;
        }
        BackupEntry backupEntry = (BackupEntry) obj;
        // Equality compares all five fields, and hashCode mixes the same five, so equal entries
        // hash alike.
        if (!CoroutineUtils.areEqual(this.uri, backupEntry.uri)) {
            return false;
        }
        if (!CoroutineUtils.areEqual(this.fileName, backupEntry.fileName)) {
            return false;
        }
        if (this.exportedAt != backupEntry.exportedAt) {
            return false;
        }
        return this.chatCount == backupEntry.chatCount && this.messageCount == backupEntry.messageCount;
    }

    public final String summarize(Context context) {
        context.getClass();
        // The date pattern is fixed and day-first with Locale.ITALY, whatever the device locale.
        // It formats in the default time zone, so exportedAt 0 shows as 01/01/1970 00:00:00 in UTC
        // and is shifted by the zone offset elsewhere.
        String str = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ITALY).format(new Date(this.exportedAt));
        str.getClass();
        // These fill the summary string's format arguments in this order: date, chat count,
        // message count, file name.
        Object[] objArr = {str, Integer.valueOf(this.chatCount), Integer.valueOf(this.messageCount), this.fileName};
        String string = context.getString(R.string.backup_entry_summary, objArr);
        string.getClass();
        return string;
    }

    public final int hashCode() {
        // Builds a 31-multiplier hash over uri, fileName, exportedAt, chatCount and messageCount
        // in that order; a null uri throws at uri.hashCode().
        return Integer.hashCode(this.messageCount) + ComposeStrings.addIntHash(this.chatCount, ComposeStrings.addLongHash(this.exportedAt, Formatter.combine(this.uri.hashCode() * 31, 31, this.fileName), 31), 31);
    }

    public final String toString() {
        String str = this.uri;
        String str2 = this.fileName;
        long j = this.exportedAt;
        int i = this.chatCount;
        int i2 = this.messageCount;
        StringBuilder sbNewBuilderFive = PathBuilderHelper.newBuilderFive("BackupEntry(uri=", str, ", fileName=", str2, ", exportedAt=");
        sbNewBuilderFive.append(j);
        sbNewBuilderFive.append(", chatCount=");
        sbNewBuilderFive.append(i);
        sbNewBuilderFive.append(", messageCount=");
        sbNewBuilderFive.append(i2);
        sbNewBuilderFive.append(")");
        return sbNewBuilderFive.toString();
    }
}
