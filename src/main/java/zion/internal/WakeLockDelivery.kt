package zion.internal

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

/**
 * Consegna di un messaggio in arrivo: acquisisce un wakelock di 15 s, inizializza i servizi,
 * attende la configurazione (fino a 8 tentativi da 150 ms) e passa il messaggio al processore.
 * Il wakelock viene sempre rilasciato al termine.
 */
internal class WakeLockDelivery(
    private val appContext: Context,
    private val fromDeviceId: String,
    private val timestamp: Long,
    private val encryptedBase64: String,
) : suspend (CoroutineScope) -> Unit {
    /** The form AppInitializer2 launches: the completion argument of a coroutine body is unused. */
    constructor(
        appContext: Context,
        fromDeviceId: String,
        timestamp: Long,
        encryptedBase64: String,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    ) : this(appContext, fromDeviceId, timestamp, encryptedBase64)

    override suspend fun invoke(scope: CoroutineScope) = deliver()

    suspend fun deliver() {
        val ctx = appContext.applicationContext
        // Wakelock acquisition is best-effort. If it fails, delivery still runs and the null
        // result is passed to the release call.
        val wakeLock = runCatching {
            val pm = ctx.getSystemService(Context.POWER_SERVICE) as android.os.PowerManager
            pm.newWakeLock(android.os.PowerManager.PARTIAL_WAKE_LOCK, "zion:msg").apply {
                setReferenceCounted(false)
                // The 15 s timeout lets the lock expire by itself. Because it is not
                // reference-counted, a single release frees it.
                acquire(15_000L)
            }
        }.getOrNull()
        try {
            AppServices.init(ctx)
            var configured = AppInitializer2.isConfigured(ctx)
            var attempts = 0
            // This waits at most 8 × 150 ms = 1.2 s. If configuration is still missing, the
            // message is skipped without any error.
            while (!configured && attempts < 8) {
                delay(150L)
                configured = AppInitializer2.isConfigured(ctx)
                attempts++
            }
            if (configured) {
                val processor = AppServices.getProcessor()
                // Receipts go to receive; every other payload goes to handleIncoming.
                if (ZionProtocol.isReceipt(encryptedBase64)) {
                    processor.receive(fromDeviceId, encryptedBase64, timestamp)
                } else {
                    processor.handleIncoming(fromDeviceId, encryptedBase64, timestamp)
                }
            }
        } catch (e: Exception) {
            // Gli errori di consegna vengono registrati; il wakelock viene rilasciato comunque.
            android.util.Log.e("WakeLockDelivery", "Incoming message delivery failed", e)
        } finally {
            AppInitializer2.releaseWakeLock(wakeLock)
        }
    }
}
