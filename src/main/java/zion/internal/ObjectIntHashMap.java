/*
 * Maps object keys to int values in an open-addressing table whose control bytes are packed eight
 * per long and probed a group of eight at a time. A full slot holds the key's low 7 hash bits as
 * its tag; 0x80 marks an empty slot, 0xFE a deleted one, and 0xFF the sentinel after the last
 * slot. findIndex2 both looks a key up and reserves a slot for it, growing or rehashing first when
 * growthLeft runs out. put then writes the key and value into whichever slot findIndex2 returns.
 * The metadata, keys and values arrays are parallel by slot index and are replaced together by
 * allocateTable.
 */
package zion.internal;

import java.util.Arrays;

public final class ObjectIntHashMap extends ObjectIntMap {
    /**
     * Number of empty slots that may still be filled before the table must grow or rehash. Filling
     * a deleted slot or erasing an entry leaves it unchanged.
     */
    public int growthLeft;

    public ObjectIntHashMap() {
        this(6);
    }

    /**
     * Fails on a negative capacity. Otherwise it converts the requested count to a table size
     * through TableSizing.capacityForSize before allocating.
     */
    public ObjectIntHashMap(int initialCapacity) {
        long[] emptyMetadata = TableSizing.EMPTY_METADATA;
        this.metadata = emptyMetadata;
        this.keys = LogUtils.EMPTY_OBJECTS;
        this.values = IntArrays.EMPTY;
        if (!(initialCapacity >= 0)) {
            Preconditions3.throwIllegalArgument("Capacity must be a positive value.");
            throw null;
        }
        allocateTable(TableSizing.capacityForSize(initialCapacity));
    }

    /**
     * Empties the map but keeps the current arrays and capacity. Values are left in place, because
     * an empty control byte already makes them unreachable.
     */
    public final void clearEntries() {
        this.size = 0;
        long[] current = this.metadata;
        if (current != TableSizing.EMPTY_METADATA) {
            // Mark every slot empty, then restore the sentinel byte after the last slot.
            ByteArrays.fillLongs(current, -9187201950435737472L);
            long[] table = this.metadata;
            int capacity = this.capacityMask;
            int word = capacity >> 3;
            // The sentinel is the byte at index capacityMask. With a mask of 15 it lands in word 1
            // at bit 56.
            long sentinel = 255L << ((capacity & 7) << 3);
            table[word] = table[word] & ~sentinel | sentinel;
        }
        ByteArrays.fillObjects(this.keys, 0, this.capacityMask, null);
        this.growthLeft = TableSizing.maxEntries(this.capacityMask) - this.size;
    }

    /**
     * Returns the first empty or deleted slot on hash1's probe sequence. It loops until it finds
     * one, so the table must always hold at least one such slot.
     */
    public final int findEmptySlot(int hash1) {
        int mask = this.capacityMask;
        int probeOffset = hash1 & mask;
        int probeStep = 0;
        while (true) {
            long[] table = this.metadata;
            int word = probeOffset >> 3;
            int shift = (probeOffset & 7) << 3;
            long low = table[word] >>> shift;
            // Joins this word's upper bytes with the next word's lower bytes to form the eight
            // bytes starting at probeOffset. The mask term is zero when shift is 0, because Java
            // treats a shift by 64 as no shift and would otherwise OR in the whole next word.
            long group = table[word + 1] << 64 - shift & -(long) shift >> 63 | low;
            // High bit of each byte is set where the slot is empty or deleted.
            long free = group & ~group << 7 & 0x8080808080808080L;
            if (free != 0L) {
                // The trailing-zero count divided by 8 gives the byte within the group. For
                // example, 15 zeros give byte 1, so the slot is probeOffset + 1 wrapped by the
                // mask.
                return probeOffset + (Long.numberOfTrailingZeros(free) >> 3) & mask;
            }
            // Each round the step grows by one group, so successive probe starts move on by 8, 16,
            // 24 and so on.
            probeStep += 8;
            probeOffset = probeOffset + probeStep & mask;
        }
    }

