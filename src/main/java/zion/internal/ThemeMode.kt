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
}
