package zion.internal

/** An incoming message that was just stored in its chat. */
class MessageUpdate(@JvmField val message: ZionMessage)
