package zion.internal;

/**
 * The local user's membership of a group. GroupStore stores it by name.
 */
public enum MembershipState {
    ACCEPTED
}
