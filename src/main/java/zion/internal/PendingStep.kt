package zion.internal

/**
 * The record callback of a media send: the message just stored for chat [chatKey] joins the open
 * chat's list when that chat is open (kind 2: group send, 3: contact send; both alike).
 */
class PendingStep(private val owner: ChatViewModel, private val chatKey: String, private val kind: Int) : (ZionMessage) -> Unit {
    override fun invoke(message: ZionMessage) {
        if (owner.currentChatPeer().trim().equals(chatKey.trim(), ignoreCase = true) && owner.contacts.none { it.id == message.id }) {
            owner.contacts.add(message)
        }
    }
}
