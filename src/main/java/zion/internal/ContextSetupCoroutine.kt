/*
 * Switches to the coroutine context c12.c and starts Tor with restart allowed.
 */
package zion.internal

import android.content.Context
import kotlinx.coroutines.withContext

suspend fun ContextSetupCoroutine(context: Context) {
    withContext(c12.c) {
        TorStartupCoroutine(context, allowTorRestart = true)
    }
}
