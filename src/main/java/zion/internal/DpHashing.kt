package zion.internal

import androidx.compose.ui.unit.Dp

/** Java-callable Dp helpers (Dp's own are Kotlin-mangled) for classes that keep Dp values as raw floats. */
object DpHashing {
    /** Returns (hash + the Dp's hash) * multiplier, one step of a data-class hashCode. */
    @JvmStatic
    fun mix(value: Float, hash: Int, multiplier: Int): Int = (hash + Dp(value).hashCode()) * multiplier

    /** The Dp's text, such as "4.0.dp". */
    @JvmStatic
    fun toString_impl(value: Float): String = Dp(value).toString()

    /** Whether the two raw values are the same Dp. */
    @JvmStatic
    fun equals_impl0(first: Float, second: Float): Boolean = Dp(first) == Dp(second)

    /** The Dp's hash. */
    @JvmStatic
    fun hashCode_impl(value: Float): Int = Dp(value).hashCode()
}
