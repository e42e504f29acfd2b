package com.bravirel.app.testing

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertNotNull
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Test helper: reads and clicks the Compose semantics tree of a window, as the UI tests drive the app. */
object ComposeTree {
    /**
     * Lets the main looper run half a second of frames and posted work. State written outside a composition (a new
     * setContent, a view-model value) is announced first, as Compose's own test rule does: Compose's announcing
     * coroutine runs on its static UI dispatcher, which a previous test of the JVM may have left waiting.
     */
    fun settle() {
        ComposeDispatcherPlugin.repostLostDispatch()
        Snapshot.sendApplyNotifications()
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
    }

    /** The Compose roots under [view] (a window's decor view or root view). */
    fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Every semantics node (unmerged) of the Compose roots under [view]. */
    fun nodes(view: View): List<SemanticsNode> {
        val out = ArrayList<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        roots(view).forEach { walk(it.semanticsOwner.rootSemanticsNode) }
        return out
    }

    fun texts(nodes: List<SemanticsNode>): List<String> = nodes.flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    fun texts(view: View): List<String> = texts(nodes(view))

    /** Clicks the clickable node among [nodes] that shows [text]; fails naming what is shown when none does. */
    fun click(nodes: List<SemanticsNode>, text: String) {
        val node = nodes.firstOrNull { n -> n.config.getOrNull(SemanticsActions.OnClick) != null &&
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        assertNotNull("$text not in ${texts(nodes)}", node)
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
    }
}
