package zion.internal;

import java.util.Arrays;

/** Wraps a byte array (not copied) for validation, comparison and hex display. */
public final class ByteWrapper {
    public final byte[] bytes;

    private ByteWrapper(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteWrapper wrap(byte[] bytes) {
        if (bytes == null) {
            throw new NullPointerException("bytes");
        }
        return new ByteWrapper(bytes);
    }

    public boolean validate(ByteArrayMatcher validator) {
        return validator.matches(this.bytes);
    }

    public boolean equalsBytes(byte[] other) {
        return Arrays.equals(this.bytes, other);
    }

    /** Lower-case hex of the wrapped bytes. */
    public String toDisplayString() {
        char[] digits = "0123456789abcdef".toCharArray();
        StringBuilder sb = new StringBuilder(this.bytes.length * 2);
        for (byte b : this.bytes) {
            sb.append(digits[(b >> 4) & 0xF]).append(digits[b & 0xF]);
        }
        return sb.toString();
    }
}
