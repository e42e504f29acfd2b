package zion.internal
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
/** Java-callable form of Color.toArgb (the library's is Kotlin-mangled), like DpHashing. */
object ColorArgb {
    @JvmStatic fun toArgb_8_81llA(color: Long): Int = Color(color.toULong()).toArgb()
}
