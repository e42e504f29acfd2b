/*
 * Enumerates a slot-based hash map or set as a lazy sequence by scanning its metadata words. Each
 * 64-bit word packs eight one-byte slot markers. Each filled slot's index selects the key, value,
 * entry or element to yield.
 */
package zion.internal

/**
 * Selects the high bit of each of the eight bytes in a metadata word.
 */
private const val HIGH_BITS_MASK = -0x7F7F7F7F7F7F7F80L

class HashMapEntryEmitter(val kind: Int, val source: Any?) {

    /**
     * kind chooses the view: 0 yields entries, 1 keys, 2 set elements, anything else values. A
     * source of another type fails the cast.
     */
    suspend fun SequenceScope<Any?>.emit() {
        when (kind) {
            0 -> {
                val view = source as SlotMapView
                forEachSlot(view.map.metadata) { index ->
                    val map = view.map
                    yield(SlotEntry(map.keys[index], map.values[index]))
                }
            }
            1 -> {
                val map = (source as SlotMapView).map
                val keys = map.keys
                forEachSlot(map.metadata) { index -> yield(keys[index]) }
            }
            2 -> {
                val set = (source as SlotSetView).set
                val elements = set.elements
                forEachSlot(set.metadata) { index -> yield(elements[index]) }
            }
            else -> {
                val map = (source as SlotValuesView).map
                val values = map.values
                forEachSlot(map.metadata) { index -> yield(values[index]) }
            }
        }
    }

    // Walks the metadata eight slots per group; a byte below 0x80 marks a filled slot.
    private inline fun forEachSlot(metadata: LongArray, block: (Int) -> Unit) {
        // The final metadata word is never scanned, so a one-word array yields nothing.
        val lastGroup = metadata.size - 2
        if (lastGroup < 0) {
            return
        }
        for (group in 0..lastGroup) {
            var slot = metadata[group]
            // The test equals the mask only when every byte has bit 7 set and bit 0 clear. Such a
            // group holds no filled slot and is skipped.
            if (((slot.inv() shl 7) and slot and HIGH_BITS_MASK) != HIGH_BITS_MASK) {
                // This is 8 for earlier groups and 7 for the last one. With lastGroup 2, groups 0
                // and 1 check 8 slots and group 2 checks 7.
                val count = 8 - ((group - lastGroup).inv() ushr 31)
                for (offset in 0 until count) {
                    if ((slot and 0xFFL) < 0x80L) {
                        // Group 1, offset 3 gives slot index 11.
                        block((group shl 3) + offset)
                    }
                    slot = slot shr 8
                }
                if (count != 8) {
                    return
                }
            }
        }
    }
}
