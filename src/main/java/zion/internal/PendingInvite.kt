package zion.internal

/** A group invite waiting for the user's answer: the [invite] a contact ([contactId]) sent end to end, when it came in whole. */
class PendingInvite(
    @JvmField val groupId: String,
    @JvmField val invite: Invite? = null,
    @JvmField val contactId: String = "",
) {
    /** What the lookup and the rejection are keyed by: the group id. */
    @JvmField val info = Info(groupId)

    class Info(@JvmField val id: String)
}
