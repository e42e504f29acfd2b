package zion.internal

import android.content.Context

/** Tells the open chat list and chat screen that the chats stored under some keys changed. */
object ContactSync {
    /**
     * Posts the process-wide chat change signal ([ChatEvents.onChanged]) to the main thread; its
     * listeners reload. The change also goes out on [ContactEvents] (its time), whose collectors
     * run the contact sync.
     */
    @JvmStatic
    fun sync(context: Context, keys: Collection<String>) {
        AppServices.mainHandler.post { ChatEvents.onChanged?.invoke() }
        ContactEvents.events.flow.tryEmit(System.currentTimeMillis())
    }
}
