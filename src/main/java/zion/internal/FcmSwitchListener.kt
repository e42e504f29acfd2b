package zion.internal

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat

/** Switch callback of the push settings: kind 0 stores the FCM choice, kind 1 the FCM keep-alive choice. */
class FcmSwitchListener(
    private val context: Context,
    private val state: MutableState<Boolean>,
    private val kind: Int = 0,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        state.value = checked
        val app = context.applicationContext
        if (kind == 0) {
            // Read again on the next start, when the push transport is chosen.
            app.getSharedPreferences("zion_push_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("use_fcm", checked)
                .apply()
            return
        }
        app.getSharedPreferences("zion_push_setup", Context.MODE_PRIVATE).edit()
            .putBoolean("fcm_keep_alive", checked)
            .apply()
        // The keep-alive service follows the switch at once.
        val service = Intent().setClassName(app, KEEP_ALIVE_SERVICE)
        runCatching {
            if (checked) ContextCompat.startForegroundService(app, service) else app.stopService(service)
        }
    }

    private companion object {
        const val KEEP_ALIVE_SERVICE = "com.bravirel.app.messaging.ZionKeepAliveService"
    }
}
