/*
 * Sends one message, optionally with media, to a group found by name, and returns whether delivery
 * counts as successful. It first records the message in local chat history, so the message stays
 * in history even when the relay later fails. It then builds a JSON payload from the group
 * snapshot, the message and the attachment, and encrypts the payload with the group key. The
 * ciphertext is relayed through the sync client. A missing or inaccessible group throws instead of
 * returning false, so the callback only fires when the method reaches its end.
 */
package zion.internal

import android.content.Context
import com.bravirel.app.ZionApplication
import java.util.Locale
import org.json.JSONObject

internal class GroupMessageSender(
    private val applicationContext: Context,
    private val groupName: String,
    private val clock: ZionMessage,
    private val attachment: GroupMediaEnvelope?,
    private val callback: ((Boolean) -> Unit)?,
) {
    suspend fun send(): Boolean {
        val storeCtx = applicationContext.applicationContext
        // Trimming and lowercasing with Locale.ROOT make " Team " and "team" resolve to the same
        // stored group on any device locale.
        val key = groupName.trim().lowercase(Locale.ROOT)
        val cg = GroupStore.findGroup(storeCtx, key) ?: error("group_not_found")
        if (!cg.isAccessible) {
            error("group_not_accepted")
        }
        val id = IdentityStore.get(storeCtx)
        // A missing session token is normalized from an empty string, and the result fills both
        // the sender and senderSessionToken fields.
        val senderSession = MessageTrust.normalize(id.sessionToken ?: "", Locale.ROOT)
        val chatOwner = id.nicknameKey
        ChatHistory.add(storeCtx, chatOwner, key, clock)
        val snapshot = GroupEventRouter.fetchGroupState(storeCtx, cg, senderSession)
        val ttlMs = GroupEventRouter.getGroupTtl(storeCtx, key)
        val expiresAt = GroupChecker.expiresAt(ttlMs, clock.at)
        val payload = JSONObject()
            .put("kind", "group_message")
            .put("groupId", snapshot.groupId)
            .put("groupName", snapshot.groupName)
            .put("content", clock.text)
            .put("sender", senderSession)
            .put("senderSessionToken", senderSession)
            .put("messageId", clock.id)
            .put("timestamp", clock.at)
        // Expiry is sent only when it is positive, so a null or zero result from the checker
        // leaves the field out.
        if (expiresAt != null && expiresAt.toLong() > 0L) {
            payload.put("expiresAt", expiresAt.toLong())
        }
        // The timer TTL is sent whenever it is non-null, including a zero value.
        if (ttlMs != null) {
            payload.put("messageTimerTtlMs", ttlMs.toLong())
        }
        if (attachment != null) {
            val relayIvB64 = attachment.relayIvB64
            val relayKeyB64 = attachment.relayKeyB64
            val relayDownloadUrl = attachment.relayDownloadUrl
            val relayFileId = attachment.relayFileId
            payload.put("contentKind", attachment.contentKind)
            payload.put("mime", attachment.mime)
            val fileName = attachment.fileName?.trim()
            // A name made only of spaces trims to blank and is omitted.
            if (fileName != null && !fileName.isBlank()) {
                payload.put("fileName", fileName)
            }
            val mediaB64 = attachment.mediaB64
            if (mediaB64 != null && !mediaB64.isBlank()) {
                payload.put("mediaB64", mediaB64)
            }
            // Relay fields are sent only when the whole set is present
            if (!relayFileId.isNullOrBlank() && !relayDownloadUrl.isNullOrBlank() &&
                !relayKeyB64.isNullOrBlank() && !relayIvB64.isNullOrBlank()
            ) {
                payload.put("relayFileId", relayFileId)
                payload.put("relayDownloadUrl", relayDownloadUrl)
                payload.put("relayKeyB64", relayKeyB64)
                payload.put("relayIvB64", relayIvB64)
            }
            val audioDurationMs = attachment.audioDurationMs
            // Durations of zero or less, such as for non-audio attachments, are left out.
            if (audioDurationMs > 0) {
                payload.put("audioDurationMs", audioDurationMs)
            }
        }
        val payloadJson = payload.toString()
        // The whole payload, inline media included, is encrypted as a single string, so only
        // ciphertext is relayed.
        val encrypted = MediaUtils2.encryptAesGcm(payloadJson, snapshot.groupKeyB64)
        val shortTarget = snapshot.groupId.take(8)
        val perfMessage = "t=${System.currentTimeMillis()} target=${shortTarget.take(8)}"
        if (AppInitializer.appContext != null) {
            ZionApplication.logEvent("PERF_SERVER_POST_START", perfMessage)
        }
        val result =
            ZionSyncClient.instance().relayMessage(snapshot.groupId, encrypted, senderSession)
        val members = GroupEventRouter.fetchMemberCount(
            appContext = storeCtx,
            group = snapshot,
            encryptedContent = encrypted,
            senderNick = senderSession,
            session = id.sessionToken,
        )
        // With an empty member diff the relay's own ok flag decides. Otherwise delivery wins, and
        // failing that, && binds tighter than ||. So limit 10 with used 10 gives true, and
        // delivered 1 with used 3 also gives true, while limit 0 with delivered 0 gives false.
        val ok =
            if (GroupEventRouter.computeMemberDiff(snapshot, senderSession).isEmpty()) {
                result.ok
            } else {
                if (result.isDelivered()) {
                    true
                } else {
                    members.limit > 0 && members.used >= members.limit ||
                        result.delivered > 0 && members.used > 0
                }
            }
        // The callback receives exactly the value the method returns.
        callback?.invoke(ok)
        return ok
    }
}
