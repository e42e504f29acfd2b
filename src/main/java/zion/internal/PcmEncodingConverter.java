/*
 * Converts PCM audio in the encodings accepted by onConfigure into 16-bit little-endian samples.
 * onConfigure fixes the output format. queueInput then sizes an output buffer from the input
 * length and writes one converted sample for each input sample. It consumes the whole input and
 * flips the output so it can be read.
 */
package zion.internal;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import androidx.core.math.MathUtils;
import androidx.media3.common.audio.AudioProcessor.AudioFormat;
import androidx.media3.common.audio.AudioProcessor.UnhandledAudioFormatException;

public final class PcmEncodingConverter extends BaseAudioProcessor {
    // Accepts the supported PCM encodings and converts them all to 16-bit PCM (encoding 2).
    @Override
    public final AudioFormat onConfigure(
            AudioFormat inputAudioFormat) throws UnhandledAudioFormatException {
        switch (inputAudioFormat.encoding) {
            case 3:
            case 2:
            case 21:
            case 22:
            case 4:
            case 268435456:
            case 1342177280:
            case 1610612736:
                // Encoding 2 is already 16-bit, so NOT_SET is returned instead of a new format.
                // Every other accepted encoding maps to encoding 2 with the same sample rate and
                // channel count.
                return inputAudioFormat.encoding != 2
                    ? new AudioFormat(
                            inputAudioFormat.sampleRate, inputAudioFormat.channelCount,
                            2)
                    : AudioFormat.NOT_SET;
            default:
                throw new UnhandledAudioFormatException(inputAudioFormat);
        }
    }

    @SuppressWarnings("Duplicates")
    @Override
    public final void queueInput(ByteBuffer inputBuffer) {
        // Get the source buffer and limits.
        int position = inputBuffer.position();
        int limit = inputBuffer.limit();
        int size = limit - position;

        int resampledSize;
        // The output size follows from the input size for each encoding: 8-bit doubles, 24-bit
        // keeps 2 of every 3 bytes (300 bytes give 200), and 32-bit or float halves.
        switch (pendingInputFormat.encoding) {
            case 3:
                resampledSize = size * 2;
                break;
            case 21:
                resampledSize = (size / 3) * 2;
                break;
            case 22:
            case 4:
                resampledSize = size / 2;
                break;
            case 268435456:
                resampledSize = size;
                break;
            case 1342177280:
                resampledSize = (size / 3) * 2;
                break;
            case 1610612736:
                resampledSize = size / 2;
                break;
            default:
                Checks.illegalState();
                return;
        }

        ByteBuffer buffer = replaceOutputBuffer(resampledSize);

        switch (pendingInputFormat.encoding) {
            case 3:
                // 8->16 bit PCM.
                for (int i = position; i < limit; i++) {
                    buffer.put((byte) 0);
                    // Unsigned 8-bit becomes signed by subtracting 128 into the high byte, with a
                    // zero low byte: 0xFF becomes 0x7F00 and 0x80 becomes 0.
                    buffer.put((byte) ((inputBuffer.get(i) & 0xFF) - 128));
                }
                break;
            case 21:
                // 24->16 bit PCM.
                for (int i = position; i < limit; i += 3) {
                    // Little-endian input keeps its two most significant bytes and drops the low
                    // byte: bytes 11 22 33 give 22 33.
                    buffer.put(inputBuffer.get(i + 1));
                    buffer.put(inputBuffer.get(i + 2));
                }
                break;
            case 22:
                // 32->16 bit PCM.
                for (int i = position; i < limit; i += 4) {
                    buffer.put(inputBuffer.get(i + 2));
                    buffer.put(inputBuffer.get(i + 3));
                }
                break;
            case 4:
                // 32(F)->16 bit PCM.
                for (int i = position; i < limit; i += 4) {
                    // Floats are clamped to [-1, 1] and scaled by 32767, so 0.5 becomes 16383 and
                    // 2.0 becomes 32767. The low byte is written first.
                    int d = ((short) (MathUtils.clamp(
                                    inputBuffer.getFloat(i), -1.0f, 1.0f)
                                    * 32767.0f));
                    buffer.put((byte) (d & 0xFF));
                    buffer.put((byte) ((d >> 8) & 0xFF));
                }
                break;
            case 268435456:
                // 16BE->16 bit PCM.
                for (int i = position; i < limit; i += 2) {
                    // Big-endian input takes its two most significant bytes, at i and i + 1, and
                    // writes them swapped into little-endian order.
                    buffer.put(inputBuffer.get(i + 1));
                    buffer.put(inputBuffer.get(i));
                }
                break;
            case 1342177280:
                // 24BE->16 bit PCM.
                for (int i = position; i < limit; i += 3) {
                    buffer.put(inputBuffer.get(i + 1));
                    buffer.put(inputBuffer.get(i));
                }
                break;
            case 1610612736:
                // 32BE->16 bit PCM.
                for (int i = position; i < limit; i += 4) {
                    buffer.put(inputBuffer.get(i + 1));
                    buffer.put(inputBuffer.get(i));
                }
                break;
            default:
                Checks.illegalState();
                return;
        }

        ((Buffer) inputBuffer).position(inputBuffer.limit());
        ((Buffer) buffer).flip();
    }
}
