/*
 * Runs an inbound sync only when there is a session token and the daily code is missing or dated
 * other than today. A successful sync resets the network connection. A failure, whether thrown or
 * returned, goes to the session error handler.
 */
package zion.internal

import android.content.Context

class DailyCodeRefresher(private val context: Context) {
    suspend fun refresh() {
        val identity = IdentityStore.getInstance(context)
        val sessionToken = identity.getSessionToken()
        if (sessionToken == null || StringUtils.isBlank(sessionToken)) {
            return
        }
        val dailyCode = identity.getDailyCode()
        val missingCode = dailyCode == null || StringUtils.isBlank(dailyCode)
        // The stored date is read only when a code exists, because a missing code forces a refresh
        // anyway.
        val stored = if (missingCode) null else identity.prefs.getString("zion_daily_code_date", null)
        val needsRefresh = missingCode || !CoroutineUtils.areEqual(stored, IdentityStore.todayIso())
        if (!needsRefresh) {
            return
        }
        val result = try {
            identity.syncInbound()
        } catch (error: Throwable) {
            ResultExtractor.failure(error)
        }
        if (ResultExtractor.exceptionOrNull(result) == null) {
            NetworkStatus.resetConnection()
        }
        val error = ResultExtractor.exceptionOrNull(result) ?: return
        ZionSessionManager.handleSessionError(context, identity, error)
    }
}
