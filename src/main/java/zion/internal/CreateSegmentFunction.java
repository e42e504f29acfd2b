/*
 * A function reference to SemaphoreSegments.createSegment, shared as one INSTANCE. Invoking it
 * with a Number id and a previous SemaphoreSegment builds a new SemaphoreSegment from that id and
 * predecessor, with 0 as the third argument.
 */
package zion.internal;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class CreateSegmentFunction extends FunctionReferenceImpl implements Function2 {
    /**
     * Arity 2 matches the two arguments of invoke, and the signature string names the referenced
     * function for reflection.
     */
    public static final CreateSegmentFunction INSTANCE = new CreateSegmentFunction(2, SemaphoreSegments.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        long longValue = ((Number) obj).longValue();
        SemaphoreSegment semaphoreSegment = (SemaphoreSegment) obj2;
        int i = SemaphoreSegments.SEGMENT_SIZE;
        return new SemaphoreSegment(longValue, semaphoreSegment, 0);
    }

    public CreateSegmentFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
