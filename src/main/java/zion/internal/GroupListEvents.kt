package zion.internal

/** Listeners of the group list: told when this device changed a group, so an open list reloads it. */
object GroupListEvents {
    @JvmField
    @Volatile
    var onGroupsUpdated: (() -> Unit)? = null

    /** Told the group of an accepted invite whose join the server refused (ZionStartupWork): it is no longer kept. */
    @JvmField
    @Volatile
    var onJoinRefused: ((ZionGroup) -> Unit)? = null
}
