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

    /** Drops a group this account left: the group record and its chat under [account]; an open list and chat follow. */
    @JvmStatic
    fun markLeft(context: android.content.Context, account: String, group: ZionGroup) {
        GroupStore.removeGroup(context, group.groupId)
        ChatHistory.delete(context, account, group.toGroupTopic())
        GroupListEvents.onGroupsUpdated?.invoke()
    }

    /**
     * Takes in a member's group message ([blob], as GroupMessageSender seals it with the group key): kept in the group's
     * chat ("group:<id>") with its sender, inline media in MediaByteCache, then handed on as any received message. A
     * message already kept (the relayed one and its end-to-end copy) is taken once; a control frame relayed the same way
     * goes to [receiveControl]. False when the group is not stored here or the blob is neither under its key.
     */
    @JvmStatic
    fun receiveGroupMessage(context: android.content.Context, groupId: String, blob: String): Boolean {
        val group = loadGroup(context, groupId) ?: return false
        val text = runCatching { MediaUtils2.decryptAesGcm(blob, group.groupKeyB64) }.getOrNull() ?: return false
        val payload = runCatching { org.json.JSONObject(text) }.getOrNull() ?: return false
        if (payload.optString("kind") != "group_message") return receiveControl(context, text)
        val account = IdentityStore.getInstance(context).getNicknameKey()
        val chat = group.toGroupTopic()
        val id = payload.optLong("messageId", IdUtils.nextId())
        if (ChatHistory.getItems(context, account, chat).any { it.id == id }) return true
        payload.optString("mediaB64").takeIf { it.isNotBlank() }?.let { MediaByteCache.putBytes(chat, id, android.util.Base64.decode(it, 0), false, context) }
        val message = ZionMessage(id, chat, payload.optString("content"), false, payload.optLong("timestamp", System.currentTimeMillis()),
            expiresAt = payload.optLong("expiresAt").takeIf { it > 0L }, mediaKind = payload.optString("contentKind").takeIf { it.isNotBlank() },
            audioDurationMs = payload.optInt("audioDurationMs"), mediaMime = payload.optString("mime").takeIf { it.isNotBlank() },
            sender = payload.optString("senderSessionToken"))
        ChatHistory.saveItem(context, account, chat, message)
        SyncEvents.events.flow.tryEmit(MessageUpdate(message))
        return true
    }

    /**
     * Takes in a group control frame [text] (GroupMessageCodec's), relayed under the group key or sent end to end:
     * destroy_group drops the group and its chat, group_timer_update stores the timer (unless a later one is stored),
     * purge_admin_messages drops the admin's messages from the group chat, you_are_now_admin / transfer_admin_role keep
     * the new admin (the group becomes this account's own when it is the one), group_members_roster keeps the member
     * list, and an invitee's REJECT_GROUP_INVITE or a member's leave_group (LeaveGroupAction's notice) drops it from the
     * group; the owner's CANCEL_GROUP_INVITE drops the invite, or the group joined from it. False when [text] is none of
     * these; a frame for a group not stored here is taken and changes nothing.
     */
    @JvmStatic
    fun receiveControl(context: android.content.Context, text: String): Boolean {
        val destroyed = GroupMessageCodec.parseDestroyGroupId(text)
        val timer = GroupMessageCodec.parseTimerUpdate(text)
        val purge = GroupMessageCodec.parsePurgeRequest(text)
        val admin = GroupMessageCodec.parseAdminRoleChange(text)
        val roster = GroupMessageCodec.parseMembersRoster(text)
        val kind = GroupMessageCodec.kindOf(text)
        val response = GroupMessageCodec.parseInviteResponse(text)
        val refused = response?.takeIf { kind == "reject_group_invite" }
        val left = if (kind == "leave_group") org.json.JSONObject(text).let { InviteResponse(it.optString("groupId"), it.optString("userSessionToken").lowercase(java.util.Locale.ROOT)) } else null
        val cancelled = response?.takeIf { kind == "cancel_group_invite" }
        if (cancelled != null) ThemeNameResolver.clearPendingInvite(context, cancelled.groupId)
        val group = loadGroup(context, destroyed ?: timer?.groupId ?: purge?.groupId ?: admin?.groupId ?: roster?.groupId ?: (refused ?: left ?: cancelled)?.groupId ?: return false)
            ?: return true
        val identity = IdentityStore.getInstance(context)
        when {
            destroyed != null || cancelled != null -> markLeft(context, identity.getNicknameKey(), group)
            timer != null -> if (timer.timerSetAt >= group.messageTimerSetAt) GroupStore.updateGroup(context, group.copy(timer.messageTimerTtlMs, timer.timerSetAt))
            purge != null -> dropMessages(context, group.groupId) { it.sender?.trim()?.lowercase(java.util.Locale.ROOT) == purge.adminToken }
            admin != null -> GroupStore.updateGroup(context, ZionGroup(group.groupId, group.groupName, group.groupKeyB64, group.members, admin.newAdminToken,
                group.createdAt, admin.newAdminToken == identity.getSessionToken()?.lowercase(java.util.Locale.ROOT), group.localMembership,
                group.pendingMemberTokens, group.messageTimerTtlMs, group.messageTimerSetAt))
            roster != null -> GroupStore.updateGroup(context, group.copy(roster.members.map { it.toString() }, group.allMemberTokens))
            refused != null || left != null -> removeMemberFromGroup(context, (refused ?: left)!!.userToken, group)
        }
        AppServices.pendingAck?.invoke()
        return true
    }

    /** Drops the messages of group [groupId]'s chat here that [gone] picks (a purge, or the server's word that they expired). */
    @JvmStatic
    fun dropMessages(context: android.content.Context, groupId: String, gone: (ZionMessage) -> Boolean) {
        val chat = loadGroup(context, groupId)?.toGroupTopic() ?: return
        val account = IdentityStore.getInstance(context).getNicknameKey()
        ChatHistory.setItems(context, account, chat, ChatHistory.getItems(context, account, chat).filterNot(gone))
        AppServices.pendingAck?.invoke()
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
        val reply = runCatching { ZionSyncClient.instance().addGroupMembers(group.groupId, self, others) }.getOrNull()
            ?: return false
        // The server's roster (updatedMembers) is kept for the group: member token to status.
        runCatching {
            val roster = org.json.JSONObject(reply).optJSONArray("updatedMembers") ?: return@runCatching
            val statuses = java.util.concurrent.ConcurrentHashMap<String, String>()
            for (i in 0 until roster.length()) roster.getJSONObject(i).let { statuses[it.getString("userId").trim().lowercase(java.util.Locale.ROOT)] = it.optString("status") }
            rosters[group.groupId.trim()] = statuses
        }
        return true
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
    @JvmStatic
    fun computeMemberDiff(group: ZionGroup, self: String): List<String> = recipients(group, self)

    /** Sends [message] with its [media] to the group [groupName] as GroupMessageSender does, without a callback; true once relayed. */
    @JvmStatic
    suspend fun sendMessageWithDefaults(context: android.content.Context, groupName: String, message: ZionMessage, media: GroupMediaEnvelope?): Boolean =
        GroupMessageSender(context, groupName, message, media, null).send()

    /** The message timer (ms) of the group stored under [groupName]; null when it has none or the group is unknown. */
    @JvmStatic
    fun getGroupTtl(context: android.content.Context, groupName: String): Long? =
        GroupStore.findGroup(context, groupName)?.messageTimerTtlMs?.takeIf { it > 0 }

    /** How many of the group's other members ([limit]) got a copy of a group message end to end ([used]). */
    class MemberCount(@JvmField val used: Int, @JvmField val limit: Int)

    /**
     * Sends the group message [encryptedContent] (sealed with the group key, as relayed) end to end to
     * every other member and pending invitee that is a paired contact, as [senderNick] ([session] the
     * sender's session token). The count of copies sent against the count of those recipients.
     */
    suspend fun fetchMemberCount(appContext: android.content.Context, group: ZionGroup, encryptedContent: String, senderNick: String, session: String?): MemberCount {
        val others = recipients(group, senderNick)
        val pairing = com.bravirel.app.pairing.ZionPairingManager.get(appContext)
        val frame = org.json.JSONObject().put("kind", "group_message").put("groupId", group.groupId)
            .put("blob", encryptedContent).put("sender", senderNick).put("senderSessionToken", session ?: senderNick).toString()
        var used = 0
        for (token in others) {
            val contact = pairing.findBySessionToken(token) ?: continue
            if (runCatching { ZionPushSender.send(appContext, contact, frame, IdUtils.nextId()) }.getOrDefault(false)) used++
        }
        return MemberCount(used, others.size)
    }

    /** The scope the router's follow-up work (broadcasts, join notices) runs in; it outlives the caller. */
    @JvmField
    val scope: kotlinx.coroutines.CoroutineScope = AppScopes.background

    /**
     * Drops [memberToken] from the members and pending invitees of [group] as stored; the group as
     * saved, or null when it is no longer stored here.
     */
    @JvmStatic
    fun removeMemberFromGroup(context: android.content.Context, memberToken: String, group: ZionGroup): ZionGroup? {
        val stored = loadGroup(context, group.groupId) ?: return null
        val token = memberToken.trim().lowercase(java.util.Locale.ROOT)
        val cleaned = stored.copy(
            memberTokens = stored.memberTokens.filter { it.trim().lowercase(java.util.Locale.ROOT) != token },
            allMemberTokens = stored.allMemberTokens.filter { it.trim().lowercase(java.util.Locale.ROOT) != token },
        )
        GroupStore.updateGroup(context, cleaned)
        return cleaned
    }

    /**
     * The admin [self] removes the joined member [memberToken] from [group] at the server (`/group/cancel_invite`, which
     * drops a member as it drops an invitee); once the server took it, or had it gone already, the member is dropped here
     * and the member list relayed to the others. False when the server refused.
     */
    suspend fun removeMember(context: android.content.Context, group: ZionGroup, self: String, memberToken: String): Boolean {
        val result = runCatching { ZionSyncClient.instance().removeChatResult(group.groupId, self, memberToken) }.getOrNull()
        if (result != RemoveResult.REMOVED && result != RemoveResult.ALREADY_REMOVED) return false
        clearMemberState(group.groupId, memberToken)
        removeMemberFromGroup(context, memberToken, group)?.let { broadcastGroupUpdate(it, self) }
        return true
    }

    /**
     * The admin [self] handed [group] to [newAdmin] and left it: each member and invitee that is a paired contact is
     * told end to end, the new admin with you_are_now_admin, the others with transfer_admin_role.
     */
    suspend fun announceNewAdmin(context: android.content.Context, group: ZionGroup, newAdmin: String, self: String) {
        val heir = newAdmin.trim().lowercase(java.util.Locale.ROOT)
        val pairing = com.bravirel.app.pairing.ZionPairingManager.get(context)
        for (token in recipients(group, self)) {
            val contact = pairing.findBySessionToken(token) ?: continue
            val frame = org.json.JSONObject().put("kind", if (token == heir) "you_are_now_admin" else "transfer_admin_role")
                .put("groupId", group.groupId).put("newAdminSessionToken", heir).put("timestamp", System.currentTimeMillis()).toString()
            runCatching { ZionPushSender.send(context, contact, frame, IdUtils.nextId()) }
        }
    }

    /** Relays the group's member list (its members and owner) to the members through the server, as [self]. */
    suspend fun broadcastGroupUpdate(group: ZionGroup, self: String): Boolean =
        checkGroupNeedsRefresh(group, GroupMessageCodec.buildMembersRoster(group.groupId, group.memberTokens + group.ownerSessionToken), self)

    /**
     * The new members [added] of [group] (this device's [self] as admin): registered with the server
     * (`/group/add_member`), and the group's member list relayed to the members.
     */
    suspend fun announceMembers(context: android.content.Context, group: ZionGroup, added: List<String>, self: String) {
        if (added.isEmpty()) return
        refreshMembership(group, self)
        broadcastGroupUpdate(group, self)
    }

    /** The member statuses the server gave for each group (group id to member token to "invited"/"accepted"). */
    private val rosters = java.util.concurrent.ConcurrentHashMap<String, MutableMap<String, String>>()

    /** The member tokens and statuses the server last gave for group [groupId], or null. */
    fun roster(groupId: String): Map<String, String>? = rosters[groupId.trim()]

    /** Forgets what the server said of [memberToken] in group [groupId] (a cancelled invite). */
    @JvmStatic
    fun clearMemberState(groupId: String, memberToken: String) {
        rosters[groupId.trim()]?.remove(memberToken.trim().lowercase(java.util.Locale.ROOT))
    }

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
