/*
 * Matches a byte array only when its length equals the length fixed at construction; the contents
 * are never inspected.
 */
package zion.internal;

public final class ByteLengthValidator implements ByteArrayMatcher {
    public final int expectedLength;

    public ByteLengthValidator(int expectedLength) {
        this.expectedLength = expectedLength;
    }

    @Override
    public final boolean matches(byte[] value) {
        return value.length == this.expectedLength;
    }
}
