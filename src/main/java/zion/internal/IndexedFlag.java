/*
 * Immutable pair of an int index and a boolean enabled flag.
 */
package zion.internal;

public final class IndexedFlag {

    public final int index;

    public final boolean enabled;

    public IndexedFlag(int tag, int index1, boolean b) {

        this.index = index1;
        this.enabled = b;
    }
}
