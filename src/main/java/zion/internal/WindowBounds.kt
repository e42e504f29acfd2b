package zion.internal

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Build

/** Computes the window bounds of a UI context, with the density [ContextScale] gives. */
interface WindowBoundsProvider {
    fun windowBounds(context: Context, scale: ContextScale): ScreenBounds
}

/** The display density of a context. */
fun interface ContextScale {
    fun density(context: Context): Float
}

/** A window's bounds in pixels. */
class WindowRect(val rect: Rect)

/** A window's bounds and density. */
class ScreenBounds(val bounds: WindowRect, val density: Float) {
    constructor(rect: Rect, density: Float) : this(WindowRect(rect), density)
}

/** API 30+: the platform's current window metrics. */
class BoundsCalculatorApi30 {
    companion object {
        @JvmField
        val INSTANCE = BoundsCalculatorApi30()
    }

    fun computeBounds(activity: Activity): Rect =
        if (Build.VERSION.SDK_INT >= 30) Rect(activity.windowManager.currentWindowMetrics.bounds) else LegacyBoundsCalculator.BASE.computeBounds(activity)
}

/** Before API 30: the activity's window size (API 28/29 also in multi-window), else the display size. */
enum class LegacyBoundsCalculator {
    API_29,
    API_28,
    BASE;

    fun computeBounds(activity: Activity): Rect {
        val decor = activity.window?.decorView
        if (this != BASE && activity.isInMultiWindowMode && decor != null && decor.width > 0) {
            val rect = Rect()
            decor.getWindowVisibleDisplayFrame(rect)
            return rect
        }
        val point = Point()
        @Suppress("DEPRECATION")
        activity.windowManager.defaultDisplay.getRealSize(point)
        return Rect(0, 0, point.x, point.y)
    }
}
