package zion.internal

import java.nio.ShortBuffer

/**
 * Resamples interleaved 16-bit PCM by linear interpolation between neighbouring frames. It reads
 * the whole input and writes as many output frames as the rate ratio gives, up to the room left.
 */
class LinearResampler : ShortBufferProcessor2 {
    override fun resample(input: ShortBuffer, inputOffset: Int, output: ShortBuffer, outputOffset: Int, length: Int) {
        val inRate = inputOffset
        val outRate = outputOffset
        val channels = maxOf(1, length)
        val inFrames = input.remaining() / channels
        if (inFrames == 0) return
        val base = input.position()
        val outFrames = minOf(output.remaining() / channels, (inFrames.toLong() * outRate / inRate).toInt())
        for (frame in 0 until outFrames) {
            val position = frame.toDouble() * inRate / outRate
            val first = minOf(position.toInt(), inFrames - 1)
            val second = minOf(first + 1, inFrames - 1)
            val fraction = position - first
            for (channel in 0 until channels) {
                val a = input.get(base + first * channels + channel)
                val b = input.get(base + second * channels + channel)
                output.put((a + (b - a) * fraction).toInt().toShort())
            }
        }
        input.position(base + inFrames * channels)
    }
}
