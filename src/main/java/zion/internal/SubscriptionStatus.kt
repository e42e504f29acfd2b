package zion.internal

/**
 * The subscription state the server reports (SubscriptionParser reads it): the phase ("active",
 * "blocked", or the server's own), whether it is active or indefinite, the grace end and seconds
 * left, the paid-until time and a donation link. The no-argument form is an unknown status: no
 * phase, not active.
 */
class SubscriptionStatus @JvmOverloads constructor(
    @JvmField val phase: String = "",
    @JvmField val active: Boolean = false,
    @JvmField val indefinite: Boolean = false,
    @JvmField val graceEndsAt: Long? = null,
    @JvmField val graceSecondsLeft: Long? = null,
    @JvmField val activeUntil: Long? = null,
    @JvmField val donateUrl: String? = null,
)
