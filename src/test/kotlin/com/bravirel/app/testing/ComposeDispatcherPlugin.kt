package com.bravirel.app.testing

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import org.robolectric.Shadows.shadowOf
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

/**
 * Test helper: Compose's UI dispatcher is static and outlives a test's main looper. Work the app's background threads
 * handed it as a test ended was posted to the looper that Robolectric then emptied, and a frame it asked for is dropped
 * with the Choreographer's queues (Robolectric empties both right after this plugin runs): the dispatcher stayed marked
 * as scheduled with nothing left to run it, and no later screen of that JVM would recompose. Before each test both marks
 * are cleared, and the frame work of the last test's windows, which are gone, is dropped; a dispatch that came from a
 * background thread while Robolectric was still emptying the looper is posted again by [repostLostDispatch].
 * Registered in src/test/resources/META-INF/services.
 */
class ComposeDispatcherPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        // Before the JVM's first screen there is no dispatcher yet (and no looper to make one with).
        if (!(field("Main\$delegate").get(null) as Lazy<*>).isInitialized()) return
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        synchronized(field("lock").get(dispatcher)) {
            field("scheduledTrampolineDispatch").setBoolean(dispatcher, false)
            field("scheduledFrameDispatch").setBoolean(dispatcher, false)
            (field("toRunOnFrame").get(dispatcher) as MutableList<*>).clear()
        }
    }

    companion object {
        private fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }

        /**
         * Posts the dispatcher's run again when it is marked as posted but the main looper does not hold it, and asks
         * again for the frame it is marked as waiting for (taking back the old request, so that it comes once). The
         * main Choreographer can lose its frame the same way (marked as scheduled while the looper holds nothing): it
         * is asked again too.
         */
        fun repostLostDispatch() {
            val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
            val frameScheduled = Choreographer::class.java.getDeclaredField("mFrameScheduled").apply { isAccessible = true }
            val looper = shadowOf(Looper.getMainLooper())
            if (frameScheduled.getBoolean(dispatcher.choreographer) && looper.isIdle && looper.nextScheduledTaskTime == Duration.ZERO) {
                frameScheduled.setBoolean(dispatcher.choreographer, false)
                dispatcher.choreographer.postFrameCallback { }
            }
            val handler = field("handler").get(dispatcher) as Handler
            val callback = field("dispatchCallback").get(dispatcher)
            synchronized(field("lock").get(dispatcher)) {
                if (field("scheduledTrampolineDispatch").getBoolean(dispatcher) && !handler.hasCallbacks(callback as Runnable)) handler.post(callback)
                if (field("scheduledFrameDispatch").getBoolean(dispatcher)) {
                    dispatcher.choreographer.removeFrameCallback(callback as Choreographer.FrameCallback)
                    dispatcher.choreographer.postFrameCallback(callback)
                }
            }
        }
    }
}
