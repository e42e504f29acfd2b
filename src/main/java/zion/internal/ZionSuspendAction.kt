package zion.internal

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ZionSuspendAction(
    private val text: String,
) {
    /** The form SettingsActionHandler kind 7 builds (text, kind, no continuation). */
    constructor(text: String, kind: Int, completion: kotlin.coroutines.Continuation<*>?) : this(text)

    /**
     * Any failure from the call is caught and dropped, so a failed notification never reaches the
     * caller. The same holds for sendNotificationCode.
     */
    suspend fun CoroutineScope.sendNotificationApi() {
        runCatching {
            AppServices.api.wakeWebPushPeer(text, "ZION", "Hai ricevuto un messaggio su Zion.")
        }
    }

    suspend fun CoroutineScope.sendNotificationCode() {
        runCatching {
            AppServices.api.wakeWebPushPeerByCode(text)
        }
    }

    suspend fun destroyGroup(context: Context) =
        withContext(Dispatchers.IO) { DestroyGroupCoroutine(context, text).invoke() }

    suspend fun leaveGroup(context: Context) =
        withContext(Dispatchers.IO) { LeaveGroupAction(context, text).invoke() }

    companion object {
        /** How long a sent message may stay without a delivery ack before it is pushed again. */
        private const val UNDELIVERED_RETRY_MS = 20_000L

        /**
         * Runs [resend] once, [UNDELIVERED_RETRY_MS] after the send of [messageId] to [contact] in the
         * chat [chatKey], in the app scope (it outlives the caller); a failing resend is dropped.
         */
        @JvmStatic
        fun retry(
            context: Context,
            messageId: Long,
            contact: com.bravirel.app.pairing.ZionContact,
            chatKey: String,
            resend: suspend () -> Unit,
        ) {
            AppScopes.appScope.launch {
                delay(UNDELIVERED_RETRY_MS)
                runCatching { resend() }
            }
        }
    }
}
