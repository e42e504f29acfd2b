package zion.internal

import android.content.Context
import com.bravirel.app.messaging.ZionLibrePushService

/** The transport for push without Google: the LibrePush service, whose start and polling loop run the background sync. */
object ZionLibreTransport {
    /** Starts the LibrePush service (a start the system refuses throws). */
    fun startBackgroundSync(context: Context) {
        ZionLibrePushService.start(context)
    }
}
