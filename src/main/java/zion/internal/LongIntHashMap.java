/*
 * Open-addressing hash map from long keys to int values, with one control byte per slot packed
 * eight to a long in metadata, and keys and values in parallel arrays indexed by slot. A lookup
 * hashes the key, takes 7 bits as a tag and the rest as a start slot, then scans eight control
 * bytes at a time until it finds the key or an empty byte. equals, hashCode and toString walk
 * metadata group by group and visit only the slots whose control byte is below 128.
 */
package zion.internal;

public abstract class LongIntHashMap {
    /**
     * Number of stored entries; equals compares it first, and toString uses it to place
     * separators.
     */
    public int size;
    public int mask; // wraps probe positions into the table
    /**
     * Byte j of metadata[i] controls slot i * 8 + j; findIndex matches occupied bytes, which are
     * below 128, against the key's 7-bit tag.
     */
    public long[] metadata;
    public long[] keys;
    public int[] values;

    // Find the index for a key, or -1 when it is absent
    public final int findIndex(long key) {
        // Example: key 0 hashes to 0, so its tag is 0 and the probe starts at slot 0.
        final int hash = Long.hashCode(key) * -862048943;
        final int index3 = hash ^ (hash << 16);
        final int hash2 = index3 & 0x7F;
        int index = (index3 >>> 7) & mask;
        int i = 0;
        while (true) {
            // eight control bytes starting at index, which may span two longs
            final int shift = (index & 7) << 3;
            // The final mask zeroes the high part when shift is 0, because a Java long shift by 64
            // leaves the value unchanged; reading index >> 3 plus one needs a spare long after the
            // last group.
            long g = ((metadata[(index >> 3) + 1] << (64 - shift)) & (-(long) shift >> 63))
                    | (metadata[index >> 3] >>> shift);
            long m2 = hash2 * 0x0101010101010101L;
            long match = g ^ m2;

            // Sets the high bit of each byte where match is zero, meaning the control byte equals
            // the tag; a byte can be flagged falsely, so every candidate is confirmed by comparing
            // the full key.
            long maskEmpty = (~match) & (match - 0x0101010101010101L) & 0x8080808080808080L;

            while (maskEmpty != 0) {
                int tz = Long.numberOfTrailingZeros(maskEmpty);
                // Byte offset of the lowest candidate within the group, from 0 to 7.
                int idx = (tz >> 3);
                if (keys[(index + idx) & mask] == key) {
                    return (index + idx) & mask;
                }
                maskEmpty &= maskEmpty - 1;
            }

            // an empty slot in this group ends the probe
            if ((g & ((~g) << 6) & 0x8080808080808080L) != 0) {
                return -1;
            }
            i += 8;
            // Offsets grow by 8, 16, 24 and so on; with mask 63 and start slot 5, the groups begin
            // at 5, 13, 29 and 53.
            index = (index + i) & mask;
        }
    }

    public final int get(long key) {
        int index = findIndex(key);
        if (index >= 0) {
            return values[index];
        }
        // An absent key is logged and yields 0, which callers cannot tell apart from a stored 0.
        Logger2.error(ComposeStrings.format(key, "Cannot find value for key "));
        return 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof LongIntHashMap)) {
            return false;
        }
        LongIntHashMap otherMap = (LongIntHashMap) other;
        // Equal sizes, plus every entry here being found in other with the same value, mean the
        // two maps hold the same entries.
        if (otherMap.size != this.size) {
            return false;
        }

        boolean allEqual = true;
        long[] keys = this.keys;
        int[] values = this.values;
        long[] md = this.metadata;
        {
            final int n = md.length - 2;
            for (int i = 0; i <= n; i++) { // low to high
                final long slots = md[i];
                // Skips a group when every byte has bit 7 set and bit 0 clear, since none of its
                // slots can then hold an entry.
                if ((((((~slots << 7) & slots) & 0x8080808080808080L)) != 0x8080808080808080L)) {
                    // m is 1 only when i == n, so the last group reads just its first seven bytes
                    // and the walk ends; with a metadata length of 3 this covers slots 0 to 14.
                    final int m = (~(i - n)) >>> 31;
                    for (int j = 0; j < (8 - m); j++) {
                        long slot = ((slots >> (j << 3)) & 0xFF);
                        if (slot < 128L) {
                            int index = (i << 3) + j;
                            long key = keys[index];
                            int value = values[index];
                            int otherIndex = otherMap.findIndex(key);
                            allEqual = otherIndex >= 0 && value == otherMap.values[otherIndex];
                            if (!allEqual) {
                                return false;
                            }
                        }
                    }
                    if (m != 0) {
                        break;
                    }
                }
                if (i == n) {
                    break;
                }
            }
        }
        return allEqual;
    }

    @Override
    public final int hashCode() {
        int result = 0;
        long[] keys = this.keys;
        int[] values = this.values;
        long[] md = this.metadata;
        {
            final int n = md.length - 2;
            for (int i = 0; i <= n; i++) { // low to high
                final long slots = md[i];
                if ((((((~slots << 7) & slots) & 0x8080808080808080L)) != 0x8080808080808080L)) {

                    final int m = (~(i - n)) >>> 31;

                    for (int j = 0; j < (8 - m); j++) {
                        long slot = ((slots >> (j << 3)) & 0xFF);
                        if (slot < 128L) {
                            int index = (i << 3) + j;
                            long key = keys[index];
                            int value = values[index];
                            // Summing per-entry terms makes the result independent of slot order,
                            // so equal maps hash alike; key 1 with value 2 adds 1 ^ 2 = 3.
                            result += Long.hashCode(key) ^ Integer.hashCode(value);

                        }
                    }
                    if (m != 0) {
                        break;
                    }
                }
                if (i == n) {
                    break;
                }
            }
        }
        return result;
    }


    @Override
    public final String toString() {
        if (size == 0) {
            return "{}";
        }
        StringBuilder buf = new StringBuilder();
        buf.append('{');

        long[] keys = this.keys;
        int[] values = this.values;
        long[] md = this.metadata;
        int count = 0;
        {
            final int n = md.length - 2;
            for (int i = 0; i <= n; i++) { // low to high
                final long slots = md[i];
                if ((((((~slots << 7) & slots) & 0x8080808080808080L)) != 0x8080808080808080L)) {
                    final int m = (~(i - n)) >>> 31;
                    for (int j = 0; j < (8 - m); j++) {
                        long slot = ((slots >> (j << 3)) & 0xFF);
                        if (slot < 128L) {
                            int index = (i << 3) + j;
                            long key = keys[index];
                            int value = values[index];
                            buf.append(key);
                            buf.append("=");
                            buf.append(value);
                            count++;
                            // A separator follows every entry except the last one counted against
                            // size, giving output such as {1=2, 3=4}.
                            if (count < size) {
                                buf.append(", ");
                            }

                        }
                    }
                    if (m != 0) {
                        break;
                    }
                }
                if (i == n) {
                    break;
                }
            }
        }

        buf.append('}');
        return buf.toString();
    }
}
