package zion.internal;

/**
 * Executor-side wrapper of a GlExecutor task: skips droppable tasks after release, runs the tasks
 * queued with priority first, then the task, and reports any failure to the executor.
 */
public final class GlTask implements Runnable {
    public final GlExecutor owner;
    public final boolean droppable;
    public final ThrowingRunnable task;

    public GlTask(int kind, GlExecutor owner, boolean droppable, ThrowingRunnable task) {
        // kind names the task variant of the shared original class; only this variant exists here.
        this.owner = owner;
        this.droppable = droppable;
        this.task = task;
    }

    @Override
    public void run() {
        GlExecutor owner = this.owner;
        try {
            synchronized (owner.lock) {
                if (owner.released && droppable) {
                    return;
                }
            }
            while (true) {
                ThrowingRunnable next;
                synchronized (owner.lock) {
                    next = (ThrowingRunnable) owner.pendingTasks.poll();
                }
                if (next == null) {
                    break;
                }
                next.run();
            }
            task.run();
        } catch (Exception e) {
            owner.onError(e);
        }
    }
}
