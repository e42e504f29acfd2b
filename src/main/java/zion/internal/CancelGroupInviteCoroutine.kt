package zion.internal

import android.content.Context
import com.bravirel.app.pairing.ZionPairingManager
import kotlinx.coroutines.launch
import org.json.JSONObject

suspend fun cancelGroupInviteCoroutine(context: Context, groupId: String, sessionToken: String): GroupRemoveResult {
    val ctx = context.applicationContext
    val gid = groupId.trim()
    // Trimmed and lowercased to match the normalization applied to members below.
    val targetSessionToken = sessionToken.trim().lowercase()
    // Unknown group: nothing is changed.
    val group = GroupStore.findGroupByName(ctx, gid) ?: return InviteFailed
    // The local user must pass the group's check to cancel an invite.
    val me = (IdentityStore.get(ctx).getSessionToken() ?: "").lowercase()
    if (!group.matchesFilter(me)) {
        return InviteFailed
    }

    val normalizedMembers = group.memberTokens.map { it.trim().lowercase() }

    // Target is not among the members: remove it locally, nothing is sent.
    if (targetSessionToken !in normalizedMembers) {
        GroupEventRouter.removeMemberFromGroup(ctx, targetSessionToken, group)
        return InviteRemoved
    }

    // A null result ends here with InviteRemoved; no message is sent and the runtime is not
    // updated.
    val cleaned = GroupEventRouter.removeMemberFromGroup(ctx, targetSessionToken, group) ?: return InviteRemoved
    val pairing = ZionPairingManager.get(ctx).findBySessionToken(targetSessionToken)

    // Without a pairing no cancel message is sent; the removal still goes on.
    if (pairing != null) {
        // Cancel envelope for the removed member, built with JSONObject.
        val envelope = JSONObject()
            .put("kind", "CANCEL_GROUP_INVITE")
            .put("groupId", gid)
            .put("userId", targetSessionToken)
            .put("userSessionToken", targetSessionToken)
            .put("timestamp", System.currentTimeMillis())
            .toString()
        // A failed send does not stop the removal.
        runCatching {
            val cancelTimerId = IdUtils.polyToken()
            ZionPushSender.send(ctx, pairing, envelope, cancelTimerId)
        }
    }

    // Throws if the runtime is not initialized, after the member was already removed locally and
    // any message sent.
    val runtime = (if (ZionSyncClient.isInitialized) ZionSyncClient.instance() else null)
        ?: error("ZionRuntime not initialized \u2014 call ZionRuntime.ensure() first")
    val inviteRemoved = runtime.removeChatResult(gid, me, targetSessionToken)
    when (inviteRemoved) {
        RemoveResult.REMOVED, RemoveResult.ALREADY_REMOVED -> {
            // The broadcast runs on the router scope and is not awaited.
            GroupEventRouter.scope.launch { GroupEventRouter.broadcastGroupUpdate(cleaned, me) }
            GroupEventRouter.clearMemberState(gid, targetSessionToken)
            GroupListEvents.onGroupsUpdated?.invoke()
            // ALREADY_REMOVED yields InviteRemoved; REMOVED and every other result reach
            // InviteCancelled.
            if (inviteRemoved == RemoveResult.ALREADY_REMOVED) {
                return InviteRemoved
            }
        }
        else -> {
            GroupEventRouter.clearMemberState(gid, targetSessionToken)
            GroupListEvents.onGroupsUpdated?.invoke()
        }
    }
    return InviteCancelled
}
