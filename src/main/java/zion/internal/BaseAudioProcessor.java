package zion.internal;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A processor counts as active only while outputFormat differs from gi.e.
 */
public abstract class BaseAudioProcessor implements ji {
    public gi inputFormat = gi.e;
    public gi outputFormat = gi.e;

    public boolean ended;

    public ByteBuffer outputBuffer;
    public ByteBuffer inputBuffer;

    public gi pendingInputFormat;
    public gi pendingOutputFormat;

    public BaseAudioProcessor() {
        // Both buffers start as the shared ji.a, which a() and e() treat as no pending output.
        outputBuffer = inputBuffer = ji.a;

        pendingInputFormat = gi.e;
        pendingOutputFormat = gi.e;
    }

    @Override
    public ByteBuffer a() {
        ByteBuffer outputBuffer = this.outputBuffer;
        // Hands the buffer out once; a second call before new output returns ji.a.
        this.outputBuffer = ji.a;
        return outputBuffer;
    }

    /**
     * Returns a buffer of at least {@code size} bytes and makes it the output buffer. If the current buffer has a capacity of at least {@code size}
     * bytes, it is cleared and reused. Otherwise, a new direct buffer is allocated.
     */
    public final ByteBuffer replaceOutputBuffer(int size) {
        // The backing storage lives in inputBuffer, so it survives a() resetting outputBuffer and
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
    public final gi b(gi inputFormat) throws hi {
        this.inputFormat = inputFormat;
        this.outputFormat = onConfigure(inputFormat);
        // Callers get gi.e when the processor is not active, though inputFormat is still recorded.
        return isActive() ? outputFormat : gi.e;
    }

    /**
     * Called from {@link #b(gi)}.
     */
    public abstract gi onConfigure(gi inputFormat) throws hi;

    @Override
    public boolean isActive() {
        return outputFormat != gi.e;
    }

    @Override
    public final void d() {
        ended = true;
        onQueueEndOfStream();
    }

    @Override
    public boolean e() {
        // Ended only after end of stream was queued and the last output has been taken by a().
        return ended && outputBuffer == ji.a;
    }

    /**
     * Called from {@link #d()}. The default is to do nothing.
     */
    public void onQueueEndOfStream() {}

    @Override
    public final void flush() {
        outputBuffer = ji.a;
        ended = false;
        // Pending formats are set to the current ones here; reset then clears them back to gi.e.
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
        inputBuffer = ji.a;
        inputFormat = gi.e;
        outputFormat = gi.e;
        pendingInputFormat = gi.e;
        pendingOutputFormat = gi.e;
        onReset();
    }

    /**
     * Called from {@link #reset()}. The default is to do nothing.
     */
    public void onReset() {}
}
