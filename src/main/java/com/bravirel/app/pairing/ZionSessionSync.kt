/*
 * Routes server push events for pairing, temporary chats and peer session teardown to the pairing
 * manager and to local chat stores. installHandlers attaches lambdas to the connected client, and
 * each lambda passes its JSON payload to a handler here. Temp-chat handlers first resolve the
 * account and the chat key, then work on TempLaneStore, ChatHistory, ContactGroups and
 * notifications. Handlers that change lane state finish by calling AppServices.pendingAck. Session
 * token and queue changes go straight to ZionPairingManager.
 */
package com.bravirel.app.pairing

import android.content.Context
import com.bravirel.app.R
import java.util.Locale
import org.json.JSONObject
import zion.internal.ActiveChatTracker
import zion.internal.AppServices
import zion.internal.CacheFileResolver
import zion.internal.ChatHistory
import zion.internal.ChatKeyParser
import zion.internal.NotificationHelper2
import zion.internal.ClockTicker
import zion.internal.ContactGroups
import zion.internal.IdentityStore
import zion.internal.ChatKeys as InviteParser
import zion.internal.TempLaneStore
import zion.internal.TransitionState
import zion.internal.ZionMessage

object ZionSessionSync {

    /**
     * Each of the three registrations checks AppServices.isConnected on its own. When there is no
     * connection at call time, nothing is attached, so this must be called again once the client
     * is connected.
     */
    fun installHandlers(context: Context) {
        // The lambdas capture the application context rather than the caller's context, since they
        // can outlive it.
        val app = context.applicationContext
        val mgr = ZionPairingManager.get(app)

        (if (AppServices.isConnected) AppServices.client() else null)?.setPairingHandlers(
            { data -> handlePairingRequest(mgr, data) },
            { data -> handlePairingAccept(mgr, data) },
            { data -> mgr.cancelOutgoingPairing(data.optString("mySessionToken")) },
            { oldToken, newToken -> onSessionUpdate(app, oldToken, newToken) },
            { fromSession, newQueueId -> onQueueUpdate(app, fromSession, newQueueId) },
        )

        (if (AppServices.isConnected) AppServices.client() else null)?.setChatHandlers(
            { data -> handleTempChatInvite(app, data) },
            { data -> handleTempChatAccepted(app, data) },
            { data -> handleTempChatEnded(app, data) },
            { data -> handleTempChatMessage(app, data) },
            { data -> handleTempChatRemoved(app, data) },
        )

        (if (AppServices.isConnected) AppServices.client() else null)?.setChatDeletedHandler(
            { data -> handlePeerSessionEnded(app, data) }
        )
    }

    /**
     * This is separate from installHandlers and needs no connected client here. It only asks the
     * manager to set up its token watches.
     */
    fun registerWatches(context: Context) {
        val pm = ZionPairingManager.get(context)
        pm.registerTokenWatches()
    }

    // ---------- incoming pairing ----------

    private fun handlePairingRequest(mgr: ZionPairingManager, data: JSONObject) {
        mgr.onPairingRequestIncoming(data)
    }

    private fun handlePairingAccept(mgr: ZionPairingManager, data: JSONObject) {
        mgr.onPairingAcceptIncoming(data)
    }

    // ---------- temp chat events ----------

    private fun handleTempChatInvite(context: Context, data: JSONObject) {
        val app = context.applicationContext
        val accountId = IdentityStore.getInstance(app).accountId()
        // With no account id the invite is dropped before any parsing, and no notification or
        // timer is created.
        if (accountId.isBlank()) return

        val lane = ChatKeyParser.parseChatKey(data) ?: return
        // Our own token is trimmed and lowercased the same way as the candidates, so the
        // comparison ignores case and whitespace.
        val mine = IdentityStore.getInstance(app).sessionToken()
            ?.trim()?.lowercase(Locale.ROOT).orEmpty()

        // The peer is the first non-blank token in the payload that is not our own.
        val candidates = listOf(
            data.optString("initiatorSessionToken"),
            data.optString("fromSessionToken"),
            data.optString("mySessionToken"),
            data.optString("senderSessionToken"),
            data.optString("creatorSessionToken"),
        )
            .map { token -> token.trim().lowercase(Locale.ROOT) }
            .filter { it.isNotBlank() }

        // Example: if mine is "abc", initiatorSessionToken is " ABC" and fromSessionToken is
        // "def", the first normalizes to "abc" and is skipped, so other is "def". If every
        // candidate is blank or ours, other is empty and the invite is ignored.
        val other = candidates.firstOrNull { it != mine }.orEmpty()
        if (other.isBlank() || (mine.isNotBlank() && other == mine)) return
        val contact = ZionPairingManager.get(app).findBySessionToken(other)
        // An invite from a session that matches no known contact is ignored.
        if (contact == null) {
            other.take(8)
            return
        }

        // A lane that is already ACTIVE is left untouched, so a repeated invite does not restart
        // its timer or notify again.
        if (TempLaneStore.getState(app, accountId, lane) == TransitionState.ACTIVE) return

        // A missing, zero or past expiresAt falls back to now plus 86,400,000 ms, which is 24
        // hours.
        val expiry = data.optLong("expiresAt", 0L).takeIf { it > System.currentTimeMillis() }
            ?: (System.currentTimeMillis() + 24L * 60L * 60L * 1000L)
        // The payload code is used only if its uppercased form starts with "TC-". For example,
        // "tc-ab12" becomes "TC-AB12".
        val code = data.optString("inviteCode", "")
            .uppercase(Locale.ROOT)
            .takeIf { it.startsWith("TC-") }
            ?: run {
                // Derive a code from the chat key when the payload carries none.
                val token = lane.removePrefix("temp:")
                // Example: the lane "temp:a-b_c9xyz" gives the token "a-b_c9xyz". Its letters and
                // digits are "abc9xyz", and the first five uppercased give "TC-ABC9X". A token
                // with no letters or digits gives "TC-TEMP".
                val suffix = token
                    .filter(Char::isLetterOrDigit)
                    .take(5)
                    .uppercase(Locale.ROOT)
                    .ifBlank { "TEMP" }
                "TC-$suffix"
            }

        contact.contactId.take(8)

        TempLaneStore.startTimer(
            app,
            accountId,
            contact.contactId,
            lane,
            code,
            expiry,
        )

        // The notification is keyed by the lane. Its title is the contact name, and its body is
        // the empty-row string plus the code.
        NotificationHelper2.INSTANCE.notifyMessage(
            app,
            contact.displayName(),
            app.getString(R.string.temp_chat_row_empty) + " · " + code,
            lane,
        )
        NotificationHelper2.INSTANCE.refreshAll(app)
        AppServices.pendingAck?.invoke()
    }

