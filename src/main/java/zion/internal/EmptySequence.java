package zion.internal;

import java.util.Iterator;

import kotlin.collections.EmptyIterator;

/** The sequence with no items; take and drop return it unchanged. */
public final class EmptySequence implements IterableSource, SequenceOps {
    public static final EmptySequence INSTANCE = new EmptySequence();

    private EmptySequence() {
    }

    @Override
    public Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }

    @Override
    public IterableSource drop(int n) {
        return INSTANCE;
    }

    @Override
    public IterableSource take(int n) {
        return INSTANCE;
    }
}
