package zion.internal

import android.content.Context
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Follow-up work of a stored group, by [kind]; kind 6 (ContactLookupCoroutine): the invite just accepted is joined at
 * the server (JoinGroupRequest), so the owner's roster lists this account as a member.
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
        FaucetProof.withContext(DispatcherSet.io, JoinGroupRequest(group.groupId, null, null, AppServices.client()))
    }
}
