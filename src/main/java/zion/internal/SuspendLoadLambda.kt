/*
 * Adapts a pending invite into a suspend function of a CoroutineScope, so a caller can launch it
 * and get back whatever the chosen coroutine returns; the scope argument itself is never read.
 */
package zion.internal

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import zion.internal.FaucetProof as CollectionUtils

// Variant 0 runs the lookup, any other value the rejection; both on the I/O dispatcher.
internal class PendingInviteTask(
    private val context: Context,
    private val invite: PendingInvite,
    private val variant: Int
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (variant) {
            // Both branches pass only invite.info.id and a null third argument, so nothing else
            // from the invite reaches the coroutine.
            0 -> return CollectionUtils.withContext(
                DispatcherSet.io,
                ContactLookupCoroutine(context, invite.info.id, null)
            )
            else -> return CollectionUtils.withContext(
                DispatcherSet.io,
                RejectGroupInviteCoroutine(context, invite.info.id, null)
            )
        }
    }
}
