package zion.internal

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateSetOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateSet
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The group-details sheet's view model: the shown group ([fallbackKey], its id), this account
 * ([sessionKey]), the group's members with their roles and statuses ([contactsView]), the invites being cancelled
 * ([peerTokens]) and the status line ([selectedPeer]).
 */
class PairingViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField var fallbackKey: String = ""
    @JvmField var sessionKey: String = ""
    @JvmField val selectedPeer: MutableState<String?> = mutableStateOf(null)
    @JvmField val peerTokens: SnapshotStateSet<String> = mutableStateSetOf()
    val contactsView: SnapshotStateList<GroupMember> = mutableStateListOf()

    /** Binds the view model to the shown group (the work of ProxyApplyCoroutine kind 1) and loads its members. */
    fun updateActiveGroupDetails(sessionKey: String, groupId: String, canAddMembers: Boolean) {
        fallbackKey = groupId.trim()
        this.sessionKey = sessionKey.trim().lowercase(Locale.ROOT)
        selectedPeer.value = null
        peerTokens.clear()
        refreshContacts()
    }

    /** Reloads the members: the roster the server gives back for the stored group, else the group's own tokens (its invitees pending). */
    fun refreshContacts() {
        val app = getApplication<Application>()
        val groupId = fallbackKey
        val self = sessionKey
        viewModelScope.launch {
            val members = withContext(Dispatchers.IO) {
                val group = GroupStore.findGroupByName(app, groupId) ?: return@withContext emptyList()
                GroupEventRouter.refreshMembership(group, self)
                val pending = group.allMemberTokens.map { it.trim().lowercase(Locale.ROOT) }
                val statuses = GroupEventRouter.roster(group.groupId)
                    ?: (group.memberTokens + group.allMemberTokens).map { it.trim().lowercase(Locale.ROOT) }.distinct()
                        .associateWith { if (it in pending) "invited" else "accepted" }
                // The group's owner is its admin; a member who is a contact shows under the contact's name.
                val owner = group.ownerSessionToken.trim().lowercase(Locale.ROOT)
                val pairing = com.bravirel.app.pairing.ZionPairingManager.get(app)
                statuses.map { (token, status) ->
                    GroupMember(token, if (token == owner) "admin" else "member", status, pairing.findBySessionToken(token)?.displayName() ?: token)
                }
            }
            contactsView.clear()
            contactsView.addAll(members)
        }
    }

    /** The admin removes the joined member [name] from the shown group (GroupEventRouter.removeMember); its row goes once the server took it. */
    fun removeMember(name: String) {
        val app = getApplication<Application>()
        viewModelScope.launch {
            val group = withContext(Dispatchers.IO) { GroupStore.findGroupByName(app, fallbackKey) } ?: return@launch
            if (GroupEventRouter.removeMember(app, group, sessionKey, name)) removePeer(name)
        }
    }

    /** Drops [name] from the shown members. */
    fun removePeer(name: String) {
        val token = name.trim().lowercase(Locale.ROOT)
        contactsView.removeAll { it.id == token }
    }
}
