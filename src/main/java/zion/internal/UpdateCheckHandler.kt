package zion.internal

import android.content.Context

/** The sync client's update handler: it runs the host's update check ([ZionSyncClient.onUpdateCheckRequested]). */
class UpdateCheckHandler(private val context: Context, private val kind: Int) : () -> Unit {
    override fun invoke() {
        ZionSyncClient.onUpdateCheckRequested?.invoke()
    }
}
