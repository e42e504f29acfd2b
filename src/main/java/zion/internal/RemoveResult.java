package zion.internal;

/** Outcome of asking the server to remove a member or cancel a group invite. */
public enum RemoveResult {
    REMOVED,
    ALREADY_REMOVED,
    FAILED
}
