/*
 * Forwards a session inbox diagnostics request to pullSessionDiagnosticsOf unchanged.
 */
package zion.internal

internal suspend fun ZionApiClient.pullSessionInboxDiagnostics(sessionToken: String): QueuePullDiagnostics {
    return pullSessionDiagnosticsOf(sessionToken)
}
