/*
 * Holds an array of handles and a volatile count of handles not yet completed; the static field
 * updater lets other code change that count atomically.
 */
package zion.internal;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class CompletionCounter {
    /** Updater for the field {@code notCompletedCount$volatile}, looked up by name. */
    public static final AtomicIntegerFieldUpdater notCompletedUpdater = AtomicIntegerFieldUpdater.newUpdater(CompletionCounter.class, "notCompletedCount$volatile");

    public final ValueProvider2[] handles;

    private volatile int notCompletedCount$volatile;

    public CompletionCounter(ValueProvider2[] handles) {
        this.handles = handles;
        // The count starts at the number of handles, so an empty array starts at zero.
        this.notCompletedCount$volatile = handles.length;
    }
}
