package zion.internal

import android.content.Context
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** The message sync that a screen asks for: one run at a time. */
object ZionSyncManager {
    @JvmField
    val lock = Mutex()

    /** Waits until no message sync runs, then tells whether the account has a session. */
    @JvmStatic
    suspend fun awaitSession(context: Context): Boolean = lock.withLock { ZionSessionManager.hasSessionToken(context) }
}

/** Pulls the inbound queue and the session inbox; returns how many payloads came in. [force] lets a stopped Tor restart. */
suspend fun runSync(context: Context, force: Boolean): Int = ZionSyncManager.lock.withLock {
    InboundMessages.syncBlobs(context, force) + InboundMessages.syncPendingMessages(context, force)
}
