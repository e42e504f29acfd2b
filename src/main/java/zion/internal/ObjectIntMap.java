/*
 * An open-addressing hash map from object keys to int values. It keeps one metadata byte per slot
 * and probes eight slots at a time. A full slot's byte is below 128 and holds the low 7 bits of
 * the key's hash, so findKeyIndex can test a whole group with word arithmetic before comparing
 * keys. get, equals, hashCode and toString read the fields without changing them, relying on
 * findKeyIndex or on walking the metadata bytes.
 */
package zion.internal;

import java.util.NoSuchElementException;

public abstract class ObjectIntMap {
	public long[] metadata;
	public Object[] keys;
	public int[] values;
	public int capacityMask;
	public int size;

	/** Returns the slot index of the key, or -1 if the key is absent. */
	public final int findKeyIndex(final Object key) {
		int probeOffset = 0;
		// The hash is scrambled by a multiply and a shift-xor. Its low 7 bits become the tag kept
		// in metadata and its upper bits pick the first probe index. A null key hashes as 0.
		final int hash = (key != null ? key.hashCode() : 0) * -862048943;
		final int spread = hash ^ hash << 16;
		final int lowBits = spread & 0x7f;
		final int mask = this.capacityMask;
		int probe = spread >>> 7;
		while (true) {
			final int index = probe & mask;
			final long[] metadata = this.metadata;
			final int word = index >> 3;
			// Each long packs eight slot bytes. When index is not a multiple of 8, the group is
			// stitched from the tail of this word and the head of the next. With shift 0 the mask
			// term drops the second word entirely.
			final int shift = (index & 7) << 3;
			final long low = metadata[word] >>> shift;
			final long group = metadata[word + 1] << 64 - shift & -(long) shift >> 63 | low;
			// XOR with the tag copied into every byte zeroes each matching byte, and the bit test
			// flags the high bit of such bytes. Each flag's byte offset, added to index, gives a
			// candidate slot that is confirmed by comparing keys.
			final long matches = lowBits * 72340172838076673L ^ group;
			for (long bits = ~matches & matches - 72340172838076673L & 0x8080808080808080L; bits != 0L; bits &= bits - 1L) {
				final int slot = (Long.numberOfTrailingZeros(bits) >> 3) + index & mask;
				if (CoroutineUtils.areEqual(this.keys[slot], key)) {
					return slot;
				}
			}
			// An empty slot in the group ends the probe sequence.
			if ((group & ~group << 6 & 0x8080808080808080L) != 0L) {
				return -1;
			}
			// The probe offset grows by 8 each round, so probes step further each time, e.g.
			// starting at 5 they go 13, 29, 53 before masking.
			probeOffset += 8;
			probe = index + probeOffset;
		}
	}

	public final int get(final Object obj) {
		final int index = this.findKeyIndex(obj);
		// A missing key throws NoSuchElementException naming the key instead of returning a
		// default.
		if (index < 0) {
			final StringBuilder sb = new StringBuilder("There is no key ");
			sb.append(obj);
			sb.append(" in the map");
			throw new NoSuchElementException(sb.toString());
		}
		return this.values[index];
	}

	@Override
	public final boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof ObjectIntMap)) {
			return false;
		}
		final ObjectIntMap objectIntMap = (ObjectIntMap)o;
		// With equal sizes, finding every entry of this map with the same value in the other map
		// proves equality, so the other map's slots are never walked.
		if (objectIntMap.size != this.size) {
			return false;
		}
		final Object[] keys = this.keys;
		final int[] values = this.values;
		final long[] metadata = this.metadata;
		final int lastGroup = metadata.length - 2;
		if (lastGroup >= 0) {
			int group = 0;
			while (true) {
				long word = metadata[group];
				// Skip groups that contain no full slots.
				if ((~word << 7 & word & 0x8080808080808080L) != 0x8080808080808080L) {
					// The last group scans 7 slots and every earlier group scans 8. For example,
					// with lastGroup 1, group 0 scans 8 and group 1 scans 7, and finishing that
					// short group ends the walk.
					final int slotCount = 8 - (~(group - lastGroup) >>> 31);
					for (int slot = 0; slot < slotCount; slot++) {
						if ((0xffL & word) < 128L) {
							final int index = (group << 3) + slot;
							final Object key = keys[index];
							final int value = values[index];
							final int otherIndex = objectIntMap.findKeyIndex(key);
							if (otherIndex < 0 || value != objectIntMap.values[otherIndex]) {
								return false;
							}
						}
						// Shifting right by 8 brings the next slot's byte into the low position
						// for the full-slot test.
						word >>= 8;
					}
					if (slotCount != 8) {
						return true;
					}
				}
				if (group == lastGroup) {
					return true;
				}
				group++;
			}
		}
		return true;
	}

	@Override
	public final int hashCode() {
		final Object[] keys = this.keys;
		final int[] values = this.values;
		final long[] metadata = this.metadata;
		final int lastGroup = metadata.length - 2;
		if (lastGroup >= 0) {
			int group = 0;
			int hash = 0;
			while (true) {
				long word = metadata[group];
				if ((~word << 7 & word & 0x8080808080808080L) != 0x8080808080808080L) {
					final int slotCount = 8 - (~(group - lastGroup) >>> 31);
					for (int slot = 0; slot < slotCount; slot++) {
						if ((0xffL & word) < 128L) {
							final int index = (group << 3) + slot;
							final Object key = keys[index];
							final int value = values[index];
							final int keyHash = key != null ? key.hashCode() : 0;
							// Each entry adds its value hash XOR its key hash, so the total does
							// not depend on slot order and equal maps give equal hashes.
							hash += Integer.hashCode(value) ^ keyHash;
						}
						word >>= 8;
					}
					if (slotCount != 8) {
						return hash;
					}
				}
				if (group == lastGroup) {
					return hash;
				}
				group++;
			}
		}
		// A metadata array shorter than two longs hashes to 0.
		return 0;
	}

	@Override
	public final String toString() {
		if (this.size == 0) {
			return "{}";
		}
		final StringBuilder sb = new StringBuilder("{");
		final Object[] keys = this.keys;
		final int[] values = this.values;
		final long[] metadata = this.metadata;
		final int lastGroup = metadata.length - 2;
		if (lastGroup >= 0) {
			int group = 0;
			int written = 0;
			while (true) {
				long word = metadata[group];
				if ((~word << 7 & word & 0x8080808080808080L) != 0x8080808080808080L) {
					final int slotCount = 8 - (~(group - lastGroup) >>> 31);
					for (int slot = 0; slot < slotCount; slot++) {
						if ((0xffL & word) < 128L) {
							final int index = (group << 3) + slot;
							Object key = keys[index];
							final int value = values[index];
							// A map holding itself as a key prints (this) instead of recursing
							// into its own toString.
							if (key == this) {
								key = "(this)";
							}
							sb.append(key);
							sb.append("=");
							sb.append(value);
							written++;
							// No separator follows the entry that reaches size, e.g. a map of size
							// 2 prints {a=1, b=2}.
							if (written < this.size) {
								sb.append(", ");
							}
						}
						word >>= 8;
					}
					if (slotCount != 8) {
						break;
					}
				}
				if (group == lastGroup) {
					break;
				}
				group++;
			}
		}
		sb.append('}');
		return sb.toString();
	}
}
