package zion.internal

/** Incoming messages as they are stored (see MessageDecryptor.decrypt). */
object SyncEvents {
    @JvmField
    val events: EventStream<MessageUpdate> = EventStream()
}
