/*
 * Forwards a queue diagnostics pull to pullQueueDiagnosticsOf unchanged.
 */
package zion.internal

internal suspend fun ZionApiClient.pullFromQueueDiagnostics(queueId: String, authToken: String?): QueuePullDiagnostics {
    return pullQueueDiagnosticsOf(queueId, authToken)
}
