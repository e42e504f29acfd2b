package zion.internal

/** The licence server's answer to an activation or verification; times are epoch milliseconds, null when absent. */
data class LicenseActivation(
    val activated: Boolean,
    val expiresAtEpochMs: Long?,
    val activatedAtEpochMs: Long?,
    val reused: Boolean,
    val sameDevice: Boolean,
    val supersededSession: String?,
)
