package zion.internal

/** Tor's verification status as the UI shows it. */
enum class VerificationStatus {
    /** Tor is off or not in use: nothing is shown. */
    HIDDEN,
    VERIFYING,
    VERIFIED,
    BLOCKED,
}
