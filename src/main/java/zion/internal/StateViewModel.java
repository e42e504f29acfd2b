/*
 * A ViewModel that holds a sparse int-keyed collection of entries, which it handles when the
 * ViewModel is cleared.
 */
package zion.internal;

import androidx.lifecycle.ViewModel;

public class StateViewModel extends ViewModel {
    public static final EmptyState EMPTY = new EmptyState();
    public final SparseArrayCompat entries = new SparseArrayCompat(0);

    @Override
    public final void onCleared() {
        super.onCleared();
        SparseArrayCompat entries = this.entries;
        int i = entries.size;
        // When size is zero or less, the value slots up to size are nulled and size is set to 0;
        // when entries are present, the first value is null-checked and Logger2.fail is called.
        if (i <= 0) {
            Object[] objArr = entries.values;
            for (int i2 = 0; i2 < i; i2++) {
                objArr[i2] = null;
            }
            entries.size = 0;
            return;
        }
        entries.valueAt(0).getClass();
        Logger2.fail();
    }
}
