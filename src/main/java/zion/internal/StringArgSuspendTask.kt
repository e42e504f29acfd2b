package zion.internal

import android.content.Context

internal class StringArgSuspendTask(private val appContext: Context, private val firstArg: String, private val secondArg: String) {
    suspend fun run() {
        PendingMessageSync.mutex.lock()
        try {
            PendingMessageSync.onMessageReceived(this.appContext, this.firstArg, this.secondArg)
        } catch (ignored: Throwable) {
        }
        PendingMessageSync.mutex.unlock()
    }
}
