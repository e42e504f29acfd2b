/*
 * A growable char array whose used length is tracked apart from its capacity; getChars returns a
 * copy trimmed to that length.
 */
package zion.internal;

import java.util.Arrays;

public final class CharBufferBuilder extends PrimitiveBuilderBase {
    public char[] buffer;
    public int length;

    @Override
    public final Object getChars() {
        return Arrays.copyOf(this.buffer, this.length);
    }

    @Override
    public final void ensureCapacity(int i) {
        char[] cArr = this.buffer;
        if (cArr.length < i) {
            // Capacity doubles unless the request is larger: capacity 8 asked for 10 grows to 16,
            // and asked for 20 grows to 20.
            int length = cArr.length * 2;
            if (i >= length) {
                length = i;
            }
            this.buffer = Arrays.copyOf(cArr, length);
        }
    }

    @Override
    public final int size() {
        return this.length;
    }
}
