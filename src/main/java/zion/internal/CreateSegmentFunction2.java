/*
 * Provides a shared function reference that builds a new semaphore segment from an id and the
 * previous segment, so segment-list code can create segments through a plain Function2.
 */
package zion.internal;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class CreateSegmentFunction2 extends FunctionReferenceImpl implements Function2 {
    /**
     * One shared instance; arity 2 matches the (long, segment) signature string passed to the
     * reference.
     */
    public static final CreateSegmentFunction2 CREATE_SEGMENT = new CreateSegmentFunction2(2, SemaphoreSegments.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    @Override 
    public final Object invoke(Object obj, Object obj2) {
        // The id may arrive boxed as any Number and is widened to long.
        long longValue = ((Number) obj).longValue();
        SemaphoreSegment previous = (SemaphoreSegment) obj2;
        int i = SemaphoreSegments.SEGMENT_SIZE;
        return new SemaphoreSegment(longValue, previous, 0);
    }

    public CreateSegmentFunction2(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
