package zion.internal

/**
 * Light, dark or AMOLED look, or the system's; each has its stored code. MainActivity maps the
 * ordinals 0 to 2 to the white platinum, void cobalt and Matrix palettes.
 */
enum class ThemeMode(val code: Int) {
    LIGHT(1),
    DARK(2),
    AMOLED(3),
    SYSTEM(0),
    ;

    /** The chat draft field's typeface: the display font of the palette the mode maps to (Matrix monospace, the others sans serif). */
    val typeface: android.graphics.Typeface
        get() = if (ordinal == 2) android.graphics.Typeface.MONOSPACE else android.graphics.Typeface.SANS_SERIF
}
