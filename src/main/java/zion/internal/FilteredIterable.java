/*
 * Pairs a source, an invert flag and a predicate, and every iterator() call builds a new
 * FilteredIterator that receives this object.
 */
package zion.internal;

import java.util.Iterator;
import kotlin.jvm.functions.Function1;

public final class FilteredIterable implements IterableSource {

    public final IterableSource source;
    public final boolean invert;
    public final Function1 predicate;
    public FilteredIterable(IterableSource source, boolean invert, Function1 predicate) {

        this.source = source;
        this.invert = invert;
        this.predicate = predicate;
    }

    @Override
    public Iterator iterator() {
        return new FilteredIterator(this);
    }
}
