/*
 * Tracks one pending message send: its message id, contact and storage peer identifiers, a retry
 * count, an optional job and the function that retries the send. equals, hashCode and toString use
 * all six fields, so changing retries or job changes both equality and hash.
 */
package zion.internal;

import kotlin.jvm.functions.Function1;

public final class Waiter {
    public final String contactId;
    public ErrorReportingHandler job;
    public final long messageId;
    public int retries;
    public final Function1 retrySend;
    public final String storagePeer;

    /**
     * contactId and storagePeer must not be null, because getClass() throws NullPointerException
     * first. retries starts at 0 and job at null.
     */
    public Waiter(long messageId, String contactId, String storagePeer, Function1 retrySend) {
        contactId.getClass();
        storagePeer.getClass();
        this.messageId = messageId;
        this.contactId = contactId;
        this.storagePeer = storagePeer;
        this.retries = 0;
        this.job = null;
        this.retrySend = retrySend;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Waiter)) {
            return false;
        }
        Waiter other = (Waiter) obj;
        return this.messageId == other.messageId && CoroutineUtils.areEqual(this.contactId, other.contactId) && CoroutineUtils.areEqual(this.storagePeer, other.storagePeer) && this.retries == other.retries && CoroutineUtils.areEqual(this.job, other.job) && this.retrySend.equals(other.retrySend);
    }

    @Override
    public final int hashCode() {
        // The mutable retries and job take part in the hash, so a Waiter used as a hash key or set
        // element must not have them changed while stored. A null job contributes 0.
        int retries = ComposeStrings.addIntHash(this.retries, Formatter.combineString(Formatter.combineString(Long.hashCode(this.messageId) * 31, 31, this.contactId), 31, this.storagePeer), 31);
        ErrorReportingHandler job = this.job;
        return this.retrySend.hashCode() + ((retries + (job == null ? 0 : job.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        int i = this.retries;
        ErrorReportingHandler job = this.job;
        return "Waiter(messageId=" + this.messageId + ", contactId=" + this.contactId + ", storagePeer=" + this.storagePeer
                + ", retries=" + i + ", job=" + job + ", retrySend=" + this.retrySend + ")";
    }
}
