/*
 * Pulls a session's inbox via pullSessionResultOf, passing includeLog as true.
 */
package zion.internal

internal suspend fun ZionApiClient.pullSessionInbox(sessionToken: String): QueuePushResult {
    return pullSessionResultOf(sessionToken, includeLog = true)
}
