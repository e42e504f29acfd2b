/*
 * Pairs an int index array with a Guava ImmutableList.copyOf of the given list.
 */
package zion.internal;

import com.google.common.collect.ImmutableList;

public final class IndexedList {
    public final int[] indices;
    public final ImmutableList items;

    /**
     * All three kind branches build the same state. The indices array is kept by reference, so the
     * caller's later writes show through.
     */
    public IndexedList(ImmutableList list, int[] indices, int kind) {
        switch (kind) {
            case 1:
                this.items = ImmutableList.copyOf(list);
                this.indices = indices;
                return;
            case 2:
                this.items = ImmutableList.copyOf(list);
                this.indices = indices;
                return;
            default:
                this.items = ImmutableList.copyOf(list);
                this.indices = indices;
                return;
        }
    }
}
