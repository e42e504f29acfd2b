package zion.internal

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import java.util.concurrent.atomic.AtomicBoolean

/** The one session creation that may run at a time, for [ServiceCheckJob]. */
object RegionDefaults {
    /** The creation in flight, which other callers join. */
    @Volatile var probe: CompletableDeferred<String?>? = null
    val probeLock = Mutex()
    val probing = AtomicBoolean(false)

    /** The stored session token, if there is one. */
    fun check(store: IdentityStore): String? = store.getSessionToken()
}
