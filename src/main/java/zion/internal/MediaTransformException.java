/*
 * Checked exception base type that wraps a cause and adds the failing job id to toString. jobId is
 * null unless a caller assigns it after construction.
 */
package zion.internal;

public abstract class MediaTransformException extends Exception {
    public String jobId;

    public MediaTransformException(Throwable th) {
        super(th);
    }

    @Override
    public String toString() {
        return super.toString() + "Media transformation failed for job id: " + this.jobId;
    }
}
