package zion.internal

/** One particle of the message disintegration effect: anchor as a fraction of the box, square size, drift and base alpha. */
class Particle(
    val anchorX: Float,
    val anchorY: Float,
    val sizePx: Int,
    val driftX: Float,
    val driftY: Float,
    val baseAlpha: Float
) {
    val xFactor: Float get() = anchorX
    val yFactor: Float get() = anchorY
    val xSpeed: Float get() = driftX
    val ySpeed: Float get() = driftY
    val sizeDp: Int get() = sizePx
    val brightness: Float get() = baseAlpha
}
