package zion.internal;

import androidx.lifecycle.ViewModel;

public class StateViewModel extends ViewModel {
    public static final EmptyState EMPTY = new EmptyState();
    public final uo2 entries = new uo2(0);

    @Override
    public final void onCleared() {
        super.onCleared();
        uo2 entries = this.entries;
        int i = entries.f;
        if (i <= 0) {
            Object[] objArr = entries.d;
            for (int i2 = 0; i2 < i; i2++) {
                objArr[i2] = null;
            }
            entries.f = 0;
            return;
        }
        entries.d(0).getClass();
        Logger2.fail();
    }
}
