package zion.internal;

/** Where a contact stands with this account: none, request sent, request received, accepted, or blocked (stored by name). */
public enum ContactState {
    NONE,
    PENDING_OUT,
    PENDING_IN,
    ACCEPTED,
    BLOCKED
}
