package zion.internal

import android.content.Context
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Follow-up work of a stored group, by [kind]; kind 6 (ContactLookupCoroutine): the invite just accepted is joined at
 * the server (JoinGroupRequest), so the owner's roster lists this account as a member. A join the server refuses (the
 * invite cancelled meanwhile, the group gone) keeps no group here, and the open screens are told (GroupListEvents).
 * A join that fails on the way (no answer from the server) keeps the group.
 */
class ZionStartupWork(
    private val context: Context,
    private val group: ZionGroup,
    private val invite: PendingInvite,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppServices.init(context)
        val joined = runCatching { FaucetProof.withContext(DispatcherSet.io, JoinGroupRequest(group.groupId, null, null, AppServices.client())) }.getOrElse { return }
        if ((joined as? JoinGroupResult)?.ok == true) return
        GroupEventRouter.markLeft(context, IdentityStore.getInstance(context).getNicknameKey(), group)
        GroupListEvents.onJoinRefused?.invoke()
    }
}
