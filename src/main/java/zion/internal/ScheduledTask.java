/*
 * Defers a registry call. When run, it casts the holder's registry and key fields and registers
 * the stored listener under requestId. Those fields are read when run is called, not at
 * construction.
 */
package zion.internal;

public final class ScheduledTask implements ThrowingRunnable {
    public final TaskHolder task;
    public final Listener listener;
    public final long requestId;

    public ScheduledTask(TaskHolder taskHolder, Listener listener, long j) {
        this.task = taskHolder;
        this.listener = listener;
        this.requestId = j;
    }

    @Override // zion.internal.ThrowingRunnable
    public final void run() {
        TaskHolder taskHolder = this.task;
        ((Registry) taskHolder.registry).register((RegistryKey) taskHolder.key, this.listener, this.requestId);
    }
}