    public final int findIndex2(Object key) {
        // The scrambled hash is split in two: the upper 25 bits (hash1) choose where probing
        // starts, and the low 7 bits (hash2) become the stored tag. A spread hash of 0x1234 gives
        // hash1 0x24 and tag 0x34. A null key hashes as 0.
        int hash = (key != null ? key.hashCode() : 0) * -862048943;
        int spreadHash = hash ^ hash << 16;
        int hash1 = spreadHash >>> 7;
        int hash2 = spreadHash & 0x7f;
        int mask = this.capacityMask;
        int probeOffset = hash1 & mask;
        int probeStep = 0;
        while (true) {
            long[] table = this.metadata;
            int word = probeOffset >> 3;
            int shift = (probeOffset & 7) << 3;
            long low = table[word] >>> shift;
            long group = table[word + 1] << 64 - shift & -(long) shift >> 63 | low;
            long tag = hash2;
            // Multiplying the tag by a value with 0x01 in every byte copies it into all eight
            // bytes. The XOR then leaves a zero byte wherever a slot's tag matches.
            long diff = group ^ tag * 72340172838076673L;
            // High bit of each byte is set where the slot's tag equals hash2.
            for (long matches = ~diff & diff - 72340172838076673L & 0x8080808080808080L; matches != 0L; matches &= matches - 1L) {
                int index = probeOffset + (Long.numberOfTrailingZeros(matches) >> 3) & mask;
                // Equal tags do not mean equal keys, so each candidate is confirmed by comparing
                // the key itself.
                if (CoroutineUtils.areEqual(this.keys[index], key)) {
                    return index;
                }
            }
            // An empty slot in the group ends the probe: the key is absent.
            if ((~group << 6 & group & 0x8080808080808080L) != 0L) {
                int slot = findEmptySlot(hash1);
                // Room is needed only when the new entry will fill an empty slot. A deleted slot
                // found first can be reused even when growthLeft is 0.
                if (this.growthLeft == 0 && (this.metadata[slot >> 3] >> ((slot & 7) << 3) & 0xffL) != 254L) {
                    int capacity = this.capacityMask;
                    // Grows when the table is small or more than 25/32 of its slots are live. With
                    // a mask of 15, 12 entries give 384 > 375 and the table grows, while 11
                    // entries give 352 and it is rehashed in place instead.
                    if (capacity <= 8 || Long.compareUnsigned(this.size * 32L, capacity * 25L) > 0) {
                        // Grow and move every full slot into the new table.
                        int newCapacity = TableSizing.nextBucketCount(this.capacityMask);
                        long[] oldMetadata = this.metadata;
                        Object[] oldKeys = this.keys;
                        int[] oldValues = this.values;
                        int oldCapacity = this.capacityMask;
                        allocateTable(newCapacity);
                        long[] newMetadata = this.metadata;
                        Object[] newKeys = this.keys;
                        int[] newValues = this.values;
                        int newMask = this.capacityMask;
                        for (int i = 0; i < oldCapacity; i++) {
                            // Control bytes below 128 are full slots; empty, deleted and sentinel
                            // bytes are skipped.
                            if ((oldMetadata[i >> 3] >> ((i & 7) << 3) & 0xffL) < 128L) {
                                Object oldKey = oldKeys[i];
                                int oldHash = (oldKey != null ? oldKey.hashCode() : 0) * -862048943;
                                int oldSpread = oldHash ^ oldHash << 16;
                                // findEmptySlot now reads the new metadata, so each key is placed
                                // on its probe sequence in the larger table.
                                int target = findEmptySlot(oldSpread >>> 7);
                                int targetWord = target >> 3;
                                int targetShift = (target & 7) << 3;
                                // Writes the tag into the slot and into its mirrored byte, so
                                // group reads that wrap past the end still see it.
                                newMetadata[(target - 7 & newMask) + (newMask & 7) >> 3] = newMetadata[targetWord] = newMetadata[targetWord] & ~(255L << targetShift)
                                        | (long) (oldSpread & 0x7f) << targetShift;
                                newKeys[target] = oldKey;
                                newValues[target] = oldValues[i];
                            }
                        }
                    } else {
                        // Rehash in place to reclaim deleted slots.
                        long[] rehashMetadata = this.metadata;
                        int rehashCapacity = this.capacityMask;
                        Object[] rehashKeys = this.keys;
                        int[] rehashValues = this.values;
                        int words = rehashCapacity + 7 >> 3;
                        // Full slots become deleted, all others become empty.
                        for (int i = 0; i < words; i++) {
                            long highBits = rehashMetadata[i] & 0x8080808080808080L;
                            // Per byte, a full value such as 0x35 has its high bit clear and
                            // becomes 0xFE. An empty 0x80 or deleted 0xFE has the high bit set and
                            // becomes 0x80.
                            rehashMetadata[i] = 0xfefefefefefefefeL & ~highBits + (highBits >>> 7);
                        }
                        int lastWord = ByteArrays.lastIndex(rehashMetadata);
                        int sentinelWord = lastWord - 1;
                        // Puts 0xFF back in the top byte of the next-to-last word and copies word
                        // 0 into the last word, so group reads that wrap around see the first
                        // slots.
                        rehashMetadata[sentinelWord] = rehashMetadata[sentinelWord] & 0xffffffffffffffL | 0xff00000000000000L;
                        rehashMetadata[lastWord] = rehashMetadata[0];
                        int pos = 0;
                        while (pos != rehashCapacity) {
                            int posWord = pos >> 3;
                            long posBits = rehashMetadata[posWord];
                            int posShift = (pos & 7) << 3;
                            long control = posBits >> posShift & 0xffL;
                            // During this pass only bytes marked 0xFE still hold an entry waiting
                            // to be placed; all other slots are skipped.
                            if (control == 128L || control != 254L) {
                                pos++;
                                continue;
                            }
                            Object movedKey = rehashKeys[pos];
                            int movedHash = (movedKey != null ? movedKey.hashCode() : 0) * -862048943;
                            int movedSpread = movedHash ^ movedHash << 16;
                            int movedHash1 = movedSpread >>> 7;
                            int target = findEmptySlot(movedHash1);
                            int probeStart = movedHash1 & rehashCapacity;
                            // If the old slot and the new slot fall in the same group, counted
                            // from the key's probe start, lookups reach the entry from either
                            // place, so it stays where it is.
                            if ((target - probeStart & rehashCapacity) / 8 == (pos - probeStart & rehashCapacity) / 8) {
                                // Already in the right group: only restore the tag.
                                rehashMetadata[posWord] = (long) (movedSpread & 0x7f) << posShift | rehashMetadata[posWord] & ~(255L << posShift);
                                rehashMetadata[rehashMetadata.length - 1] = rehashMetadata[0] & 0xffffffffffffffL | 0x8000000000000000L;
                                pos++;
                                continue;
                            }
                            int targetWord = target >> 3;
                            long targetBits = rehashMetadata[targetWord];
                            int targetShift = (target & 7) << 3;
                            // The target is empty, so the entry moves there and its old slot
                            // becomes empty.
                            if ((targetBits >> targetShift & 0xffL) == 128L) {
                                rehashMetadata[targetWord] = ~(255L << targetShift) & targetBits | (long) (movedSpread & 0x7f) << targetShift;
                                rehashMetadata[posWord] = rehashMetadata[posWord] & ~(255L << posShift) | 128L << posShift;
                                rehashKeys[target] = rehashKeys[pos];
                                rehashKeys[pos] = null;
                                rehashValues[target] = rehashValues[pos];
                                rehashValues[pos] = 0;
                            } else {
                                // Swap with the entry not yet rehashed and process this slot again.
                                rehashMetadata[targetWord] = (long) (movedSpread & 0x7f) << targetShift | ~(255L << targetShift) & targetBits;
                                Object swappedKey = rehashKeys[target];
                                rehashKeys[target] = rehashKeys[pos];
                                rehashKeys[pos] = swappedKey;
                                int swappedValue = rehashValues[target];
                                rehashValues[target] = rehashValues[pos];
                                rehashValues[pos] = swappedValue;
                                // Stepping back cancels the pos++ below, so the entry just swapped
                                // into pos is placed on the next round.
                                pos--;
                            }
                            rehashMetadata[rehashMetadata.length - 1] = rehashMetadata[0] & 0xffffffffffffffL | 0x8000000000000000L;
                            pos++;
                        }
                        // No deleted slots remain after this pass, so the reserve is recomputed
                        // from the live size alone.
                        this.growthLeft = TableSizing.maxEntries(this.capacityMask) - this.size;
                    }
                    // The tables have changed, so the insertion slot is searched for again.
                    slot = findEmptySlot(hash1);
                }
                this.size++;
                int growth = this.growthLeft;
                long[] slots = this.metadata;
                int slotWord = slot >> 3;
                long slotBits = slots[slotWord];
                int slotShift = (slot & 7) << 3;
                // Taking over a deleted slot does not use up the reserve; only filling an empty
                // slot does.
                this.growthLeft = growth - ((slotBits >> slotShift & 0xffL) == 128L ? 1 : 0);
                int currentMask = this.capacityMask;
                // Stores the tag in the slot and in its mirrored byte. The key and value are left
                // for the caller to write.
                slots[(slot - 7 & currentMask) + (currentMask & 7) >> 3] = slots[slotWord] = slotBits & ~(255L << slotShift) | tag << slotShift;
                // A negative result marks a newly reserved slot, so slot 5 comes back as -6. A key
                // that was found returns its index unchanged.
                return ~slot;
            }
            probeStep += 8;
            probeOffset = probeOffset + probeStep & mask;
        }
    }

