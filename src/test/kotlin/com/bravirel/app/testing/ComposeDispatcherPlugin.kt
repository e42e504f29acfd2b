package com.bravirel.app.testing

import androidx.compose.ui.platform.AndroidUiDispatcher
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import kotlin.coroutines.ContinuationInterceptor

/**
 * Test helper: Compose's UI dispatcher is static and outlives a test's main looper. Work the app's background threads
 * handed it as a test ended was posted to the looper that Robolectric then emptied, leaving the dispatcher marked as
 * scheduled with nothing left to run it: no later screen of that JVM would recompose. Before each test that mark is
 * cleared, so its next dispatch posts again and runs what waits. (Its frame mark stays: the Choreographer keeps its
 * own callbacks, and a second frame callback next to a kept one makes a popup's frame loop run without end.)
 * Registered in src/test/resources/META-INF/services.
 */
class ComposeDispatcherPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        val field = { name: String -> AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true } }
        // Before the JVM's first screen there is no dispatcher yet (and no looper to make one with).
        if (!(field("Main\$delegate").get(null) as Lazy<*>).isInitialized()) return
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        synchronized(field("lock").get(dispatcher)) { field("scheduledTrampolineDispatch").setBoolean(dispatcher, false) }
    }
}
