/*
 * Runnable base that stores a submission time and a blocking flag, both set at construction and
 * left public and mutable.
 */
package zion.internal;

public abstract class DelayedTask implements Runnable {
    public long submissionTime;

    public boolean blocking;

    public DelayedTask(long submissionTime, boolean blocking) {
        this.submissionTime = submissionTime;
        this.blocking = blocking;
    }
}
