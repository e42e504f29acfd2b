package zion.internal;

import androidx.media3.extractor.SeekMap;

/**
 * Forwards every call to delegate. Subclasses may override getDurationUs and getSeekPoints but not
 * isSeekable.
 */
public abstract class ForwardingSource implements SeekMap {
    public final SeekMap delegate;

    @Override
    public final boolean isSeekable() {
        return this.delegate.isSeekable();
    }

    public ForwardingSource(SeekMap timelineSource) {
        this.delegate = timelineSource;
    }

    @Override
    public long getDurationUs() {
        return this.delegate.getDurationUs();
    }

    @Override
    public SeekPoints getSeekPoints(long j) {
        return this.delegate.getSeekPoints(j);
    }
}
