package zion.internal

/**
 * One intro slide: string resources for the emoji badge, an optional second badge (0 = none), the
 * small header, the headline, the supporting text and an optional replacement for it (0 = none),
 * plus an optional ARGB tint for the badges.
 */
data class IntroSlide(
    val emojiRes: Int,
    val titleRes: Int,
    val bodyRes: Int,
    val fallbackRes: Int,
    val secondaryLabelRes: Int = 0,
    val fallbackTextRes: Int = 0,
    val colorValue: Long? = null,
)
