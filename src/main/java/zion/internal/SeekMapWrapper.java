/*
 * Forwards seeks to the wrapped source and shifts the positions of both returned seek points by
 * the offset held in offsetSource at call time, leaving their times unchanged. For example, with
 * an offset of 100, points at positions 0 and 5000 come back as 100 and 5100.
 */
package zion.internal;

public final class SeekMapWrapper extends ForwardingSource {
    public final GraphCallback offsetSource;
    public final TimelineSource wrapped;

    public SeekMapWrapper(GraphCallback graphCallback, TimelineSource timelineSource, TimelineSource timelineSource2) {
        super(timelineSource);
        this.offsetSource = graphCallback;
        this.wrapped = timelineSource2;
    }

    @Override // zion.internal.ForwardingSource
    public final SeekPointPair seek(long j) {
        SeekPointPair seek = this.wrapped.seek(j);
        TimePosition timePosition = seek.first;
        long j2 = this.offsetSource.offset;
        TimePosition timePosition2 = seek.second;
        return new SeekPointPair(new TimePosition(timePosition.timeUs, timePosition.position + j2), new TimePosition(timePosition2.timeUs, timePosition2.position + j2));
    }
}
