package zion.internal

/** Whether this runtime's session stream is connected (the companion's isConnected, read on an instance). */
fun ZionSyncClient.isConnected(): Boolean = ZionSyncClient.isSseConnected()
