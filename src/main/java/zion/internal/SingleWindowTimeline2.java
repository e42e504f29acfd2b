/*
 * Timeline with exactly one period and one state, both marked with the placeholder uid, standing
 * in for the given media item.
 */
package zion.internal;

public final class SingleWindowTimeline2 extends CallbackResult {
    public final MediaItemConfig mediaItem;

    public SingleWindowTimeline2(MediaItemConfig mediaItemConfig) {
        this.mediaItem = mediaItemConfig;
    }

    @Override
    public final int indexOfUid(Object obj) {
        // Compares by identity, so only the exact placeholder object maps to index 0 and any other
        // object gives -1.
        return obj == PlaceholderTimeline.PLACEHOLDER_UID ? 0 : -1;
    }

    @Override
    public final PeriodInfo getPeriod(int i, PeriodInfo periodInfo, boolean z) {
        // The id and uid are filled only when z is true; the index is ignored because there is
        // only one period.
        periodInfo.set(z ? Integer.valueOf(0) : null, z ? PlaceholderTimeline.PLACEHOLDER_UID : null, 0, -9223372036854775807L, 0L, AdInfo.NONE, true);
        return periodInfo;
    }

    @Override
    public final int getPeriodCount() {
        return 1;
    }

    @Override
    public final Object getUid(int i) {
        return PlaceholderTimeline.PLACEHOLDER_UID;
    }

    @Override
    public final TimelineState getState(int i, TimelineState timelineState, long j) {
        Object obj = TimelineState.PLACEHOLDER_UID;
        // Every index and position yields the same state built from the media item; isPlaceholder
        // is set afterwards.
        timelineState.set(this.mediaItem, false, true, null, 0L, -9223372036854775807L);
        timelineState.isPlaceholder = true;
        return timelineState;
    }

    @Override
    public final int getStateCount() {
        return 1;
    }
}
