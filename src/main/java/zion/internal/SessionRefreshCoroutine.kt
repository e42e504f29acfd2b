package zion.internal

import kotlinx.coroutines.CoroutineScope

/** One session step of [refreshSession], as the block of a withContext call. */
internal class SessionRefreshCoroutine(
    private val manager: IdentityStore,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = refreshSession(manager, kind)
}

/**
 * Runs one session step: 0 resolves the inbound queue id, 1 creates a session token,
 * 2 fetches the daily code, anything else delegates to [IdentityStore.syncIdentity].
 */
internal suspend fun refreshSession(manager: IdentityStore, kind: Int): Any? = when (kind) {
    // A cached queue id is returned with no Tor wait or network call.
    0 -> {
        val existing = manager.getInboundQueueId()
        if (existing != null) {
            existing
        } else {
            // While Tor is enabled but not ready, the step returns null and fetches nothing.
            if (TorManager.isEnabled && !TorManager.awaitTorReady()) {
                ErrorUtils.logError("tor_not_ready")
                null
            } else {
                val token = manager.getSessionToken() ?: manager.clearLocalData()
                val result = manager.keyStore.fetchSessionState(token)
                // A blank response is never stored, and the caller gets null.
                if (result.isBlank()) {
                    Preconditions3.fail("empty_queue_id")
                    null
                } else {
                    manager.setInboundQueueId(result)
                    result
                }
            }
        }
    }
    1 -> {
        val context = manager.context
        val token = manager.getSessionToken()
        val hasInternet = ConnectivityChecker.isOnline(context)
        val signalLevel = SignalStrengthProvider.currentLevel(context)
        val result = manager.keyStore.createAnonymousSession(token, hasInternet, signalLevel)
        if (result.isBlank()) {
            Preconditions3.fail("empty_session_token")
            null
        } else {
            manager.prefs.edit().putString("zion_session_token", result).apply()
            result
        }
    }
    2 -> {
        val token = manager.getSessionToken()
        if (token == null) {
            ErrorUtils.logError("no_session")
            null
        } else {
            // Trimming happens before the blank check, so a whitespace-only reply counts as empty.
            val result = manager.keyStore.deleteSession(token).trim().uppercase()
            if (result.isBlank()) {
                Preconditions3.fail("empty_daily_code")
                null
            } else {
                // The code and its date are written in one edit, so they are saved together.
                manager.prefs.edit()
                    .putString("zion_daily_code", result)
                    .putString("zion_daily_code_date", IdentityStore.todayIso())
                    .apply()
                result
            }
        }
    }
    else -> {
        manager.syncIdentity()
    }
}
