package zion.internal;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends rj2 {
    /**
     * The slot count equals l(); indexes passed to m must stay below it.
     */
    public final AtomicReferenceArray slots = new AtomicReferenceArray(nk2.f);

    public SemaphoreSegment(long id, SemaphoreSegment prevOrNull, int pointersCount) {
        super(id, prevOrNull, pointersCount);
    }

    @Override
    public final int l() {
        return nk2.f;
    }

    @Override
    public final void m(int index, mb0 context) {
        // The slot is overwritten with nk2.e before n() is called; context is not read.
        slots.set(index, nk2.e);
        n();
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + e + ", hashCode=" + hashCode() + ']';
    }
}
