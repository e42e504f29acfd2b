package zion.internal

/**
 * The inbox pull bookkeeping the session start consults: payloads received but not processed yet,
 * and when the last full sync was noted.
 */
object ZionPullJob {
    private val pending = java.util.concurrent.atomic.AtomicInteger(0)

    @JvmStatic
    @Volatile
    var lastFullSyncAt: Long = 0L
        private set

    /** Counts payloads pulled but not yet processed ([delta] may be negative once they are). */
    @JvmStatic
    fun notePending(delta: Int) {
        pending.updateAndGet { (it + delta).coerceAtLeast(0) }
    }

    @JvmStatic
    fun hasPendingPayloads(): Boolean = pending.get() > 0

    /** Notes that a full sync found nothing pending. */
    @JvmStatic
    fun noteFullSync() {
        lastFullSyncAt = System.currentTimeMillis()
    }
}
