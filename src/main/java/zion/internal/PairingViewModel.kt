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
 * ([sessionKey]), the group's member tokens ([contactsView]), the invites being cancelled
 * ([peerTokens]) and the status line ([selectedPeer]).
 */
class PairingViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField var fallbackKey: String = ""
    @JvmField var sessionKey: String = ""
    @JvmField val selectedPeer: MutableState<String?> = mutableStateOf(null)
    @JvmField val peerTokens: SnapshotStateSet<String> = mutableStateSetOf()
    val contactsView: SnapshotStateList<String> = mutableStateListOf()

    /** Binds the view model to the shown group (the work of ProxyApplyCoroutine kind 1) and loads its members. */
    fun updateActiveGroupDetails(sessionKey: String, groupId: String, canAddMembers: Boolean) {
        fallbackKey = groupId.trim()
        this.sessionKey = sessionKey.trim().lowercase(Locale.ROOT)
        selectedPeer.value = null
        peerTokens.clear()
        refreshContacts()
    }

    /** Reloads the members: the roster the server gives back for the stored group, else the group's own tokens. */
    fun refreshContacts() {
        val app = getApplication<Application>()
        val groupId = fallbackKey
        val self = sessionKey
        viewModelScope.launch {
            val members = withContext(Dispatchers.IO) {
                val group = GroupStore.findGroupByName(app, groupId) ?: return@withContext emptyList()
                GroupEventRouter.refreshMembership(group, self)
                GroupEventRouter.roster(group.groupId)?.keys?.toList()
                    ?: (group.memberTokens + group.allMemberTokens).map { it.trim().lowercase(Locale.ROOT) }.distinct()
            }
            contactsView.clear()
            contactsView.addAll(members)
        }
    }

    /** Drops [name] from the shown members. */
    fun removePeer(name: String) {
        contactsView.remove(name.trim().lowercase(Locale.ROOT))
    }
}
