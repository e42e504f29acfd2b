package zion.internal;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Hands out its source's iterator once. getAndSet makes only the first call succeed, even across
 * threads.
 */
public final class OnceSequence implements IterableSource {
    public final AtomicReference sequenceRef;

    public OnceSequence(IterableSource iterableBase) {
        sequenceRef = new AtomicReference(iterableBase);
    }

    @Override
    public Iterator iterator() {
        IterableSource iterableBase = (IterableSource) sequenceRef.getAndSet((Object) null);
        if (iterableBase == null) {
            // Later calls throw IllegalStateException.
            ErrorUtils.reportError("This sequence can be consumed only once.");
            return null;
        }
        return iterableBase.iterator();
    }
}
