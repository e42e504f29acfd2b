package zion.internal

/** The contacts changed (one was added or removed, see ContactSync.sync): each event is the time of the change. */
object ContactEvents {
    @JvmField
    val events: EventStream<Long> = EventStream()
}
