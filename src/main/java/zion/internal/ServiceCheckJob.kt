package zion.internal

import android.content.Context
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class ServiceCheckJob(
    private val context: Context,
    private val force: Boolean
) : suspend (CoroutineScope) -> String? {

    override suspend fun invoke(scope: CoroutineScope): String? {
        val ctx = context.applicationContext
        val api = IdentityStore.instance(ctx)
        if (!force) {
            RegionDefaults.check(api)?.let { return it }
        }
        // Joining an in-flight probe before taking the lock avoids queuing behind it.
        RegionDefaults.probe?.takeIf { !it.isCompleted }?.let { return it.await() }

        val cached = RegionDefaults.check(api)
        if (cached != null && !force) return cached

        // The checks are repeated under the lock because another caller may have finished a probe
        // while this one waited.
        return RegionDefaults.probeLock.withLock {
            if (!force) {
                RegionDefaults.check(api)?.let { return@withLock it }
            }
            RegionDefaults.probe?.takeIf { !it.isCompleted }?.let { return@withLock it.await() }

            // Publish the running probe so concurrent callers can wait for it
            val deferred = CompletableDeferred<String?>()
            RegionDefaults.probe = deferred
            RegionDefaults.probing.set(true)
            try {
                val result = withContext(Dispatchers.IO, SessionRefreshCoroutine(api, 1)) as String?
                deferred.complete(result)
                result
            } catch (e: Throwable) {
                // Waiters receive the same exception that the caller does.
                deferred.completeExceptionally(e)
                throw e
            } finally {
                RegionDefaults.probing.set(false)
                // Clears the probe only if it is still this one, so a newer probe is never
                // dropped.
                if (RegionDefaults.probe === deferred) {
                    RegionDefaults.probe = null
                }
            }
        }
    }

    companion object {
        /** Runs the session check (see [invoke]): a new session when [force] or none is known yet. */
        @JvmStatic
        suspend fun run(context: Context, force: Boolean): String? =
            kotlinx.coroutines.coroutineScope { ServiceCheckJob(context, force).invoke(this) }
    }
}
