package zion.internal

import android.content.Context

/** The stored messages of each chat (the chat store, kind 0) as static calls: read, write, add, mark read, count unread. */
object ChatRowRepository {
    private fun store(context: Context): ChatStore = ChatStore(context, 0)

    @JvmStatic
    fun getItems(context: Context, account: String, peer: String): List<ZionMessage> =
        store(context).getMessages(account, peer)

    @JvmStatic
    fun setItems(context: Context, account: String, peer: String, items: List<ZionMessage>) {
        store(context).setMessages(account, peer, items)
    }

    @JvmStatic
    fun add(context: Context, account: String, peer: String, item: ZionMessage) {
        store(context).add(account, peer, item)
    }

    /** Marks the chat read up to its newest message. */
    @JvmStatic
    fun markRead(context: Context, account: String, peer: String) {
        val chats = store(context)
        val newest = chats.getMessages(account, peer).maxOfOrNull { it.id } ?: return
        chats.setLatest(account, newest, peer)
    }

    /** Unread incoming messages over all of the account's chats. */
    @JvmStatic
    fun countItems(context: Context, account: String): Int {
        val chats = store(context)
        return chats.getPeers(account).sumOf { chats.unreadCount(account, it) }
    }
}
