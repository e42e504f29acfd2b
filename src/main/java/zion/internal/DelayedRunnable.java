/*
 * Wraps a Runnable as a ScheduledRunnable, passing the time value to the superclass; running it
 * just runs the wrapped task.
 */
package zion.internal;

public final class DelayedRunnable extends ScheduledRunnable {
    public final Runnable task;

    public DelayedRunnable(long time, Runnable task) {
        super(time);
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.run();
    }

    @Override
    public final String toString() {
        // Appends the task's own string form to the superclass description.
        return super.toString() + this.task;
    }
}
