package zion.internal;

/** Outcome of a backup export or of a failed check, in the same shape as {@link RestoreResult}. */
public final class BackupResult extends RestoreResult {
    /**
     * chatCount, exportedAt, message and messageCount as given; {@code flags} is the callers'
     * record of which values were left at their defaults (0, 0L, 0) and changes nothing.
     */
    public BackupResult(int chatCount, long exportedAt, String message, int messageCount, int flags) {
        super(chatCount, exportedAt, message == null ? "" : message, messageCount);
    }
}
