/*
 * Decides whether pending fragment transitions were applied for a batch of back stack records.
 * compareLists first marks the operations of the newest back stack entry as transitioning and asks
 * the manager to apply transitions. Then, when both the pending list and the records are
 * non-empty, it gathers the fragments those records touch and scans the pending list. It reads and
 * writes the manager's pending list, back stack and current record.
 */
package zion.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Objects;

public final class FragmentTransitionPolicy implements ListComparator {
    public final FragmentHostManager manager;

    public FragmentTransitionPolicy(FragmentHostManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean compareLists(ArrayList records, ArrayList popFlags) {
        boolean applyTransitions;
        FragmentHostManager manager = this.manager;
        ArrayList pending = manager.pending;
        if (FragmentHostManager.isLoggingEnabled(2)) {
            Objects.toString(manager.name);
        }
        if (!manager.backStack.isEmpty()) {
            ArrayList backStack = manager.backStack;
            // The newest entry becomes the manager's current record before its operations are
            // flagged, so applyTransitions sees it.
            BackStackEntry backStackRecord = (BackStackEntry) backStack.get(backStack.size() - 1);
            manager.currentRecord = backStackRecord;
            Iterator it = backStackRecord.ops.iterator();
            while (it.hasNext()) {
                ErrorCategory errorCategory = ((LifecycleObserverState) it.next()).owner;
                if (errorCategory != null) {
                    errorCategory.mTransitioning = true;
                }
            }
            applyTransitions = false | manager.applyTransitions(records, popFlags, -1, 0);
        } else {
            applyTransitions = false;
        }
        // With no pending entries or no records, the result depends only on the back stack step
        // above, and is false when the back stack is empty.
        if (pending.isEmpty() || records.size() <= 0) {
            return applyTransitions;
        }
        ((Boolean) popFlags.get(records.size() - 1)).getClass();
        // A LinkedHashSet keeps first-seen order and drops fragments shared by several records.
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        Iterator it2 = records.iterator();
        while (it2.hasNext()) {
            linkedHashSet.addAll(FragmentHostManager.getTransitioningFragments((BackStackEntry) it2.next()));
        }
        Iterator it3 = pending.iterator();
        while (it3.hasNext()) {
            if (it3.next() == null) {
                Iterator it4 = linkedHashSet.iterator();
                if (it4.hasNext()) {
                    ErrorCategory errorCategory2 = (ErrorCategory) it4.next();
                    throw null;
                }
            } else {
                // The first non-null pending entry logs a warning and returns false, overriding
                // any true from applyTransitions.
                Logger2.warn();
                return false;
            }
        }
        return applyTransitions;
    }
}
