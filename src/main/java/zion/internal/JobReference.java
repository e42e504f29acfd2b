/*
 * Holds a single job handle; the constructor stores only the handle.
 */
package zion.internal;

public final class JobReference {
    public final JobHandle job;

    public JobReference(JobHandle jobHandle, int i) {
        this.job = jobHandle;
    }
}
