/*
 * Same inbox pull as pullSessionInbox, but with includeLog set false.
 */
package zion.internal

internal suspend fun ZionApiClient.pullSessionInboxImmediate(sessionToken: String): QueuePushResult {
    return pullSessionResultOf(sessionToken, includeLog = false)
}