    /**
     * Sets capacityMask to 0 for a non-positive request and to at least 7 otherwise, then builds
     * fresh empty metadata, key and value arrays. The old arrays are simply replaced, so a caller
     * that keeps entries must copy them first, as the grow path does.
     */
    public final void allocateTable(int capacity) {
        this.capacityMask = capacity > 0 ? Math.max(7, TableSizing.normalizeCapacity(capacity)) : 0;
        int newMask = this.capacityMask;
        long[] table;
        if (newMask == 0) {
            table = TableSizing.EMPTY_METADATA;
        } else {
            // Leaves room for the sentinel and the cloned first group, rounded up to whole words:
            // a mask of 7 gives 2 words and a mask of 15 gives 3.
            int words = (newMask + 15 & ~7) >> 3;
            table = new long[words];
            Arrays.fill(table, 0, words, -9187201950435737472L);
        }
        this.metadata = table;
        int word = newMask >> 3;
        long sentinel = 255L << ((newMask & 7) << 3);
        table[word] = table[word] & ~sentinel | sentinel;
        // The size field is kept, so after a grow the reserve already counts the entries that are
        // about to be moved back in.
        this.growthLeft = TableSizing.maxEntries(this.capacityMask) - this.size;
        this.keys = new Object[newMask];
        this.values = new int[newMask];
    }

    /**
     * Marks the slot deleted rather than empty, so probes for keys further along still continue
     * past it. growthLeft is not given back, and the value stays in the array.
     */
    public final void eraseAt(int index) {
        this.size--;
        long[] table = this.metadata;
        int capacity = this.capacityMask;
        int word = index >> 3;
        int shift = (index & 7) << 3;
        // Mark the slot deleted, including its copy in the cloned group.
        table[(index - 7 & capacity) + (capacity & 7) >> 3] = table[word] = table[word] & ~(255L << shift) | 254L << shift;
        this.keys[index] = null;
    }

    /**
     * Inserts a new entry or overwrites an existing one. findIndex2 has already written the tag
     * and counted any new entry, so only the key and value remain to store.
     */
    public final void put(Object key, int value) {
        int index = findIndex2(key);
        if (index < 0) {
            // Flipping all bits undoes the ~slot encoding, so -6 becomes 5.
            index ^= -1;
        }
        this.keys[index] = key;
        this.values[index] = value;
    }
}
