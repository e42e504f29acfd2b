package zion.internal

/** A group invite waiting for the user's answer. */
class PendingInvite(
    @JvmField val groupId: String,
)
