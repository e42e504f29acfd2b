package zion.internal

/** Peer session tokens the app has just reached. */
object SessionTokens {
    /**
     * Marks [sessionToken] as a live peer on the app's runtime client after a push reached it, so
     * its acks and events are taken as coming from a known peer.
     */
    @JvmStatic
    fun refresh(sessionToken: String) {
        if (ZionSyncClient.isInitialized) ZionSyncClient.instance().registerSeenToken(sessionToken)
    }
}
