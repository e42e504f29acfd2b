package zion.internal

/** Listeners of the group list: told when this device changed a group, so an open list reloads it. */
object GroupListEvents {
    @JvmField
    @Volatile
    var onGroupsUpdated: (() -> Unit)? = null

    /** Told when the server refused to join an accepted invite (ZionStartupWork): its group is no longer kept. */
    @JvmField
    @Volatile
    var onJoinRefused: (() -> Unit)? = null
}
