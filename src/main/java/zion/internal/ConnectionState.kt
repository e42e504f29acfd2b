package zion.internal

/**
 * The licence (sideload) or subscription (Play) expiry warning behind the home banner: its level,
 * which build it speaks for, the time left, and whether the user has not dismissed it yet.
 */
data class ConnectionState(
    val status: ConnectionStatus,
    val isPlayStore: Boolean,
    val daysLeft: Int,
    val hoursLeft: Int,
    val minutesLeft: Int,
    val isShown: Boolean = true,
)
