package zion.internal;

/** Sizing rules and the shared empty metadata for the open-addressing tables (8 control bytes per long). */
public final class TableSizing {
    /**
     * Metadata of a table with no slots: the first byte is the 0xFF sentinel, every other byte is
     * EMPTY (0x80), and the second long is all 0xFF so an 8-byte read past the end stops there.
     */
    public static final long[] EMPTY_METADATA = {0x80808080808080FFL, -1L};

    private TableSizing() {
    }

    /** How many slots of a table with this bucket count may be full (7/8 load, 6 of 7 for the smallest table). */
    public static int maxEntries(int capacity) {
        return capacity == 7 ? 6 : capacity - capacity / 8;
    }

    /** The bucket count needed so that size entries stay under the load factor. */
    public static int capacityForSize(int size) {
        return size == 7 ? 8 : size + (size - 1) / 7;
    }

    /** Rounds n up to the next value of the form 2^k - 1 (0 stays 0), so it can serve as a mask. */
    public static int normalizeCapacity(int n) {
        return n > 0 ? -1 >>> Integer.numberOfLeadingZeros(n) : 0;
    }

    /** The bucket count after growing: 6 for an empty table, else twice plus one. */
    public static int nextBucketCount(int capacity) {
        return capacity == 0 ? 6 : capacity * 2 + 1;
    }
}
