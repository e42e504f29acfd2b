package zion.internal

import android.content.Context
import com.bravirel.app.crypto.ZionPrivacyCrypto
import com.bravirel.app.pairing.ZionContact
import com.bravirel.app.pairing.ZionPairingManager
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Decrypts an inbound payload with the keys of the contact it came from (found by session token;
 * without one every contact is tried) and stores the message in that contact's chat; a protocol frame
 * (receipt, delete, ZION:: frame) changes the chat instead of being stored.
 */
object MessageDecryptor {
    /** True when the payload decrypted (and was stored); false when no contact's key opens it. */
    @JvmStatic
    fun decrypt(context: Context, payload: String, sessionToken: String?): Boolean {
        val appContext = context.applicationContext ?: context
        val pairing = ZionPairingManager.get(appContext)
        val token = sessionToken?.trim()?.lowercase(Locale.ROOT)
        val candidates: List<ZionContact> =
            if (!token.isNullOrBlank()) listOfNotNull(pairing.findBySessionToken(token)) else pairing.listContacts()
        for (contact in candidates) {
            val plain = runCatching { ZionPrivacyCrypto.decryptFromContact(appContext, contact, payload) }.getOrNull() ?: continue
            val account = IdentityStore.getInstance(appContext).getNicknameKey()
            if (account.isBlank()) return true
            // A blocked contact's payloads are dropped, as the processor's receive drops them (ChatEngine.handleIncoming).
            if (BlockStore.isBlocked(appContext, account, contact.contactId)) return true
            // A protocol frame (receipt, delete, key or ZION:: frame) is no message: it changes the stored chat as the
            // processor's receive does (ChatEngine.handleIncoming), then the open chat (ChatActionHandler kind 3).
            if (!NyxiaKeyxHelper.isPlainText(plain.text)) {
                AppServices.init(appContext)
                val deleteId = ZionProtocol.parseDeleteRequest(plain.text)?.first
                if (deleteId != null) AppServices.getProcessor().deleteMessage(account, deleteId, contact.contactId)
                else AppServices.getProcessor().handleControl(account, contact.contactId, plain.text)
                keepTempChatRequest(appContext, account, contact.contactId, plain.text)
                AppServices.receiveChannel?.invoke(contact.contactId, plain.text)
                return true
            }
            // A group invite (GroupMessageCodec.buildGroupInvite) waits for the user's answer instead of being stored as text.
            if (GroupMessageCodec.kindOf(plain.text) == "group_invite") {
                ThemeNameResolver.savePendingInvite(appContext, plain.text, contact.contactId)?.let { GroupEventRouter.showGroupInviteNotification(appContext, it) }
                return true
            }
            // A member's end-to-end copy of a group message (GroupEventRouter.fetchMemberCount) goes to the group's chat.
            if (GroupMessageCodec.kindOf(plain.text) == "group_message") {
                org.json.JSONObject(plain.text).let { GroupEventRouter.receiveGroupMessage(appContext, it.optString("groupId"), it.optString("blob")) }
                return true
            }
            // A group control frame sent end to end (GroupEventRouter.sendGroupMessage, an admin's hand-over, an invitee's refusal) changes the group.
            if (GroupEventRouter.receiveControl(appContext, plain.text)) return true
            // The sender's message id keeps a message that arrives twice from being stored twice.
            val id = plain.messageId.trim().toLongOrNull() ?: IdUtils.nextId()
            val at = if (plain.timestamp > 0L) plain.timestamp else System.currentTimeMillis()
            // A temp lane's message (the envelope's chatLane) lands in the lane's chat, timed as the lane's are.
            val chat = plain.chatLane?.takeIf { TempLaneStore.isTempLane(it) } ?: contact.contactId
            // Media: inline bytes go to MediaByteCache; a relay file is kept by reference, and its bubble downloads it (ZionMediaLoader).
            plain.mediaB64?.let { MediaByteCache.putBytes(chat, id, android.util.Base64.decode(it, 0), false, appContext) }
            val message = ZionMessage(id = id, peer = chat, text = plain.text, isOutgoing = false, at = at, hasTimer = chat != contact.contactId,
                mediaKind = plain.contentKind.takeIf { plain.hasMedia() }, audioDurationMs = plain.durationMs, mediaMime = plain.mime,
                relayFileId = plain.relayFileId, relayDownloadUrl = plain.relayDownloadUrl, relayKeyB64 = plain.relayKeyB64, relayIvB64 = plain.relayIvB64)
            // The message takes its decrypt placeholder's place (PendingMessageSync), so the counts of its notification see it once.
            ContactStore.entries(appContext).find { it.payload == payload }?.placeholderId?.let { p ->
                ChatHistory.setItems(appContext, account, contact.contactId, ChatHistory.getItems(appContext, account, contact.contactId).filterNot { it.id == p }) }
            ChatHistory.saveItem(appContext, account, chat, message)
            // The sender is told it arrived (its delivery ack): its copy shows delivered and is not pushed again.
            AppScopes.appScope.launch { MessageSender.sendControlMessage(appContext, contact, ZionProtocol.buildDeliverAck(id)) }
            // The message notification, as the event stream's receive posts it (NotificationSink); none for the chat open on screen.
            if (ChatEvents.isOpen?.invoke(message) != true) EntitlementUtil.showIncomingNotification(appContext, contact.displayName(), plain.text, chat, id)
            // The open chat and the unread marks take it from there (SyncEvents' collectors).
            SyncEvents.events.flow.tryEmit(MessageUpdate(message))
            return true
        }
        return false
    }
}
