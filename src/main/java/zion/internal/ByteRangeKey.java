/*
 * A value key made of a mode, a byte array and two ints. The array is compared by content, not
 * identity, so two distinct arrays holding the same bytes give equal keys.
 */
package zion.internal;

import java.util.Arrays;

public final class ByteRangeKey {
	public final int mode;
	public final byte[] bytes;
	public final int first;
	public final int second;

	public ByteRangeKey(final int mode, final byte[] bytes, final int first, final int second) {
		this.mode = mode;
		this.bytes = bytes;
		this.first = first;
		this.second = second;
	}

	@Override
	public final boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		if (ByteRangeKey.class != o.getClass()) {
			return false;
		}
		final ByteRangeKey byteRangeKey = (ByteRangeKey)o;
		int n;
		if (this.mode == byteRangeKey.mode && this.first == byteRangeKey.first && this.second == byteRangeKey.second && Arrays.equals(this.bytes, byteRangeKey.bytes)) {
			n = 1;
		}
		else {
			n = 0;
		}
		return n != 0;
	}

	@Override
	public final int hashCode() {
		// The hash combines the same four fields with multiplier 31, keeping it consistent with
		// equals. Changing the array's bytes while the key sits in a hash table changes both
		// results.
		return ((Arrays.hashCode(this.bytes) + this.mode * 31) * 31 + this.first) * 31 + this.second;
	}
}
