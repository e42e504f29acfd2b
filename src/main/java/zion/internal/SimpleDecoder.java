/*
 * Runs a two-pool decoding pipeline guarded by one lock. The caller takes a free input buffer with
 * dequeueInput, fills it and hands it back through queueInput. decodeNextBuffer blocks on the lock
 * until work exists, pairs the oldest queued input with a free output buffer, decodes outside the
 * lock and queues the result for dequeueOutput; releaseOutputBuffer returns outputs to their pool.
 * The flavor field selects bitmap decoding through Preconditions3 or segment decoding through
 * Decoder. A decode failure is stored and rethrown by the next dequeueInput, queueInput or
 * dequeueOutput, while flush empties both queues and release stops the wait and joins
 * decodeThread.
 */
package zion.internal;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

public final class SimpleDecoder implements TimedSink, SampleSink {

    /**
     * Stack height: slots [0, count) of availableInputBuffers are free, and the top slot is handed
     * out first.
     */
    public int availableInputBufferCount;
    public final DecoderInputBuffer[] availableInputBuffers;

    /**
     * Same stack scheme for output buffers: slots [0, count) are free and the top slot is taken
     * first.
     */
    public int availableOutputBufferCount;
    public final OutputBuffer[] availableOutputBuffers;

    public final DecoderThread decodeThread;

    /**
     * Guards every mutable field here and is the monitor that decodeNextBuffer waits on.
     */
    public final Object lock = new Object();

    public boolean released;

    public boolean flushed;

    /**
     * The single buffer handed out by dequeueInput and not yet queued; at most one may be
     * outstanding at a time.
     */
    public DecoderInputBuffer pendingInputBuffer;

    /**
     * Once set, the queue and dequeue methods rethrow it on every call, because flush leaves it in
     * place.
     */
    public DecodeException pendingException;

    /**
     * Long.MIN_VALUE + 1 marks that no start time is set; otherwise any input with an earlier
     * timestamp yields a skipped output.
     */
    public long outputStartTimeUs = -9223372036854775807L;

    /**
     * FIFO of filled inputs waiting for decodeNextBuffer.
     */
    public final ArrayDeque queuedInputBuffers = new ArrayDeque();

    /**
     * FIFO of decoded outputs waiting for dequeueOutput.
     */
    public final ArrayDeque queuedOutputBuffers = new ArrayDeque();
    /**
     * 0 pairs DecoderInputBuffer with BitmapFrame and Preconditions3; 1 pairs PriorityBase with
     * OffsetSegmentIndex and Decoder.
     */
    public int flavor;
    public Object cryptoOrSetting; // Preconditions3 or Decoder

    /**
     * Overwrites every slot of both arrays with fresh buffers of the flavor implied by the input
     * array's runtime type, so the arrays' original contents are ignored. decodeThread is started
     * only after both pools are full.
     */
    public SimpleDecoder(DecoderInputBuffer[] inputBuffers, OutputBuffer[] outputBuffers) {
        this.availableInputBuffers = inputBuffers;
        this.availableInputBufferCount = inputBuffers.length;
        // An array created as new PriorityBase[2] passes this test, so the Decoder constructor
        // already gets flavor 1 here before it sets the field again.
        this.flavor = inputBuffers instanceof PriorityBase[] ? 1 : 0;
        for (int i = 0; i < this.availableInputBufferCount; i++) {
            DecoderInputBuffer inputBuffer;
            switch (flavor) {
                case 0:
                    inputBuffer = new DecoderInputBuffer(1);
                    break;
                default:
                    inputBuffer = new PriorityBase(1);
                    break;
            }
            inputBuffers[i] = inputBuffer;
        }
        this.availableOutputBuffers = outputBuffers;
        this.availableOutputBufferCount = outputBuffers.length;
        for (int i2 = 0; i2 < this.availableOutputBufferCount; i2++) {
            OutputBuffer outputBuffer;
            switch (flavor) {
                case 0:
                    outputBuffer = new BitmapFrame(this);
                    break;
                default:
                    outputBuffer = new OffsetSegmentIndex(this);
                    break;
            }
            outputBuffers[i2] = outputBuffer;
        }
        DecoderThread decodeThread = new DecoderThread(this);
        this.decodeThread = decodeThread;
        decodeThread.start();
    }

