package zion.internal

/** How cancelling a pending group invite ended. */
sealed interface GroupRemoveResult

/** The server dropped the invite. */
object InviteCancelled : GroupRemoveResult

/** The invitee is gone from the group here; the server had nothing more to drop. */
object InviteRemoved : GroupRemoveResult

/** Nothing changed: the group is unknown here or this account may not cancel its invites. */
object InviteFailed : GroupRemoveResult
