package zion.internal

/** Tor's status as the connection checks report it. */
enum class TorStatus {
    VERIFYING,
    ERROR;

    companion object {
        /** Tor is switched off, so connections need not wait for it. */
        @JvmStatic
        fun isNotRequired(): Boolean = TorManager.isDisabled()
    }
}
