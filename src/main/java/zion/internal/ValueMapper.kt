/*
 * Wraps a Long and a kind code as a one-argument function, with kind choosing the branch on every
 * call; threshold serves as a packed value, a time bound or a message id. A kind that doesn't
 * match the argument's type throws ClassCastException.
 */
package zion.internal

import androidx.compose.foundation.text.b
import androidx.compose.foundation.text.f
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.IntOffset

class ValueMapper(private val threshold: Long, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> return f(threshold, p1 as CacheDrawScope)
            // threshold holds a packed IntOffset
            1 -> return IntOffset((threshold shr 32).toInt(), threshold.toInt())
            2 -> return b(threshold, p1 as SemanticsPropertyReceiver)
            3 -> {
                // threshold holds a packed Color
                (p1 as DrawScope).drawRect(Color(threshold.toULong()))
                return Unit
            }
            4 -> {
                val entry = (p1 as Map.Entry<*, *>).value as ExpiringSecret
                val expiresAt = entry.expiresAt
                // A null expiresAt never matches, so such secrets are kept.
                if (expiresAt != null && expiresAt <= threshold) {
                    // Wipes the expired secret before the entry is dropped
                    val bytes = entry.bytes
                    bytes.fill(0)
                    bytes.fill(-1)
                    bytes.fill(0)
                    return true
                }
                return false
            }
            // Threshold 25_000 with value 14_000 gives 11_000, so true; a gap of exactly 10_000
            // gives false.
            5 -> return threshold - ((p1 as Map.Entry<*, *>).value as Long) > 10_000L
            6 -> return (p1 as ZionMessage).id == threshold
            7 -> return (p1 as ZionMessage).id == threshold
            8 -> return (p1 as ZionMessage).id == threshold
            9 -> return (p1 as ZionMessage).id == threshold
            else -> return (p1 as ZionMessage).isExpired(threshold)
        }
    }
}
