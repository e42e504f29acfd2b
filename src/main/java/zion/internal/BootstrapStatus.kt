package zion.internal

/**
 * What the UI shows of Tor: the verification [status], the controller's [state], whether the
 * SOCKS route was [verified], the exit address when known, the time since bootstrap started, when
 * Tor was last verified, and the last error (the block reason).
 */
data class BootstrapStatus(
    val status: VerificationStatus = VerificationStatus.HIDDEN,
    val state: TorState = TorState.OFF,
    val verified: Boolean = false,
    val exitIp: String? = null,
    val elapsedMs: Long? = null,
    val verifiedAt: Long? = null,
    val error: String? = null,
) {
    /** The block reason, as the status badge's dialog names it. */
    val lastError: String? get() = error

    /** The time since bootstrap started, as the status badge's dialog names it. */
    val elapsedMillis: Long? get() = elapsedMs
}
