/*
 * Forwards a queue result pull to pullQueueResultOf with unchanged arguments.
 */
package zion.internal

internal suspend fun ZionApiClient.pullFromQueueResult(queueId: String, authToken: String?): QueuePullResult {
    return pullQueueResultOf(queueId, authToken)
}
