package com.bravirel.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start (`mvn -Pstart test`): Android's way under Robolectric. The Application named in the
 * manifest is created first, then MainActivity is launched with buildActivity(...).setup(); the
 * main looper runs, the texts on screen are printed and the window is written to target/start.png.
 * Until MainActivity is in the build, it starts the Application alone and says so.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("START: application ${app.javaClass.name} created" +
            if (app.javaClass.simpleName == "ZionApplication") "" else " (ZionApplication is not in the build yet)")
        val activityClass = try {
            Class.forName("com.bravirel.app.MainActivity").asSubclass(Activity::class.java)
        } catch (e: ClassNotFoundException) {
            println("START: MainActivity is not in the build yet; started the application only")
            return
        }
        val activity = Robolectric.buildActivity(activityClass).setup().get()
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        println("START: started ${activity.javaClass.name}")
        val decor = activity.window.decorView
        findComposeRoot(decor)?.let { root ->
            texts(root.semanticsOwner.unmergedRootSemanticsNode).forEach { println("SCREEN: $it") }
        }
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val png = File("target/start.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("START: window written to ${png.absolutePath}")
    }

    private fun findComposeRoot(v: View): ViewRootForTest? {
        if (v is ViewRootForTest) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findComposeRoot(v.getChildAt(i))?.let { return it }
        return null
    }

    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            node.children.flatMap { texts(it) }
}
