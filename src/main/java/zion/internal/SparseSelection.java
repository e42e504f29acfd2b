/*
 * Holds a SparseArray of values and a selected index that starts at -1.
 */
package zion.internal;

import android.util.SparseArray;

public final class SparseSelection {
    public final SparseArray values = new SparseArray();
    public int selectedIndex = -1;
}
