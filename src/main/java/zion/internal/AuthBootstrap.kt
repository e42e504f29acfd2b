package zion.internal

import android.content.Context

/** Brings the connection back after the server paused authentication. */
object AuthBootstrap {
    /** Leaves the paused state, so the connection counts as usable again. */
    @JvmStatic
    fun resume(context: Context) {
        NetworkStatus.resetConnection()
    }

    /** Reconnects the session's inbound stream in the foreground. */
    @JvmStatic
    fun start(context: Context) {
        ZionSessionManager.onForeground(context)
    }
}
