package zion.internal

/** Listeners of the group list: told when this device changed a group, so an open list reloads it. */
object GroupListEvents {
    @JvmField
    @Volatile
    var onGroupsUpdated: (() -> Unit)? = null
}
