package zion.internal

import com.bravirel.app.MainActivity

/** Tells the update view model which host activity is in the foreground (null when none). */
object ForegroundActivityTracker {
    @JvmStatic
    @Volatile
    var listener: ((MainActivity?) -> Unit)? = null
}
