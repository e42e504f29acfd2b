package zion.internal

import android.content.Context
import com.bravirel.app.pairing.ZionPairingManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * Declines the pending invite of group [groupId] (PendingInviteTask's other variant): it is dropped here and not joined,
 * this account leaves the group at the server (where it is no longer invited), and the contact who sent the invite is
 * told end to end (REJECT_GROUP_INVITE, GroupMessageCodec.parseInviteResponse's frame), which drops it from that group.
 */
class RejectGroupInviteCoroutine(
    private val context: Context,
    private val groupId: String,
    completion: Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Any?>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? =
        (suspend { reject() }).startCoroutineUninterceptedOrReturn(completion)

    private suspend fun reject(): Any {
        val app = context.applicationContext
        val invite = ThemeNameResolver.findPendingInvite(app, groupId)
        ThemeNameResolver.clearPendingInvite(app, groupId)
        val self = IdentityStore.getInstance(app).getSessionToken()?.lowercase() ?: return Unit
        AppServices.init(app)
        runCatching { ZionSyncClient.instance().leaveGroup(groupId.trim(), self) }
        val owner = invite?.let { ZionPairingManager.get(app).findByContactId(it.contactId) } ?: return Unit
        val frame = JSONObject().put("kind", "REJECT_GROUP_INVITE").put("groupId", invite.invite?.groupId ?: groupId)
            .put("userId", self).put("userSessionToken", self).put("timestamp", System.currentTimeMillis()).toString()
        runCatching { ZionPushSender.send(app, owner, frame, IdUtils.nextId()) }
        return Unit
    }
}
