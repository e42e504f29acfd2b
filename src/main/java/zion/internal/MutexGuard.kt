package zion.internal

import kotlinx.coroutines.sync.Mutex

/**
 * ZION MUTEX GUARD
 * ================
 * Runs actions under a shared mutex so only one operation is active at a time.
 */
object MutexGuard {
    @JvmField
    val mutex = Mutex()

    suspend fun <T> withMutex(action: suspend () -> T): T {
        mutex.lock()
        try {
            return action()
        } finally {
            mutex.unlock(null)
        }
    }
}
