/*
 * Shares one in-flight token fetch among concurrent callers: the first caller of withLock stores a
 * CompletableDeferred and runs its block, while later callers await that same result. The mutex
 * guards only cachedSession, and the slot is cleared once the block finishes.
 */
package zion.internal

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object TokenProvider {

    private val mutex = Mutex()
    internal val busy = AtomicBoolean(false)

    private var cachedSession: CompletableDeferred<String>? = null

    /**
     * Returns null when no fetch is running; it never starts one itself.
     */
    suspend fun fetchToken(): String? {
        val deferred = mutex.withLock {
            val current = cachedSession
            if (current != null && !current.isCompleted) current else null
        }
        return deferred?.await()
    }

    suspend fun withLock(block: suspend () -> String): String {

        mutex.withLock {
            val reuse = cachedSession
            if (reuse != null && !reuse.isCompleted) {
                return reuse.await()
            }
        }

        val deferred = CompletableDeferred<String>()

        // This check is repeated because another caller may have installed its deferred between
        // the two locked sections.
        mutex.withLock {
            val recheck = cachedSession
            if (recheck != null && !recheck.isCompleted) {
                return recheck.await()
            }
            cachedSession = deferred
            busy.set(true)
        }

        try {
            val result: String = block()
            deferred.complete(result)
            return result
        } catch (e: Throwable) {
            // Waiting callers receive the same exception the owner rethrows.
            deferred.completeExceptionally(e)
            throw e
        } finally {
            busy.set(false)
            mutex.withLock {
                if (cachedSession === deferred) cachedSession = null
            }
        }
    }
}
