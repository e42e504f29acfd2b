package zion.internal;

/**
 * Result of one timestamp search in a byte range: status 0 found the target, -1 the probe was past
 * it, -2 before it, -3 no timestamp in range; granule and endPosition are where the range moves to.
 */
public final class Session {
    public final int status;
    public final long granule;
    public final long endPosition;

    public Session(int status, long granule, long endPosition) {
        this.status = status;
        this.granule = granule;
        this.endPosition = endPosition;
    }
}
