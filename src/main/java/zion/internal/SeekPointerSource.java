/*
 * Extractor whose read hands out a pending seek position once, encoded as a negative value, and
 * whose seekTo picks that position from a table of longs. The three constructors fill the shared
 * fields with different kinds of values.
 */
package zion.internal;

public final class SeekPointerSource implements Extractor {
    public long position;
    public long target;
    public Object primary;
    public Object secondary;

    public SeekPointerSource(long j, int i) {
        // primary is still null here, so this check passes for every new instance.
        Preconditions2.checkState(((SeekTarget) this.primary) == null);
        this.position = j;
        // The pending target is the start plus the given length; for example, 1000 and 24 give
        // 1024.
        this.target = j + i;
    }

    @Override
    public long read(MediaSource mediaSource) {
        long pending = this.target;
        // A target of zero or more is returned once as -(target + 2) and then cleared; for
        // example, 1024 gives -1026, and the next call gives -1.
        if (pending >= 0) {
            this.target = -1L;
            return -(pending + 2);
        }
        return -1;
    }

    @Override
    public TimelineSource getSeekMap() {
        // Requires position to be set, that is, not -1.
        Preconditions2.checkState(this.position != -1);
        return new DurationSeekMap((CodecState) this.primary, 1, this.position);
    }

    @Override
    public void seekTo(long j) {
        FormatHolder formatHolder = (FormatHolder) this.secondary;
        long[] jArr = (long[]) formatHolder.values;
        // Takes the table entry that TimeUtils.floorIndex selects for j, so read reports it on the
        // next call.
        this.target = jArr[TimeUtils.floorIndex(jArr, j, true)];
    }

    public SeekPointerSource(String formatId, byte[] initData, long licenseDurationRemainingSec, long initializationCompleteTimeMs) {
        this.primary = formatId;
        this.secondary = initData;
        this.position = licenseDurationRemainingSec;
        this.target = initializationCompleteTimeMs;
    }

    public SeekPointerSource() {
    }
}
