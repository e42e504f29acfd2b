package zion.internal

import android.content.Context
import android.os.PowerManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** The screen-on Doze poll: a pull about every 12 s while Tor is ready and the screen is on. */
object ForegroundDozePoll {
    @Volatile
    private var job: Job? = null

    /** (Re)starts the poll; it ends by itself when the screen goes off or Tor is no longer ready. */
    fun start(context: Context) {
        val app = context.applicationContext
        job?.cancel()
        job = TorDozeController.scope.launch {
            while (isActive) {
                val power = app.getSystemService(Context.POWER_SERVICE) as? PowerManager
                if (power != null && !power.isInteractive) break
                if (!TorManager.isTorReady || !TorManager.hasPhysicalNetwork) break
                runCatching { TorDozeController.pullDozeInbox(app) }
                delay(12_000L)
            }
        }
    }
}
