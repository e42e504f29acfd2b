package zion.internal

import android.content.Context
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Declines the pending invite of group [groupId] (PendingInviteTask's other variant): it is dropped here and not joined. */
class RejectGroupInviteCoroutine(
    private val context: Context,
    private val groupId: String,
    completion: Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Any?>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? {
        ThemeNameResolver.clearPendingInvite(context.applicationContext, groupId)
        return Unit
    }
}
