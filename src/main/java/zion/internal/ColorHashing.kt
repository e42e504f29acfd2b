package zion.internal

import androidx.compose.ui.graphics.Color

/** Java-callable Color helpers (Color's own are Kotlin-mangled) for classes that keep colours as raw longs, like DpHashing. */
object ColorHashing {
    /** Whether the two raw values are the same Color. */
    @JvmStatic
    fun equals_impl0(first: Long, second: Long): Boolean = Color(first.toULong()) == Color(second.toULong())

    /** The Color's hash. */
    @JvmStatic
    fun hashCode_impl(value: Long): Int = Color(value.toULong()).hashCode()

    /** The Color's text, such as "Color(1.0, 0.0, 0.0, 1.0, sRGB IEC61966-2.1)". */
    @JvmStatic
    fun toString_impl(value: Long): String = Color(value.toULong()).toString()
}
