package zion.internal;

import kotlin.coroutines.Continuation;

public final class SequenceTracker extends SelectionStrategy
{
    public long pendingSequence;
    public PendingContinuation pendingBuffer;

    @Override
    public final boolean matches(SlotPool candidate)
    {
        SequencedBuffer head = (SequencedBuffer)candidate;
        // A non-negative pendingSequence means a selection is already held, so a second candidate
        // is refused.
        if(pendingSequence >= 0L)
            return false;

        long first = head.nextIndex;
        // Keeps minIndex no greater than the index being held.
        if(first < head.minIndex)
            head.minIndex = first;

        pendingSequence = first;
        return true;
    }

    @Override
    public final Continuation[] select(SlotPool candidate)
    {
        SequencedBuffer head = (SequencedBuffer)candidate;
        long seq = pendingSequence;
        // Reset to -1 before releasing so matches can succeed again.
        this.pendingSequence = -1L;
        this.pendingBuffer = null;
        return head.releaseFrom(seq);
    }
}
