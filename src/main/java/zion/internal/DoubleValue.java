/*
 * Carries a double together with the buffer, long position and context handed to ByteBufferValue.
 */
package zion.internal;

import java.nio.ByteBuffer;

public final class DoubleValue extends ByteBufferValue {
    public final double value;

    public DoubleValue(ByteBuffer byteBuffer, long j, double d, ValueContext valueContext) {
        super(byteBuffer, j, valueContext);
        this.value = d;
    }
}
