/*
 * Deletes a group for the local identity. It resolves the group, checks the caller against it, and
 * sends a "destroy_group" JSON event to the group. It then asks ZionSyncClient to destroy the
 * group remotely and marks it left locally. RefectorActivity and GroupEventRouter are the same
 * object under two import names, and ClipboardUtil is IdentityStore. Refreshed group state is used
 * for the announcement before the remote destroy and the local leave.
 */
package zion.internal

import android.content.Context
import org.json.JSONObject
import zion.internal.GroupEventRouter
import zion.internal.GroupEventRouter as RefectorActivity
import zion.internal.IdentityStore as ClipboardUtil

internal class DestroyGroupCoroutine(private val context: Context, private val inputGroupId: String) {
    suspend operator fun invoke(): Boolean {
        val ctx = context.applicationContext
        // Falls back to GroupEventRouter.groupForConversation when the local load yields null, and returns
        // false when neither finds the group.
        val group = RefectorActivity.loadGroup(ctx, inputGroupId)
            ?: GroupEventRouter.groupForConversation(ctx, inputGroupId) ?: return false
        val identity = ClipboardUtil.getInstance(ctx)
        // A null token becomes an empty string. The trimmed, lowercased key is then used for the
        // filter check, membership refresh, sending and both remote destroy calls.
        val myPubKey = identity.sessionToken.orEmpty().trim().lowercase()
        if (!group.matchesFilter(myPubKey)) return false
        val sender = identity.nicknameKey
        val groupId = group.groupId
        val payloadBase = JSONObject()
            .put("kind", "destroy_group")
            .put("groupId", groupId)
            .put("timestamp", System.currentTimeMillis())
        val payload = payloadBase.toString()
        var current = RefectorActivity.fetchGroupState(ctx, group, myPubKey)
        if (!RefectorActivity.refreshMembership(current, myPubKey)) {
            RefectorActivity.refreshMembership(current, myPubKey)
        }
        // Reloads by the resolved groupId to pick up state written by the refresh, and keeps the
        // fetched state if the reload yields null.
        current = GroupEventRouter.loadGroup(ctx, groupId) ?: current
        var confirmed = RefectorActivity.checkGroupNeedsRefresh(current, payload, myPubKey)
        if (!confirmed) {
            confirmed = RefectorActivity.checkGroupNeedsRefresh(current, payload, myPubKey)
        }
        RefectorActivity.sendGroupMessage(ctx, current, payload, myPubKey)
        val destroyed = runCatching {
            ZionSyncClient.instance().destroyGroup(groupId, myPubKey)
        }.getOrDefault(false)
        if (!destroyed) {
            // Refresh membership and retry the remote destroy once, ignoring failures
            RefectorActivity.refreshMembership(current, myPubKey)
            runCatching { ZionSyncClient.instance().destroyGroup(groupId, myPubKey) }
        }
        RefectorActivity.markLeft(ctx, sender, current)
        AppServices.pendingAck?.invoke()
        // True is returned once the filter check passes, whatever the remote destroy calls report.
        return true
    }
}