    public SimpleDecoder(Preconditions3 context) {
        // One input and one output buffer, so bitmaps are decoded strictly one at a time.
        this(new DecoderInputBuffer[1], new BitmapFrame[1]);
        flavor = 0;
        this.cryptoOrSetting = context;
    }

    public SimpleDecoder(Decoder decoder) {
        // Two buffers of each kind allow one input to be filled while another is being decoded.
        this(new PriorityBase[2], new OffsetSegmentIndex[2]);
        flavor = 1;
        // No buffer has been handed out yet, so the whole input pool must still be free before it
        // is resized.
        Preconditions2.checkState(this.availableInputBufferCount == this.availableInputBuffers.length);
        for (DecoderInputBuffer inputBuffer : this.availableInputBuffers) {
            inputBuffer.ensureCapacity(1024);
        }
        this.cryptoOrSetting = decoder;
    }

    @Override
    public final void setPosition(long timeUs) {
        synchronized (this.lock) {
            // The start time may change only while no input buffer is out or queued, or after a
            // flush.
            Preconditions2.checkState(this.availableInputBufferCount == this.availableInputBuffers.length || this.flushed);
            this.outputStartTimeUs = timeUs;
        }
    }

    public void onTimeChanged(long timeUs) {
        // No-op in this implementation
    }

    @Override
    public final void queueInput(PriorityBase inputBuffer) {
        queueInputBufferInternal(inputBuffer);
    }

