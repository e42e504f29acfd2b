package zion.internal

import kotlinx.coroutines.Dispatchers

/** The dispatchers the invite tasks (PendingInviteTask) run on. */
object DispatcherSet {
    @JvmField
    val io = Dispatchers.IO
}
