package zion.internal

/**
 * Routes the group events of the socket and push paths (invites, membership, group messages).
 * AppInitializer2 reads INSTANCE so the router is set up before the group handlers are registered.
 */
object GroupEventRouter {
    /** The group a chat key names ("group:<id>", the group's id or its name), or null. */
    @JvmStatic
    fun groupForConversation(context: android.content.Context, conversationId: String): ZionGroup? =
        GroupStore.findGroup(context, conversationId)

    /** Drops a group this account left: the group record and its chat under [account]. */
    @JvmStatic
    fun markLeft(context: android.content.Context, account: String, group: ZionGroup) {
        GroupStore.removeGroup(context, group.groupId)
        ChatHistory.delete(context, account, group.toGroupTopic())
    }

    /** Told (group id, new timer or null) when this device changes a group's message timer. */
    @JvmField
    @Volatile
    var onTimerChanged: ((String, Long?) -> Unit)? = null

    /** The group stored under [groupId] (its trimmed id, case aside), or null. */
    @JvmStatic
    fun loadGroup(context: android.content.Context, groupId: String): ZionGroup? =
        GroupStore.findGroupByName(context, groupId)

    /** The group's current stored record, or [group] itself when it is no longer stored. */
    @JvmStatic
    fun fetchGroupState(context: android.content.Context, group: ZionGroup, session: String): ZionGroup =
        loadGroup(context, group.groupId) ?: group

    /**
     * Registers the group's members and pending invitees ([self] aside) with the server under [self]
     * as admin (`/group/add_member`), so the relay and the admin calls find them. True when the
     * server took the list; an empty list, a refusal or a network failure give false.
     */
    suspend fun refreshMembership(group: ZionGroup, self: String): Boolean {
        val others = recipients(group, self)
        return runCatching { ZionSyncClient.instance().addGroupMembers(group.groupId, self, others) != null }
            .getOrDefault(false)
    }

    /**
     * Relays [payload] to the group through the server (`/group/relay`), encrypted with the group
     * key and sent as [self]. True when the server took it; a failure gives false.
     */
    suspend fun checkGroupNeedsRefresh(group: ZionGroup, payload: String, self: String): Boolean =
        runCatching {
            ZionSyncClient.instance().relayMessage(group.groupId, MediaUtils2.encryptAesGcm(payload, group.groupKeyB64), self).ok
        }.getOrDefault(false)

    /**
     * Sends [payload] end to end, as a control message, to every member and pending invitee ([self]
     * aside) that is a paired contact. A failed send is skipped.
     */
    suspend fun sendGroupMessage(context: android.content.Context, group: ZionGroup, payload: String, self: String) {
        val pairing = com.bravirel.app.pairing.ZionPairingManager.get(context)
        for (token in recipients(group, self)) {
            val contact = pairing.findBySessionToken(token) ?: continue
            runCatching { ZionPushSender.send(context, contact, payload, IdUtils.nextId()) }
        }
    }

    /**
     * Relays the group's timer ([ttl], set at the group's messageTimerSetAt) through the server as
     * well, for the members this device has no pairing with. True when the server took it.
     */
    suspend fun checkGroupTimerKey(context: android.content.Context, group: ZionGroup, ttl: Long?, self: String): Boolean =
        checkGroupNeedsRefresh(group, GroupMessageCodec.buildTimerUpdate(group.groupId, ttl, group.messageTimerSetAt), self)

    /**
     * A group this device just created: its members are registered with the server under the owner
     * and each invited contact gets the invite end to end ([contacts] are the ones picked).
     */
    suspend fun notifyGroupCreated(context: android.content.Context, group: ZionGroup, contacts: List<com.bravirel.app.pairing.ZionContact>) {
        refreshMembership(group, group.ownerSessionToken)
        val invite = GroupMessageCodec.buildGroupInvite(group)
        for (contact in contacts) {
            runCatching { ZionPushSender.send(context, contact, invite, IdUtils.nextId()) }
        }
    }

    /** The group's members and pending invitees, trimmed and lower-cased, without blanks, [self] or repeats. */
    private fun recipients(group: ZionGroup, self: String): List<String> {
        val me = self.trim().lowercase(java.util.Locale.ROOT)
        return (group.members + group.pendingMemberTokens)
            .mapNotNull { (it as? String)?.trim()?.lowercase(java.util.Locale.ROOT) }
            .filter { it.isNotBlank() && it != me }
            .distinct()
    }

    /**
     * Sets group [groupId]'s message timer to [ttl] ms (null or <= 0 clears it) and tells the members:
     * ContactPairingJob's timer job (TaskCoroutine kind 11). False when the group is unknown here.
     */
    suspend fun run(context: android.content.Context, groupId: String, ttl: Long?): Any? =
        kotlinx.coroutines.coroutineScope { ContactPairingJob(context, groupId, ttl).invoke(this) }

    /** The notification of a stored group invite. */
    @JvmStatic
    fun showGroupInviteNotification(context: android.content.Context, invite: PendingInvite) {
        NotificationHelper2.notifyGroupInvite(context, invite.groupId)
    }

    /** Shows again the notification of every group invite still waiting for an answer. */
    @JvmStatic
    fun reprocessPendingInvites(context: android.content.Context) {
        ThemeNameResolver.pendingIds(context).forEach { showGroupInviteNotification(context, PendingInvite(it)) }
    }
}
