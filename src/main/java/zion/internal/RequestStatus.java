package zion.internal;

/**
 * Request status; only the constants that StatusSwitchMap names are declared.
 */
public enum RequestStatus {
    ACCEPTED, PENDING_IN
}
