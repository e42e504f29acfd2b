package zion.internal;

/**
 * Forwards every call to delegate. Subclasses may override getTimeMillis and seek but not
 * isSeekable.
 */
public abstract class ForwardingSource implements TimelineSource {
    public final TimelineSource delegate;

    @Override
    public final boolean isSeekable() {
        return this.delegate.isSeekable();
    }

    public ForwardingSource(TimelineSource timelineSource) {
        this.delegate = timelineSource;
    }

    @Override
    public long getTimeMillis() {
        return this.delegate.getTimeMillis();
    }

    @Override
    public SeekPoints seek(long j) {
        return this.delegate.seek(j);
    }
}
