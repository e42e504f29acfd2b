package zion.internal

/**
 * A copy of the group with the message timer [messageTimerTtlMs] (null for none), set at
 * [timerUpdatedAt] (its messageTimerSetAt); every other field is kept.
 */
fun ZionGroup.copy(messageTimerTtlMs: Long?, timerUpdatedAt: Long): ZionGroup =
    ZionGroup(
        groupId, groupName, groupKeyB64, members, ownerSessionToken, createdAt, isOwnerLocal,
        localMembership, pendingMemberTokens, messageTimerTtlMs, timerUpdatedAt,
    )

/** The group's members (its [ZionGroup.members]) as strings. */
val ZionGroup.memberTokens: List<String>
    get() = members.map { it.toString() }

/** Everyone invited to the group, members and pending invitees alike (its [ZionGroup.pendingMemberTokens]). */
val ZionGroup.allMemberTokens: List<String>
    get() = pendingMemberTokens.map { it.toString() }

/** A copy of the group with the members [memberTokens] and invitees [allMemberTokens]; every other field is kept. */
fun ZionGroup.copy(memberTokens: List<String>, allMemberTokens: List<String>): ZionGroup =
    ZionGroup(
        groupId, groupName, groupKeyB64, memberTokens, ownerSessionToken, createdAt, isOwnerLocal,
        localMembership, allMemberTokens, messageTimerTtlMs, messageTimerSetAt,
    )
