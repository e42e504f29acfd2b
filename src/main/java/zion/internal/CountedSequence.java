/*
 * A lazy sequence over source whose behaviour depends on mode. Mode 1 keeps at most the first
 * count elements; any other mode skips the first count elements. take and drop fold a new limit
 * into one wrapper or a SliceSequence instead of stacking wrappers. iterator hands this object to
 * a SequenceIterator, using a different constructor for mode 1.
 */
package zion.internal;

import java.util.Iterator;

public final class CountedSequence implements IterableSource, SequenceOps {
    public final IterableSource source;
    public final int count;

    public CountedSequence(IterableSource sequence, int count, int mode) {
        this.mode = mode;
        switch (mode) {
            default:
                // Null-checks the source; the mode 1 branch does not.
                sequence.getClass();
                this.source = sequence;
                this.count = count;

                // A negative count is rejected. throw null only ends the branch: if fail returned,
                // a NullPointerException would follow.
                if (!(count >= 0)) {
                    ErrorUtils.fail(ModifierHelper.buildMessage("count must be non-negative, but was ", count, '.'));
                    throw null;
                }
                return;
            case 1:
                this.source = sequence;
                this.count = count;

                if (!(count >= 0)) {
                    ErrorUtils.fail(ModifierHelper.buildMessage("count must be non-negative, but was ", count, '.'));
                    throw null;
                }
        }
    }
    public final int mode;

    @Override
    public final IterableSource take(int n) {
        switch (mode) {
            default:
                // Example: skip 3 then take 5 becomes a slice from 3 to 8. If count + n overflows,
                // the sum turns negative, so the limit is wrapped around this sequence instead.
                int newCount = count + n;
                return newCount < 0
                        ? new CountedSequence(this, n, 1)
                        : new SliceSequence(source, count, newCount);
            case 1:
                // Taking at least count elements changes nothing; a smaller n replaces the limit
                // over the same source.
                return n >= count ? this : new CountedSequence(source, n, 1);
        }
    }

    @Override
    public final IterableSource drop(int n) {
        switch (mode) {
            default:
                int newCount = count + n;
                // Skips add up: skip 2 then skip 3 becomes one skip of 5 over the source. On
                // overflow the new skip is nested around this sequence instead.
                return newCount < 0 ? new CountedSequence(this, n, 0) : new CountedSequence(source, newCount, 0);
            case 1:
        // Dropping every kept element gives the empty sequence. Otherwise, for example, keep 5
        // then drop 2 becomes a slice from 2 to 5.
        if (n >= count) {
            return EmptySequence.INSTANCE;
        }
        return new SliceSequence(source, n, count);
        }
    }

    @Override
    public final Iterator iterator() {
        switch (mode) {
            default:
        return new SequenceIterator(this);
            case 1:
        return new SequenceIterator(this, (byte) 0);
        }
    }
}
