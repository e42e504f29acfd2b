package zion.internal;

import java.util.concurrent.atomic.AtomicReferenceArray;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.Segment;

public final class SemaphoreSegment extends Segment<SemaphoreSegment> {
    /**
     * The slot count equals getNumberOfSlots(); indexes passed to onCancellation must stay below it.
     */
    public final AtomicReferenceArray slots = new AtomicReferenceArray(SemaphoreSegments.SEGMENT_SIZE);

    public SemaphoreSegment(long id, SemaphoreSegment prevOrNull, int pointersCount) {
        super(id, prevOrNull, pointersCount);
    }

    @Override
    public final int getNumberOfSlots() {
        return SemaphoreSegments.SEGMENT_SIZE;
    }

    @Override
    public final void onCancellation(int index, Throwable cause, CoroutineContext context) {
        // The slot is overwritten with CANCELLED before onSlotCleaned() is called; cause and context
        // are not read.
        slots.set(index, SemaphoreSegments.CANCELLED);
        onSlotCleaned();
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + id + ", hashCode=" + hashCode() + ']';
    }
}
