/*
 * Adds the given paired contacts to the group named by the trimmed, lowercased query and pushes
 * each of them an invite. The group is found by name, with a prefixed-name lookup as fallback. The
 * local user must pass the group's filter before anyone is added. Contacts with a blank token or
 * one already in the group are dropped and deduplicated. The group is then saved with their
 * tokens, and an invite built from the updated group is sent to each. Member announcement, service
 * start and the groups-updated callback come last.
 */
package zion.internal

import com.bravirel.app.pairing.ensureContactPublicKey
import android.content.Context
import com.bravirel.app.messaging.ZionMessageService
import com.bravirel.app.pairing.ZionContact
import com.bravirel.app.pairing.ZionPairingManager
import java.util.Locale

class PairedContactSender(
    private val appContext: Context,
    private val query: String,
    private val contacts: ArrayList<ZionContact>
) {
    suspend fun send(): Boolean {
        val context = appContext.applicationContext
        val normalizedQuery = StringUtils.trim(query).toString().lowercase(Locale.ROOT)
        val group = GroupEventRouter.loadGroup(context, normalizedQuery)
            ?: GroupStore.findGroupByPrefixedName(context, normalizedQuery)
            ?: return false
        val session = IdentityStore.getInstance(context).getSessionToken().orEmpty()
        // An empty session token leaves this blank, which ends the send below.
        val localPrefixed = ContactNames.normalizeUserKey(session, Locale.ROOT)
        if (StringUtils.isBlank(localPrefixed)) {
            return false
        }
        if (!group.matchesFilter(localPrefixed)) {
            StringUtils.take(8, group.groupName)
            return false
        }
        val knownMembers = ArrayList<String>()
        // Both token lists are merged and lowercased, so membership checks against contact keys
        // ignore case.
        for (token in group.memberTokens + group.allMemberTokens) {
            ContactNames.addLowercase(StringUtils.trim(token).toString(), Locale.ROOT, knownMembers)
        }
        val existingMembers = knownMembers.toSet()

        val pairingManager = ZionPairingManager.get(context)
        val eligibleContacts = contacts
            .mapNotNull { contact ->
                // Falls back to the contact as given when its key cannot be ensured.
                val resolved = try {
                    pairingManager.ensureContactPublicKey(contact)
                } catch (error: Throwable) {
                    contact
                }
                val key = StringUtils.trim(resolved.sessionToken).toString().lowercase(Locale.ROOT)
                if (StringUtils.isBlank(key) || existingMembers.contains(key)) null else resolved
            }
            .distinctBy { contact -> StringUtils.trim(contact.sessionToken).toString().lowercase(Locale.ROOT) }
        if (eligibleContacts.isEmpty()) {
            return false
        }

        val addedTokens = ArrayList<String>()
        for (contact in eligibleContacts) {
            ContactNames.addLowercase(StringUtils.trim(contact.sessionToken).toString(), Locale.ROOT, addedTokens)
        }
        val newMemberTokens = addedTokens.distinct()
        val updatedGroup = group.copy(
            memberTokens = (group.memberTokens + newMemberTokens - localPrefixed).distinct(),
            allMemberTokens = (group.allMemberTokens + newMemberTokens).distinct()
        )
        // The group is saved before any invite is sent, so contacts whose delivery fails still
        // remain members.
        GroupStore.updateGroup(context, updatedGroup)
        val payload = GroupMessageCodec.buildGroupInvite(updatedGroup)

        val includedAny = Counter()

        for (member in eligibleContacts) {
            val delivered = try {
                ZionPushSender.send(
                    context = context,
                    contact = member,
                    text = payload,
                    messageId = IdUtils.nextId(),
                )
            } catch (error: Throwable) {
                false
            }

            // A failed or throwing delivery skips only that contact, and the loop continues with
            // the rest.
            if (!delivered) {
                StringUtils.take(8, member.contactId)
                continue
            }
            includedAny.count++
        }

        // Announcing the new members and restarting the service are best effort.
        try {
            GroupEventRouter.announceMembers(context, updatedGroup, newMemberTokens, localPrefixed)
        } catch (error: Throwable) {
        }
        try {
            ZionMessageService.start(context)
        } catch (error: Throwable) {
        }
        GroupListEvents.onGroupsUpdated?.invoke()
        // eligibleContacts is known to be non-empty here, so this returns true even when no invite
        // was delivered.
        return includedAny.count > 0 || eligibleContacts.isNotEmpty()
    }
}
