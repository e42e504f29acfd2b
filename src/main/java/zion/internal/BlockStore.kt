package zion.internal

import android.content.Context

/** The per-account request state of each contact, kept in the contact store (kind 0). */
object BlockStore {
    @JvmStatic
    fun setState(context: Context, owner: String, peer: String, state: ContactState) {
        ContactStore(context, 0).setState(owner, peer, state)
    }

    @JvmStatic
    fun getState(context: Context, owner: String, peer: String): ContactState =
        ContactStore(context, 0).getState(owner, peer)

    /** The peers the account has a request state for. */
    @JvmStatic
    fun listStatePeers(context: Context, owner: String): List<String> =
        ContactStore(context, 0).statePeers(owner)

    /** The peers with a contact request open in either direction. */
    @JvmStatic
    fun listRequestPeers(context: Context, owner: String): List<String> {
        val store = ContactStore(context, 0)
        return store.statePeers(owner).filter {
            val state = store.getState(owner, it)
            state == ContactState.PENDING_IN || state == ContactState.PENDING_OUT
        }
    }

    /**
     * The peers whose flag is stored: set when this account's request was accepted, cleared when
     * the peer's request came in.
     */
    @JvmStatic
    fun listInitiatedPeers(context: Context, owner: String): List<String> =
        ContactStore(context, 0).flagPeers(owner)

    /** The store of the request states (contact store kind 0). */
    @JvmStatic
    fun getStore(context: Context): ContactStore = ContactStore(context, 0)

    /** Whether the flag of [listInitiatedPeers] is stored for the peer. */
    @JvmStatic
    fun hasInitiatedByMe(context: Context, owner: String, peer: String): Boolean =
        getStore(context).hasFlag(owner, peer)

    @JvmStatic
    fun isInitiatedByMe(context: Context, owner: String, peer: String): Boolean =
        getStore(context).isFlagSet(owner, peer)

    /** Whether the account blocked the peer. */
    @JvmStatic
    fun isBlocked(context: Context, owner: String, peer: String): Boolean =
        getState(context, owner, peer) == ContactState.BLOCKED

    /** The account blocks the peer, or unblocks it (the peer is then a contact again). */
    @JvmStatic
    fun setBlocked(context: Context, owner: String, peer: String, blocked: Boolean) =
        setState(context, owner, peer, if (blocked) ContactState.BLOCKED else ContactState.ACCEPTED)

    /** Every peer state of the account (blocks included) is dropped. */
    @JvmStatic
    fun clearBlocks(context: Context, owner: String) {
        val store = getStore(context)
        store.statePeers(owner).forEach { store.clearState(owner, it) }
    }
}
