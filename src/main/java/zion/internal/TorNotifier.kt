package zion.internal

import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bravirel.app.R

/** Shows Tor's connection trouble in the Tor service notification (id 8803, channel zion_service_v2). */
object TorNotifier {
    /** The main thread, where the notification is updated. */
    val handler = Handler(Looper.getMainLooper())

    /** Updates the Tor notification for [status]: connecting while verifying, disconnected on error. */
    fun notify(context: Context, status: TorStatus) {
        val text = when (status) {
            TorStatus.VERIFYING -> R.string.status_tor_connecting
            TorStatus.ERROR -> R.string.status_tor_disconnected
        }
        val app = context.applicationContext
        val builder = NotificationBuilder(app, "zion_service_v2")
        builder.notification.icon = R.drawable.ic_stat_notify
        builder.contentTitle = NotificationBuilder.limitLength(app.getString(R.string.notification_tor_service_title))
        builder.contentText = NotificationBuilder.limitLength(app.getString(text))
        builder.priority = -1
        builder.category = "service"
        builder.groupKey = "zion_tor_service_group"
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
        runCatching { manager.notify(8803, builder.build()) }
    }

    /** The end-to-end check failed at network level: the notification shows Tor as disconnected. */
    fun notifyFailure(context: Context) {
        handler.post { notify(context, TorStatus.ERROR) }
    }
}
