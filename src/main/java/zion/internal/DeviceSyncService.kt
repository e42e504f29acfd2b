package zion.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Device-link calls on the server's device-sync session: read its /info, push the encrypted vault. */
object DeviceSyncService {

    /** The API client of the open identity store (AppServices opens it before any device link). */
    private fun api(): ZionApiClient =
        IdentityStore.instance?.keyStore
            ?: error("DeviceSyncService: the identity store is not open yet")

    /**
     * The session behind [sessionId] (receiver key, receiver device, expiry); null for a blank id.
     * HTTP or body failures throw IOException.
     */
    suspend fun syncDeviceInfo(sessionId: String): ZionApiClient.DeviceSyncSessionInfo? =
        withContext(Dispatchers.IO) { api().FetchDeviceSyncSessionInfoCoroutine(sessionId) }

    /**
     * POSTs the encrypted vault with the sender's ephemeral public key and device id to the
     * session's /push. True when the server accepted it; a refusal throws IOException.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun pushDeviceSync(
        sessionId: String,
        encryptedPayload: String,
        senderEphemeralPubKey: String,
        senderDeviceId: String,
    ): Boolean {
        val api = api()
        val result = withContext(
            Dispatchers.IO,
            PushEncryptedVault(encryptedPayload, senderEphemeralPubKey, senderDeviceId, sessionId, api, null)
                as suspend CoroutineScope.() -> Any?,
        )
        return result == true
    }
}
