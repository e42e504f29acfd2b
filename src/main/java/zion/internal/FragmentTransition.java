/*
 * A ListComparator whose compareLists passes the record lists to the fragment object's S method
 * with the stored transitionId. An early check on a parent and a negative id can return false
 * before that.
 */
package zion.internal;

import java.util.ArrayList;

public final class FragmentTransition implements ListComparator {
    public final x11 fragment;
    public final int transitionId;

    public FragmentTransition(x11 fragment, int transitionId) {
        this.fragment = fragment;
        this.transitionId = transitionId;
    }

    @Override
    public boolean compareLists(ArrayList records, ArrayList isRecordPop) {
        x11 transitionManager = fragment;
        ErrorCategory parent = transitionManager.A;
        int tId = transitionId;
        // with a parent and a negative id, the parent's child manager gets the first chance
        if (parent != null && tId < 0 && parent.getChildFragmentManager().R(-1, 0)) {
            // In this case S is never called, and the lists are left exactly as given.
            return false;
        }
        return transitionManager.S(records, isRecordPop, tId, 1);
    }
}
