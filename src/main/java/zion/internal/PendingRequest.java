package zion.internal;

/**
 * Plain mutable holder; fields start at false, zero and null.
 */
public final class PendingRequest {
    public MediaItemConfig source;
    public EffectsConfig owner;
    public boolean isDone;
    public boolean isActive;
    public long timestamp;
    public int retryCount;
}
