package zion.internal;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.common.audio.AudioProcessor.AudioFormat;
import androidx.media3.common.audio.AudioProcessor.UnhandledAudioFormatException;

/**
 * A processor counts as active only while outputFormat differs from AudioFormat.NOT_SET.
 */
public abstract class BaseAudioProcessor implements AudioProcessor {
    public AudioFormat inputFormat = AudioFormat.NOT_SET;
    public AudioFormat outputFormat = AudioFormat.NOT_SET;

    public boolean ended;

    public ByteBuffer outputBuffer;
    public ByteBuffer inputBuffer;

    public AudioFormat pendingInputFormat;
    public AudioFormat pendingOutputFormat;

    public BaseAudioProcessor() {
        // Both buffers start as the shared EMPTY_BUFFER, which getOutput() and isEnded() treat as no pending output.
        outputBuffer = inputBuffer = EMPTY_BUFFER;

        pendingInputFormat = AudioFormat.NOT_SET;
        pendingOutputFormat = AudioFormat.NOT_SET;
    }

    @Override
    public ByteBuffer getOutput() {
        ByteBuffer outputBuffer = this.outputBuffer;
        // Hands the buffer out once; a second call before new output returns EMPTY_BUFFER.
        this.outputBuffer = EMPTY_BUFFER;
        return outputBuffer;
    }

    /**
     * Returns a buffer of at least {@code size} bytes and makes it the output buffer. If the current buffer has a capacity of at least {@code size}
     * bytes, it is cleared and reused. Otherwise, a new direct buffer is allocated.
     */
    public final ByteBuffer replaceOutputBuffer(int size) {
        // The backing storage lives in inputBuffer, so it survives getOutput() resetting outputBuffer and
        // can be reused.
        if (inputBuffer.capacity() < size) {
            inputBuffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
        } else {
            inputBuffer.clear();
        }
        outputBuffer = inputBuffer;
        return inputBuffer;
    }

    @Override
    public final AudioFormat configure(AudioFormat inputFormat) throws UnhandledAudioFormatException {
        this.inputFormat = inputFormat;
        this.outputFormat = onConfigure(inputFormat);
        // Callers get AudioFormat.NOT_SET when the processor is not active, though inputFormat is still recorded.
        return isActive() ? outputFormat : AudioFormat.NOT_SET;
    }

    /**
     * Called from {@link #configure(AudioFormat)}.
     */
    public abstract AudioFormat onConfigure(AudioFormat inputFormat) throws UnhandledAudioFormatException;

    @Override
    public boolean isActive() {
        return outputFormat != AudioFormat.NOT_SET;
    }

    @Override
    public final void queueEndOfStream() {
        ended = true;
        onQueueEndOfStream();
    }

    @Override
    public boolean isEnded() {
        // Ended only after end of stream was queued and the last output has been taken by getOutput().
        return ended && outputBuffer == EMPTY_BUFFER;
    }

    /**
     * Called from {@link #queueEndOfStream()}. The default is to do nothing.
     */
    public void onQueueEndOfStream() {}

    @Override
    public final void flush() {
        outputBuffer = EMPTY_BUFFER;
        ended = false;
        // Pending formats are set to the current ones here; reset then clears them back to AudioFormat.NOT_SET.
        pendingInputFormat = inputFormat;
        pendingOutputFormat = outputFormat;
        onFlush();
    }

    /**
     * Called from {@link #flush()}. The default is to do nothing.
     */
    public void onFlush() {}

    @Override
    public final void reset() {
        // flush runs first, so onFlush is called before the formats are cleared and onReset runs.
        flush();
        inputBuffer = EMPTY_BUFFER;
        inputFormat = AudioFormat.NOT_SET;
        outputFormat = AudioFormat.NOT_SET;
        pendingInputFormat = AudioFormat.NOT_SET;
        pendingOutputFormat = AudioFormat.NOT_SET;
        onReset();
    }

    /**
     * Called from {@link #reset()}. The default is to do nothing.
     */
    public void onReset() {}
}
