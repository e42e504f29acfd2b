/*
 * Holds two fixed ids and five sparse arrays, each created empty for every instance, plus a layout
 * and a header.
 */
package zion.internal;

import android.util.SparseArray;

public final class SparseIndexHolder {

    public final int firstId;
    public final int secondId;
    public final SparseArray firstEntries;
    public final SparseArray secondEntries;
    public final SparseArray thirdEntries;
    public final SparseArray fourthEntries;
    public final SparseArray fifthEntries;
    /**
     * The constructor does not set layout or header, so both stay null until they are assigned.
     */
    public SectionLayout layout;
    public SectionHeader header;

    public SparseIndexHolder(int firstId, int secondId) {
        this.firstId = firstId;
        this.secondId = secondId;
        this.firstEntries = new SparseArray();
        this.secondEntries = new SparseArray();
        this.thirdEntries = new SparseArray();
        this.fourthEntries = new SparseArray();
        this.fifthEntries = new SparseArray();
    }
}
