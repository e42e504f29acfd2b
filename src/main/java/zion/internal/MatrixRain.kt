package zion.internal

import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import kotlin.math.max

/** Glyphs the rain is drawn from. */
private const val RAIN_GLYPHS = "ZION01\u30a2\u30a4\u30a6\u30a8\u30aa\u30ab\u30ad\u30af\u30b1\u30b3\u30b5\u30b7\u30b9\u30bb\u30bd"

/** Glyphs per falling trail. */
private const val TRAIL_LENGTH = 14

/** Width of one column and height of one glyph cell, in dp. */
private const val CELL_DP = 16f

/**
 * Falling columns of glyphs in [color] (the Matrix theme's backdrop). Each column falls at its own
 * speed from its own start time; the head glyph is brightest and the trail above it fades out.
 */
@Composable
@JvmName("MatrixRainCanvas_iJQMabo")
fun MatrixRainCanvas(modifier: Modifier = Modifier, color: Color = Color(0xFF00FF41)) {
    val frameMs by produceState(0L) {
        while (true) {
            withFrameMillis { value = it }
        }
    }
    val columns = remember { ArrayList<GlyphColumn>() }
    val paint = remember {
        Paint().apply {
            isAntiAlias = true
            typeface = Typeface.MONOSPACE
        }
    }
    Canvas(modifier) {
        val cell = CELL_DP * density
        val count = max(1, (size.width / cell).toInt())
        // Columns are rebuilt only when the width changes their count.
        if (columns.size != count) {
            columns.clear()
            val random = RandomSource.shared
            for (i in 0 until count) {
                val glyphs = CharArray(TRAIL_LENGTH) { RAIN_GLYPHS[random.nextIntBelow(RAIN_GLYPHS.length)] }
                // 4 to 12 cells a second, starting anywhere in a 6 s cycle.
                val speed = cell * (4f + random.nextFloat2() * 8f)
                val phase = (random.nextFloat2() * 6000f).toLong()
                columns.add(GlyphColumn(i * cell, speed, phase, glyphs))
            }
        }
        paint.textSize = cell * 0.9f
        val canvas = drawContext.canvas.nativeCanvas
        val travel = size.height + TRAIL_LENGTH * cell
        for (column in columns) {
            val headY = ((frameMs + column.phaseMs) * column.speedPxPerSec / 1000f) % travel
            for (k in column.glyphs.indices) {
                val y = headY - k * cell
                if (y < 0f || y > size.height + cell) continue
                val alpha = 1f - k.toFloat() / column.glyphs.size
                paint.color = color.copy(alpha = color.alpha * alpha).toArgb()
                // The glyph at each position changes as the column falls.
                val glyph = column.glyphs[((headY / cell).toInt() + k) % column.glyphs.size]
                canvas.drawText(glyph.toString(), column.offsetX, y, paint)
            }
        }
    }
}
