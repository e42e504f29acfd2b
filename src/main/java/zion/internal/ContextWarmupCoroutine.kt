package zion.internal

import android.content.Context

/** Runs [InboundMessages.warmUp] with the application context. */
suspend fun warmupContext(context: Context, force: Boolean) {
    // The application context keeps warm-up from holding on to the caller's context.
    val appContext = context.applicationContext
    InboundMessages.warmUp(appContext, forceSync = force)
}
