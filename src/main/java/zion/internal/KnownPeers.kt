package zion.internal

/** The account's contact records in [store]: a peer is known once its request was accepted or keys were exchanged. */
class KnownPeers(private val store: ContactStore, private val account: String) {
    fun isKnownPeer(peer: String): Boolean =
        peer.isNotBlank() && (store.getState(account, peer) == ContactState.ACCEPTED || store.isFlagSet(account, peer))
}
