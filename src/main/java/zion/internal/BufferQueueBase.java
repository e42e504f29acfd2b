/*
 * Pooled input and output queue for a time-driven decoder. Callers borrow one input at a time with
 * dequeueInputBuffer, fill it, and hand it back through queueInputBuffer, which either recycles it
 * or appends it to queuedInputs. dequeueOutputBuffer then drains queued inputs whose time has been
 * reached by setPositionUs, running the subclass's decode, hasNewOutput and createOutput to fill
 * one of the pooled outputs. Each input that is processed, skipped or flushed is cleared and put
 * back in availableInputs, so the ten preallocated inputs are reused.
 */
package zion.internal;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;

import java.util.ArrayDeque;

public abstract class BufferQueueBase implements TimedSink {
    /**
     * The one input currently lent out. It is non-null between dequeueInputBuffer and
     * queueInputBuffer, and dequeueInputBuffer refuses a second loan until then.
     */
    public PrioritizedWork dequeuedInput;
    /**
     * Playback position gate: dequeueOutputBuffer only processes queued inputs whose timeUs is at
     * or below this value.
     */
    public long positionUs;
    /**
     * Running sequence number given to each queued input; flush resets it to 0.
     */
    public long queuedInputCount;
    public final ArrayDeque<PrioritizedWork> availableInputs = new ArrayDeque<>();
    public final ArrayDeque<OffsetSegmentIndex> availableOutputs;
    public final ArrayDeque<PrioritizedWork> queuedInputs;
    public long outputStartTimeUs;

    public BufferQueueBase() {
        int i = 0;
        // Ten inputs and two outputs are preallocated, and when either pool is empty the matching
        // dequeue returns null.
        for (int i2 = 0; i2 < 10; i2++) {
            this.availableInputs.add(new PrioritizedWork(1));
        }
        this.availableOutputs = new ArrayDeque<>();
        while (i < 2) {
            MultiListenerAdapter owner = new MultiListenerAdapter(this, 3);
            OffsetSegmentIndex offsetSegmentIndex = new OffsetSegmentIndex();
            offsetSegmentIndex.owner = owner;
            this.availableOutputs.add(offsetSegmentIndex);
            i++;
        }
        this.queuedInputs = new ArrayDeque<>();
        // -9223372036854775807L marks an unset time
        this.outputStartTimeUs = -9223372036854775807L;
    }

    @Override
    public final void setOutputStartTimeUs(long j) {
        this.outputStartTimeUs = j;
    }

    @Override
    public final void setPositionUs(long j) {
        this.positionUs = j;
    }

    @Override
    public final void queueInputBuffer(TextInputBuffer inputBuffer) {
        Assertions.checkArgument(inputBuffer == this.dequeuedInput);
        PrioritizedWork priorityBase = (PrioritizedWork) inputBuffer;
        long timeUs = priorityBase.timeUs;
        long startTimeUs;
        // Example: with outputStartTimeUs 1,000,000, an input at 400,000 is recycled and gets no
        // sequence number. An input at Long.MIN_VALUE is always queued, and so is any input while
        // the start time is unset.
        if (timeUs != Long.MIN_VALUE && (startTimeUs = this.outputStartTimeUs) != -9223372036854775807L && timeUs < startTimeUs) {
            // before the output start time: recycle without decoding
            priorityBase.clear();
            this.availableInputs.add(priorityBase);
        } else {
            priorityBase.sequence = this.queuedInputCount++;
            this.queuedInputs.add(priorityBase);
        }
        this.dequeuedInput = null;
    }

    @Override
    public final Object dequeueInputBuffer() {
        Assertions.checkState(this.dequeuedInput == null);
        if (this.availableInputs.isEmpty()) {
            return null;
        }
        this.dequeuedInput = this.availableInputs.pollFirst();
        return this.dequeuedInput;
    }

    @Override
    public void flush() {
        // Returns every queued and lent-out input to the pool. outputStartTimeUs and outputs
        // already handed out are left as they are.
        this.queuedInputCount = 0;
        this.positionUs = 0;
        while (!this.queuedInputs.isEmpty()) {
            PrioritizedWork priorityBase = this.queuedInputs.poll();
            int sdkInt = Util.SDK_INT;
            priorityBase.clear();
            this.availableInputs.add(priorityBase);
        }
        PrioritizedWork priorityBase2 = this.dequeuedInput;
        if (priorityBase2 != null) {
            priorityBase2.clear();
            this.availableInputs.add(priorityBase2);
            this.dequeuedInput = null;
        }
    }

    @Override
    public OffsetSegmentIndex dequeueOutputBuffer() {
        // Without a free output nothing is decoded, and queued inputs stay queued.
        if (this.availableOutputs.isEmpty()) {
            return null;
        }
        // Inputs are taken in arrival order, and the loop stops at the first one later than
        // positionUs even if later entries are earlier. Example: positionUs 5000 with queued times
        // 3000 then 7000 decodes only the 3000 input.
        while (!this.queuedInputs.isEmpty()) {
            PrioritizedWork next = this.queuedInputs.peek();
            int sdkInt = Util.SDK_INT;
            if (next.timeUs > this.positionUs) {
                break;
            }
            PrioritizedWork priorityBase = this.queuedInputs.poll();
            // An input with flag 4 yields an output carrying flag 4 and no decoded content, and
            // this ends the call.
            if (priorityBase.hasFlag(4)) {
                OffsetSegmentIndex offsetSegmentIndex = this.availableOutputs.pollFirst();
                offsetSegmentIndex.addFlag(4);
                priorityBase.clear();
                this.availableInputs.add(priorityBase);
                return offsetSegmentIndex;
            }
            // decode runs first, and createOutput is called only when hasNewOutput then reports a
            // result; both output time fields take the input's timeUs. If there is no output, the
            // input is recycled and the loop moves on to the next ready input.
            decode(priorityBase);
            if (hasNewOutput()) {
                DecodedOutput output = createOutput();
                OffsetSegmentIndex offsetSegmentIndex2 = this.availableOutputs.pollFirst();
                long j = priorityBase.timeUs;
                offsetSegmentIndex2.outputTimeUs = j;
                offsetSegmentIndex2.custom = output;
                offsetSegmentIndex2.timeAnchorUs = j;
                priorityBase.clear();
                this.availableInputs.add(priorityBase);
                return offsetSegmentIndex2;
            }
            priorityBase.clear();
            this.availableInputs.add(priorityBase);
        }
        return null;
    }

    @Override
    public void release() {
    }

    public abstract DecodedOutput createOutput();

    public abstract void decode(PrioritizedWork priorityBase);

    public abstract boolean hasNewOutput();
}
