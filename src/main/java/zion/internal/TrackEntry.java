package zion.internal;

/** One component entry of TrackSettings: a component tag and its time. */
public final class TrackEntry {
    public final int tag;
    public final long time;

    public TrackEntry(int tag, long time) {
        this.tag = tag;
        this.time = time;
    }
}
