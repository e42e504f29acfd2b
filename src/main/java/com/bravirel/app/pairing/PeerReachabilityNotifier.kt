package com.bravirel.app.pairing

import android.content.Context
import zion.internal.MediaPushHelper
import zion.internal.ReconnectStore

/** Flags paired contacts that need a new pairing, so the chat list can offer a reconnect. */
object PeerReachabilityNotifier {
    /** Marks [contact] as needing a reconnect (its id joins the reconnect ids); [reason] is logged. */
    @JvmStatic
    fun markNeedsReconnect(context: Context, contact: ZionContact, reason: String) {
        val id = contact.contactId.trim().lowercase()
        if (id.isBlank()) return
        ReconnectStore.addReconnectId(context.applicationContext, id)
        MediaPushHelper.logDebug("[PAIR] needs reconnect peer=${id.take(8)} reason=$reason")
    }

    /** Assesses [contact] and marks it when the verdict is that it needs a reconnect. */
    @JvmStatic
    suspend fun auditContact(context: Context, contact: ZionContact) {
        if (PeerReachability.assess(context, contact) == PeerReachability.State.NEEDS_RECONNECT) {
            markNeedsReconnect(context, contact, "audit")
        }
    }
}
