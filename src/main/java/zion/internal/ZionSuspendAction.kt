package zion.internal

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ZionSuspendAction(
    private val text: String,
) {
    /**
     * Any failure from the call is caught and dropped, so a failed notification never reaches the
     * caller. The same holds for sendNotificationCode.
     */
    suspend fun CoroutineScope.sendNotificationApi() {
        runCatching {
            AppServices.api.F0(text, "ZION", "Hai ricevuto un messaggio su Zion.")
        }
    }

    suspend fun CoroutineScope.sendNotificationCode() {
        runCatching {
            AppServices.api.C0(text)
        }
    }

    suspend fun destroyGroup(context: Context) =
        withContext(Dispatchers.IO, DestroyGroupCoroutine(context, text, null))

    suspend fun leaveGroup(context: Context) =
        withContext(Dispatchers.IO, LeaveGroupAction(context, text, null))
}
