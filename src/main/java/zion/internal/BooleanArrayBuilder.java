/*
 * Growable boolean array: buffer holds elements and size counts the used prefix, which toArray
 * copies exactly. ensureCapacity doubles when that suffices, else jumps to the request: length 4
 * asked for 5 gives 8, for 20 gives 20.
 */
package zion.internal;

import java.util.Arrays;

public final class BooleanArrayBuilder extends PrimitiveArrayBuffer {
    public boolean[] buffer;
    public int size;

    @Override // zion.internal.PrimitiveArrayBuffer
    public final int size() {
        return this.size;
    }

    @Override // zion.internal.PrimitiveArrayBuffer
    public final void ensureCapacity(int i) {
        boolean[] current = this.buffer;
        if (current.length < i) {
            int doubled = current.length * 2;
            this.buffer = Arrays.copyOf(current, i < doubled ? doubled : i);
        }
    }

    @Override // zion.internal.PrimitiveArrayBuffer
    public final Object toArray() {
        return Arrays.copyOf(this.buffer, this.size);
    }
}