    @Override
    public final Object dequeueInput() {
        // Pops the top free buffer. Example: with count 2 it returns availableInputBuffers[1] and
        // leaves count at 1; with count 0 it returns null and still records null as pending.
        try {
            DecoderInputBuffer decoderInputBuffer;
            synchronized (this.lock) {
                DecodeException pendingException = this.pendingException;
                if (pendingException != null) {
                    throw pendingException;
                }
                // A second dequeue before the first buffer is queued fails this check.
                Preconditions2.checkState(this.pendingInputBuffer == null);
                int count = this.availableInputBufferCount;
                if (count == 0) {
                    decoderInputBuffer = null;
                } else {
                    DecoderInputBuffer[] inputBuffers = this.availableInputBuffers;
                    this.availableInputBufferCount = count - 1;
                    decoderInputBuffer = inputBuffers[count - 1];
                }
                this.pendingInputBuffer = decoderInputBuffer;
            }
            return decoderInputBuffer;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Wraps a RuntimeException or OutOfMemoryError thrown by decode in the exception type of the
     * current flavor.
     */
    public final DecodeException createUnexpectedError(Throwable cause) {
        switch (flavor) {
            case 0: return new BitmapDecodeException("Unexpected decode error", cause);
            default: return new SegmentDecodeException("Unexpected decode error", cause);
        }
    }

    /**
     * Returns the failure rather than throwing it, so decodeNextBuffer can record it. resetDecoder
     * is true only for the first input after a flush, and only flavor 1 acts on it.
     */
    public final DecodeException decode(DecoderInputBuffer decoderInputBuffer, OutputBuffer outputBuffer, boolean resetDecoder) {
        switch (flavor) {
            case 0:
                BitmapFrame bitmapFrame = (BitmapFrame) outputBuffer;
                try {
                    ByteBuffer byteBuffer = decoderInputBuffer.data;
                    byteBuffer.getClass();
                    // decodeBitmap receives the whole backing array with remaining() as the
                    // length, so the data must be a heap array starting at offset 0.
                    Preconditions2.checkState(byteBuffer.hasArray());
                    Preconditions2.checkArgument(byteBuffer.arrayOffset() == 0);
                    ((Preconditions3) cryptoOrSetting).getClass();
                    bitmapFrame.bitmap = Preconditions3.decodeBitmap(byteBuffer.remaining(), byteBuffer.array());
                    bitmapFrame.outputTimeUs = decoderInputBuffer.timeUs;
                    return null;
                } catch (BitmapDecodeException e) {
                    return e;
                }
            default:
                PriorityBase priorityBase = (PriorityBase) decoderInputBuffer;
                OffsetSegmentIndex offsetSegmentIndex = (OffsetSegmentIndex) outputBuffer;
                try {
                    if (false) {
                        throw (SegmentDecodeException) null;
                    }
                    ByteBuffer byteBuffer2 = priorityBase.data;
                    byteBuffer2.getClass();
                    byte[] array = byteBuffer2.array();
                    int limit = byteBuffer2.limit();
                    if (resetDecoder) {
                        ((Decoder) cryptoOrSetting).reset();
                    }
                    DecodedSegment decodeAll = ((Decoder) cryptoOrSetting).decodeAll(0, limit, array);
                    long timeUs = priorityBase.timeUs;
                    long offsetUs = priorityBase.inputOffsetUs;
                    offsetSegmentIndex.outputTimeUs = timeUs;
                    offsetSegmentIndex.upstream = decodeAll;
                    // Long.MAX_VALUE means no explicit offset, so the sample time is used instead:
                    // timeUs 5000 with inputOffsetUs Long.MAX_VALUE gives offsetUs 5000.
                    if (offsetUs == Long.MAX_VALUE) {
                        offsetUs = timeUs;
                    }
                    offsetSegmentIndex.offsetUs = offsetUs;
                    offsetSegmentIndex.shouldBeSkipped = false;
                    return null;
                } catch (SegmentDecodeException e2) {
                    return e2;
                }
        }
    }

    /**
     * Performs one decode step and returns true when another may follow; it returns false once
     * released or after a decode failure.
     */
    public final boolean decodeNextBuffer() throws InterruptedException {
        DecoderInputBuffer decoderInputBuffer;
        OutputBuffer outputBuffer;
        boolean resetDecoder;
        synchronized (this.lock) {
            // Waits until released, or until a queued input and a free output both exist; the
            // notify calls in queueInputBufferInternal and releaseOutputBuffer wake it.
            while (!this.released && (this.queuedInputBuffers.isEmpty() || this.availableOutputBufferCount <= 0)) {
                this.lock.wait();
            }
            if (this.released) {
                return false;
            }
            decoderInputBuffer = (DecoderInputBuffer) this.queuedInputBuffers.removeFirst();
            OutputBuffer[] outputBuffers = this.availableOutputBuffers;
            int index = this.availableOutputBufferCount - 1;
            this.availableOutputBufferCount = index;
            outputBuffer = outputBuffers[index];
            // Reading and clearing flushed together means only the first input taken after a flush
            // resets the decoder.
            resetDecoder = this.flushed;
            this.flushed = false;
        }
        // An input carrying flag 4 is not decoded; only that flag is copied onto the output.
        if (decoderInputBuffer.hasFlag(4)) {
            outputBuffer.addFlag(4);
        } else {
            outputBuffer.outputTimeUs = decoderInputBuffer.timeUs;
            if (decoderInputBuffer.hasFlag(134217728)) {
                outputBuffer.addFlag(134217728);
            }
            long timeUs = decoderInputBuffer.timeUs;
            boolean atOrAfterStart = true;
            // The start time is read under the lock because setPosition may change it
            // concurrently. Example: start 1000 and input at 500 mark the output skipped; with no
            // start set, every output is kept.
            synchronized (this.lock) {
                long startTimeUs = this.outputStartTimeUs;
                if (startTimeUs != -9223372036854775807L && timeUs < startTimeUs) {
                    atOrAfterStart = false;
                }
            }
            if (!atOrAfterStart) {
                outputBuffer.shouldBeSkipped = true;
            }
            DecodeException decode;
            try {
                decode = decode(decoderInputBuffer, outputBuffer, resetDecoder);
            } catch (RuntimeException e) {
                decode = createUnexpectedError(e);
            } catch (OutOfMemoryError e) {
                decode = createUnexpectedError(e);
            }
            // The failure stays for the caller's next queue or dequeue call, and this step ends
            // with false.
            if (decode != null) {
                synchronized (this.lock) {
                    this.pendingException = decode;
                }
                return false;
            }
        }
        synchronized (this.lock) {
            // flushed being true again here means flush ran during the decode, so the result is
            // stale and is recycled instead of queued.
            if (this.flushed) {
                outputBuffer.recycle();
            } else if (outputBuffer.shouldBeSkipped) {
                outputBuffer.recycle();
            } else {
                this.queuedOutputBuffers.addLast(outputBuffer);
            }
            // After a successful step, the input always goes back to the free pool cleared,
            // whether its output was queued or recycled.
            decoderInputBuffer.clear();
            DecoderInputBuffer[] inputBuffers = this.availableInputBuffers;
            int count = this.availableInputBufferCount;
            this.availableInputBufferCount = count + 1;
            inputBuffers[count] = decoderInputBuffer;
        }
        return true;
    }

    @Override
    public final OutputBuffer dequeueOutput() {
        try {
            synchronized (this.lock) {
                DecodeException pendingException = this.pendingException;
                if (pendingException != null) {
                    throw pendingException;
                } else if (!this.queuedOutputBuffers.isEmpty()) {
                    return (OutputBuffer) this.queuedOutputBuffers.removeFirst();
                }
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the outstanding input and all queued inputs to the free pool and recycles
     * undelivered outputs. Outputs already returned by dequeueOutput stay with the caller until
     * releaseOutputBuffer.
     */
    public final void flush() {
        synchronized (this.lock) {
            // Also makes decodeNextBuffer reset the decoder on the next input, and drop any output
            // decoded while this flush ran.
            this.flushed = true;
            DecoderInputBuffer decoderInputBuffer = this.pendingInputBuffer;
            if (decoderInputBuffer != null) {
                decoderInputBuffer.clear();
                DecoderInputBuffer[] inputBuffers = this.availableInputBuffers;
                int count = this.availableInputBufferCount;
                this.availableInputBufferCount = count + 1;
                inputBuffers[count] = decoderInputBuffer;
                this.pendingInputBuffer = null;
            }
            while (!this.queuedInputBuffers.isEmpty()) {
                DecoderInputBuffer queuedBuffer = (DecoderInputBuffer) this.queuedInputBuffers.removeFirst();
                queuedBuffer.clear();
                DecoderInputBuffer[] inputBuffers2 = this.availableInputBuffers;
                int count2 = this.availableInputBufferCount;
                this.availableInputBufferCount = count2 + 1;
                inputBuffers2[count2] = queuedBuffer;
            }
            while (!this.queuedOutputBuffers.isEmpty()) {
                ((OutputBuffer) this.queuedOutputBuffers.removeFirst()).recycle();
            }
        }
    }

    public final void queueInputBufferInternal(DecoderInputBuffer decoderInputBuffer) {
        try {
            synchronized (this.lock) {
                DecodeException pendingException = this.pendingException;
                if (pendingException != null) {
                    throw pendingException;
                }
                // Only the buffer most recently handed out by dequeueInput may be queued.
                Preconditions2.checkArgument(decoderInputBuffer == this.pendingInputBuffer);
                this.queuedInputBuffers.addLast(decoderInputBuffer);
                // The decode step is woken only when an output buffer is free; otherwise
                // releaseOutputBuffer wakes it later.
                if (!this.queuedInputBuffers.isEmpty() && this.availableOutputBufferCount > 0) {
                    this.lock.notify();
                }
                this.pendingInputBuffer = null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Clears the buffer, pushes it back on the free output stack, and wakes the waiting decode
     * step if input is already queued.
     */
    public final void releaseOutputBuffer(OutputBuffer outputBuffer) {
        synchronized (this.lock) {
            outputBuffer.clearState();
            OutputBuffer[] outputBuffers = this.availableOutputBuffers;
            int count = this.availableOutputBufferCount;
            this.availableOutputBufferCount = count + 1;
            outputBuffers[count] = outputBuffer;
            if (!this.queuedInputBuffers.isEmpty() && this.availableOutputBufferCount > 0) {
                this.lock.notify();
            }
        }
    }

    @Override
    public final void release() {
        synchronized (this.lock) {
            this.released = true;
            this.lock.notify();
        }
        try {
            this.decodeThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Callers write throw sneakyThrow(...) so the compiler treats that path as ending; T is
        // inferred as RuntimeException, so no throws clause is needed.
        throw (T) thrown;
    }
}
