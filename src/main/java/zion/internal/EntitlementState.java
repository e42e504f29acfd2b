package zion.internal;

/** Whether this install may open the app, or which licence/subscription step it needs first. */
public enum EntitlementState {
    /** A valid licence (sideload), or an active subscription or trial (Play). */
    ALLOWED,
    /** Sideload build without a valid licence: the licence code must be entered. */
    NEEDS_LICENSE_CODE,
    /** Play build past its trial without an active subscription. */
    NEEDS_PLAY_SUBSCRIPTION,
    /** Sideload build whose licence has passed its expiry time. */
    EXPIRED_LICENSE
}
