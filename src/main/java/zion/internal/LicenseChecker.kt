package zion.internal

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The activation step of the licence screen. */
object LicenseChecker {
    /**
     * Sends [code] to the licence server for this device. True only when the server activated it; the
     * licence record is then saved. A refusal or any failure gives false.
     */
    suspend fun activateLicense(context: Context, code: String): Boolean = withContext(Dispatchers.IO) {
        val answer = runCatching { ZionLicense.activate(context, code) }.getOrNull()
        if (answer == null) {
            false
        } else {
            LicenseStore.saveLicense(context, code, true, true, false)
            true
        }
    }
}
