package zion.internal

import android.content.Context
import com.bravirel.app.pairing.ZionContact
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import zion.internal.ChatViewModel as SettingsViewModel2

/**
 * One job with two behaviours fixed by the constructor and dispatched in invoke. Fields the chosen
 * constructor leaves unset stay uninitialised, so reading them throws.
 */
class ContactPairingJob : suspend (CoroutineScope) -> Any? {

    // 0: applies a new message timer to a group, 1: sends an encrypted message to a contact
    private val mode: Int
    private lateinit var context: Context
    private lateinit var contact: ZionContact
    private lateinit var groupId: String
    private var started: Long = 0L
    private lateinit var kind: String
    private var messageTimerTtlMs: Long? = null
    private var expiry: Long? = null
    private var verified: Boolean = false
    private lateinit var viewModel: SettingsViewModel2
    private lateinit var token: String

    /** The group id (TaskCoroutine kind 11 reads it). */
    val id: String
        get() = groupId

    constructor(
        context: Context,
        contact: ZionContact,
        groupId: String,
        started: Long,
        kind: String,
        messageTimerTtlMs: Long?,
        expiry: Long?,
        verified: Boolean,
        viewModel: SettingsViewModel2,
        token: String
    ) {
        mode = 1
        this.context = context
        this.contact = contact
        this.groupId = groupId
        this.started = started
        this.kind = kind
        this.messageTimerTtlMs = messageTimerTtlMs
        this.expiry = expiry
        this.verified = verified
        this.viewModel = viewModel
        this.token = token
    }

    /**
     * Leaves contact, kind, viewModel and token unset, so only updateGroupTimer may run for this
     * instance.
     */
    constructor(context: Context, groupId: String, messageTimerTtlMs: Long?) {
        mode = 0
        this.context = context
        this.groupId = groupId
        this.messageTimerTtlMs = messageTimerTtlMs
    }

    override suspend fun invoke(scope: CoroutineScope): Any? =
        if (mode == 0) updateGroupTimer() else sendEncrypted(scope)

    private suspend fun updateGroupTimer(): Boolean {
        val ctx = context.applicationContext
        val id = groupId.trim()
        // Returns false with nothing stored or sent when the group is missing or the filter
        // rejects this user.
        val cg = GroupStore.findGroup(ctx, id) ?: return false
        val self = (IdentityStore.instance(ctx).getSessionToken() ?: "").trim().lowercase()
        if (!cg.matchesFilter(self)) return false

        // Zero or negative values clear the timer: 0 becomes null, while 30000 stays 30000.
        val ttl = messageTimerTtlMs.takeIf { it != null && it > 0L }
        val now = System.currentTimeMillis()
        var next = cg.copy(messageTimerTtlMs = ttl, timerUpdatedAt = now)
        GroupStore.updateGroup(ctx, next)
        GroupEventRouter.onTimerChanged?.invoke(id, ttl)
        val refreshed = GroupEventRouter.refreshMembership(next, self)
        if (!refreshed) {
            StringUtils.take(8, id)
        }
        // Prefer the stored copy in case the refresh changed it
        GroupStore.findGroup(ctx, id)?.let { next = it }
        // The same now is used for timerUpdatedAt and the update message, so the stored and sent
        // timestamps match.
        GroupEventRouter.sendGroupMessage(ctx, next, GroupMessageCodec.buildTimerUpdate(id, ttl, now), self)
        GroupEventRouter.checkGroupTimerKey(ctx, next, ttl, self)
        GroupListEvents.onGroupsUpdated?.invoke()
        return true
    }

    private suspend fun sendEncrypted(scope: CoroutineScope) {
        try {
            val result = ZionPushSender.sendEncryptedMessage(
                context,
                contact,
                groupId,
                started,
                kind,
                messageTimerTtlMs,
                expiry,
                SendProgressListener(3, scope, kind, viewModel, verified)
            )
            // The try also covers the result handler, so a failure there is passed to
            // SendErrorHandler. Both handlers run on Main.
            withContext(Dispatchers.Main, SendResultHandler(result, viewModel, started, kind, token, context, null))
        } catch (e: Exception) {
            withContext(Dispatchers.Main, SendErrorHandler(viewModel, e, started, null, 1))
        }
    }

}
