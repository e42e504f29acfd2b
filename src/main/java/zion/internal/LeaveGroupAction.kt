/*
 * Takes the local user out of the group linked to a conversation and, where it can, tells the
 * group owner directly. The group is marked left locally before the client call, and a leave_group
 * control message then goes to the owner's paired contact. It returns false only when no group is
 * found or blocksLeave refuses. Both true paths run pendingAck first.
 */
package zion.internal

import android.content.Context
import com.bravirel.app.pairing.ZionPairingManager
import java.util.Locale
import org.json.JSONObject
import zion.internal.AppServices
import zion.internal.AppServices as AuthKeyManager

internal class LeaveGroupAction(
    private val context: Context,
    private val conversationId: String
) {
        suspend fun invoke(): Boolean {
            val app = context.applicationContext
            val group = GroupEventRouter.groupForConversation(app, conversationId) ?: return false
            val identity = IdentityStore.get(app)
            // A missing session token becomes an empty string, and that empty value still reaches
            // blocksLeave, markLeft and leaveGroup.
            val self = (identity.sessionToken() ?: "").trim().lowercase(
                Locale.ROOT
            )
            if (group.blocksLeave(self)) return false
            val owner = identity.displayName()
            val groupId = group.groupId
            val ownerToken = group.ownerSessionToken
            GroupEventRouter.markLeft(app, owner, group)
            AppServices.client().leaveGroup(groupId, self)
            val directContact = ZionPairingManager.get(app).findBySessionToken(ownerToken)
            // With no paired owner contact, or a blank own token, no notice is sent but the leave
            // still counts as done.
            if (directContact == null || self.isBlank()) {
                AuthKeyManager.pendingAck?.invoke()
                return true
            }
            // userId and userSessionToken carry the same normalized token, and timestamp is
            // wall-clock milliseconds.
            val control = ContactNames.putOptional(groupId, JSONObject().put("kind", "leave_group"), "groupId")
                .put("userId", self.trim().lowercase(Locale.ROOT))
                .put("userSessionToken", self.trim().lowercase(Locale.ROOT))
                .put("timestamp", System.currentTimeMillis())
                .toString()
            try {
                ZionPushSender.send(app, directContact, control, IdUtils.nextMessageId())
            } catch (e: Throwable) {
                // Delivery failures of the leave notice are ignored.
            }
            AuthKeyManager.pendingAck?.invoke()
            return true
        }
}
