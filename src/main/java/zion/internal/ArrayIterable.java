/*
 * Gives one Iterable view over several kinds of source, cast according to kind on each iterator()
 * call. Kind 0 is an Object[] iterated through LogUtils.arrayIterator. Kinds 1 to 4 are int, long,
 * float and double arrays. Kind 5 unwraps ArrayWrapper.elements and wraps its iterator in
 * SequenceIterator. Any other kind treats the source as a RegexInput. If the source does not match
 * its kind, the cast throws ClassCastException.
 */
package zion.internal;

import java.util.Iterator;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class ArrayIterable implements Iterable, KMappedMarker {
    public final Object source;
    public final int kind;

    public ArrayIterable(Object source, int i) {
        this.kind = i;
        this.source = source;
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return LogUtils.arrayIterator((Object[]) this.source);
            case 1:
                int[] receiver2 = (int[]) this.source;
                return new IntArrayIterator(receiver2);
            case 2:
                long[] receiver3 = (long[]) this.source;
                return new LongArrayIterator(receiver3);
            case 3:
                float[] receiver4 = (float[]) this.source;
                return new PrimitiveArrayIterator(receiver4);
            case 4:
                double[] receiver5 = (double[]) this.source;
                return new PrimitiveArrayIterator(receiver5);
            case 5:
                Object[] objArr = (Object[]) ((ArrayWrapper) this.source).elements;
                return new SequenceIterator(LogUtils.arrayIterator(objArr));
            default:
                return new MatchSequenceIterator((RegexInput) this.source);
        }
    }
}
