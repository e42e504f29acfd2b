package zion.internal

import android.content.Context
import android.os.Looper
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.TimeUnit

/** This device's push identity. */
class DeviceIdentityStore private constructor(private val context: Context) {
    /** The current FCM token, or null on the main thread, without Firebase or when it cannot be read in 10 s. */
    fun pushToken(): String? {
        if (Looper.myLooper() == Looper.getMainLooper()) return null
        return runCatching { Tasks.await(FirebaseMessaging.getInstance().token, 10, TimeUnit.SECONDS) }.getOrNull()
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): DeviceIdentityStore = DeviceIdentityStore(context.applicationContext)
    }
}
