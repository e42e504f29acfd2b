/*
 * Pairs a byte array with an optional wipe time, with value-style equals, hashCode and toString.
 */
package zion.internal;

import java.util.Arrays;

public final class WipeEntry {

    public final byte[] bytes;

    public final Long wipeAt;

    public WipeEntry(byte[] bArr, Long l) {
        this.bytes = bArr;
        this.wipeAt = l;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            // wipeAt is compared through CoroutineUtils.areEqual, which is given both values and
            // may receive null.
            return (obj instanceof WipeEntry) && this.bytes.equals(((WipeEntry) obj).bytes) && CoroutineUtils.areEqual(this.wipeAt, ((WipeEntry) obj).wipeAt);
        }
        return true;
    }

    public final int hashCode() {
        // Example: the content hash of the bytes times 31, plus the hash of wipeAt; a null wipeAt
        // adds 0.
        int iHashCode = Arrays.hashCode(this.bytes) * 31;
        Long l = this.wipeAt;
        return iHashCode + (l == null ? 0 : l.hashCode());
    }

    public final String toString() {
        // Prints each byte as a number, for example "Entry(bytes=[1, 2], wipeAt=null)".
        return "Entry(bytes=" + Arrays.toString(this.bytes) + ", wipeAt=" + this.wipeAt + ")";
    }
}
