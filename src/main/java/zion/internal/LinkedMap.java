package zion.internal;

/**
 * Map storage in insertion order: entries sit in slots below length, and a negative presenceArray
 * entry marks a removed slot.
 */
public final class LinkedMap {
    public int[] presenceArray;
    public int length;
    public int modCount;
    public boolean isReadOnly;

    /**
     * Throws UnsupportedOperationException when the map has been made read-only.
     */
    public void checkIsMutable() {
        if (this.isReadOnly) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Marks the slot at index as removed and counts the modification.
     */
    public void removeEntryAt(int index) {
        this.presenceArray[index] = -1;
        this.modCount++;
    }
}
