package zion.internal

/**
 * Wakes the peer a daily [code] names: the code is resolved to its session token, which gets the
 * same "new message" web push as [ZionSuspendAction.sendNotificationApi]. False when the code is
 * unknown or the wake fails.
 */
internal suspend fun ZionApiClient.wakeWebPushPeerByCode(code: String): Boolean {
    val session = runCatching { ResolveDiscoveryCodeCoroutine(code) }.getOrNull()?.sessionToken ?: return false
    return wakeWebPushPeer(session, "ZION", "Hai ricevuto un messaggio su Zion.")
}
