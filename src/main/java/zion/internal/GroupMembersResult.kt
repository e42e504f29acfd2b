package zion.internal

/** The server's answer to adding group members. */
data class GroupMembersResult(
    val ok: Boolean,
    val groupId: String,
    val added: List<String>,
    val updated: List<GroupMemberUpdate>,
    val notified: Int,
    val error: String?,
)

/** A member whose role or status the add changed. */
data class GroupMemberUpdate(val userId: String, val role: String, val status: String)
