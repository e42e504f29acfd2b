package zion.internal

/** How the UI is scaled: [fontScale] multiplies the theme's font sizes. */
data class Appearance(val fontScale: Float)
