package zion.internal

/** Process-wide chat change signal: the open chat list/screen sets [onChanged] to reload. */
object ChatEvents {
    @JvmField
    @Volatile
    var onChanged: (() -> Unit)? = null

    /** Whether a message belongs to the chat open on screen (the newest view model sets it): the receive path posts no notification for it. */
    @JvmField
    @Volatile
    var isOpen: ((ZionMessage) -> Boolean)? = null

    /** The Tor state (TorState) as TorDozeController publishes it, read-only. */
    val messageEvents: PairingStore<TorState>
        get() = TorDozeController._stateHolder

    /** What the UI shows of Tor (BootstrapStatus) as TorDozeController publishes it, read-only. */
    val statusEvents: PairingStore<BootstrapStatus>
        get() = TorDozeController._statusHolder
}
