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
