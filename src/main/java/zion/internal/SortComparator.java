package zion.internal;

import java.util.Comparator;

/** Comparators picked by kind; kinds 7 and 8 order the backup history and kind 11 temporary lanes (ListItem), newest first. */
public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (this.kind) {
            case 7:
            case 8:
                // Backup history (BackupEntry), newest export first.
                return Long.compare(((BackupEntry) second).getExportedAt(), ((BackupEntry) first).getExportedAt());
            case 11:
                return Long.compare(((ListItem) second).getCreatedAt(), ((ListItem) first).getCreatedAt());
            default:
                throw new IllegalArgumentException("SortComparator kind " + this.kind);
        }
    }
}