    private fun handleTempChatAccepted(context: Context, data: JSONObject) {
        val app = context.applicationContext
        val accountId = IdentityStore.getInstance(app).accountId()
        if (accountId.isBlank()) return

        val lane = ChatKeyParser.parseChatKey(data) ?: return
        if (!TempLaneStore.isTempLane(lane)) return
        TempLaneStore.activate(app, accountId, lane)
        // The chat-view refresh is posted to mainHandler instead of running on the callback's
        // thread.
        ChatKeyParser.mainHandler.post {
            zion.internal.SecurityActionHandler.notifyChatViewOfChange(lane)
        }
    }

    /**
     * Unlike the invite and message handlers, this one checks no account. It only needs a temp
     * lane before it acks.
     */
    private fun handleTempChatEnded(context: Context, data: JSONObject) {
        val app = context.applicationContext
        val lane = ChatKeyParser.parseChatKey(data) ?: return
        if (!TempLaneStore.isTempLane(lane)) return
        ContactGroups.findGroup(app, lane)
        AppServices.pendingAck?.invoke()
    }

    private fun handleTempChatMessage(context: Context, data: JSONObject) {
        val app = context.applicationContext
        val accountId = IdentityStore.getInstance(app).accountId()
        if (accountId.isBlank()) return

        val lane = ChatKeyParser.parseChatKey(data) ?: return
        if (!TempLaneStore.isTempLane(lane)) return

        val msgText = data.optString("message", "")
        // Messages with blank text are dropped without an ack.
        if (msgText.isBlank()) return
        val messageId = data.optString("messageId", "")
        // A numeric messageId is used as both the message id and its timestamp. Otherwise both
        // take the current time.
        val ts = messageId.toLongOrNull() ?: System.currentTimeMillis()
        val raw = InviteParser.parse(msgText)
        val createdAt = System.currentTimeMillis()
        val timerMode = ClockTicker.timerMode(raw.timer)
        // autoDeleteAt is null when the timer mode gives no expiry. In that case
        // countdownStartedAt is stored as 0 instead of the creation time.
        val autoDeleteAt = ClockTicker.expiryFor(timerMode, raw.timer, createdAt)
        val chatMsg = ZionMessage(
            ts,
            lane,
            raw.text,
            false,
            ts,
            autoDeleteAt,
            viewTtlMs = timerMode,
            countdownStartedAt = if (autoDeleteAt == null) 0L else createdAt,
            hasTimer = true,
        )
        // The message is saved before the lane is frozen or activated, so it is kept whatever
        // happens to the lane state afterwards.
        ChatHistory.add(app, accountId, lane, chatMsg)
        if (!TempLaneStore.isInitiatedLocally(app, accountId, lane)) {
            val openChat = ActiveChatTracker.currentChatKey()?.trim()?.lowercase(Locale.ROOT)
            val laneKey = lane.trim().lowercase(Locale.ROOT)
            // Only lanes started by the peer are frozen. The flag tells the store whether this
            // lane is the chat currently open, compared case-insensitively.
            TempLaneStore.freeze(app, accountId, lane, openChat == laneKey)
        }
        AppServices.pendingAck?.invoke()
        // The first message on a lane still PENDING_IN activates it, and a second ack follows.
        if (TempLaneStore.getState(app, accountId, lane) == TransitionState.PENDING_IN) {
            TempLaneStore.activate(app, accountId, lane)
            AppServices.pendingAck?.invoke()
        }
    }

    /**
     * This shares the same checks as handleTempChatEnded: a temp lane is required, then ack.
     */
    private fun handleTempChatRemoved(context: Context, data: JSONObject) {
        val app = context.applicationContext
        val lane = ChatKeyParser.parseChatKey(data) ?: return
        if (!TempLaneStore.isTempLane(lane)) return
        ContactGroups.findGroup(app, lane)
        AppServices.pendingAck?.invoke()
    }

    private fun handlePeerSessionEnded(context: Context, data: JSONObject) {
        var token = data.optString("fromSessionToken", "").trim()
        if (token.isBlank()) {
            // Only the fromSessionToken value is trimmed. The "from" fallback is passed on as
            // received.
            token = data.optString("from", "")
        }
        if (token.isBlank()) return
        token.take(12)
        ContactGroups.unpairContact(context, token)
    }

    // ---------- direct callbacks ----------

    fun onSessionUpdate(context: Context, oldToken: String, newToken: String) {
        // This is called both by the client's session-update callback and directly by other code.
        ZionPairingManager.get(context).updateContactSessionToken(oldToken, newToken)
    }

    fun onQueueUpdate(context: Context, fromSession: String, newQueueId: String) {
        ZionPairingManager.get(context).updateContactInboundQueue(fromSession, newQueueId)
    }
}
