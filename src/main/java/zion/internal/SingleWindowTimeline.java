/*
 * Describes a timeline with exactly one window and one period, both spanning the duration given at
 * construction, for a single media item. The period answers only to the shared PERIOD_ID object,
 * compared by identity. Every index lookup checks against a size of 1, and getPeriod and getWindow
 * fill and return the caller's object instead of allocating a new one.
 */
package zion.internal;

import android.net.Uri;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Collections;
import java.util.List;

public final class SingleWindowTimeline extends CallbackResult {
    /**
     * Compared by reference in getIndexOfPeriod, so only this exact object maps to period 0 and
     * anything else gives -1.
     */
    public static final Object PERIOD_ID = new Object();
    public final long durationUs;
    public final long windowDurationUs;
    public final boolean isDynamic;
    public final MediaItemConfig mediaItem;
    public final LiveConfiguration liveConfiguration;

    static {
        ClippingConfig clippingConfig = new ClippingConfig();
        ImmutableMap.of();
        ImmutableList.of();
        List emptyList = Collections.EMPTY_LIST;
        ImmutableList emptyImmutableList = ImmutableList.of();
        LiveConfigurationBuilder liveConfigurationBuilder = new LiveConfigurationBuilder();
        RequestInfo requestInfo = RequestInfo.EMPTY;
        Uri uri = Uri.EMPTY;
        if (uri != null) {
            new PlaybackProperties(uri, null, null, emptyList, emptyImmutableList, -9223372036854775807L);
        }
        int unset = MediaItemConfig.UNSET;
        clippingConfig.build();
        liveConfigurationBuilder.build();
        MediaMetadata mediaMetadata = MediaMetadata.EMPTY;
    }

    /**
     * The first flag sets isDynamic, while the second decides whether the item's live
     * configuration is kept or replaced with null.
     */
    public SingleWindowTimeline(long j, boolean z, boolean z2, MediaItemConfig mediaItemConfig) {
        LiveConfiguration liveConfiguration;
        if (z2) {
            liveConfiguration = mediaItemConfig.liveConfiguration;
        } else {
            liveConfiguration = null;
        }
        this.durationUs = j;
        // Window and period share the one duration value passed in.
        this.windowDurationUs = j;
        this.isDynamic = z;
        mediaItemConfig.getClass();
        this.mediaItem = mediaItemConfig;
        this.liveConfiguration = liveConfiguration;
    }

    @Override
    public final int getIndexOfPeriod(Object obj) {
        if (PERIOD_ID == obj) {
            return 0;
        }
        return -1;
    }

    @Override
    public final Period getPeriod(int i, Period period, boolean z) {
        // Index must be 0, checked against a size of 1.
        IndexChecks.checkIndex(i, 1);
        // The uid is filled only when the caller asks for it; otherwise the period carries null.
        Object obj = z ? PERIOD_ID : null;
        period.getClass();
        // The period starts at offset 0 with an empty ad state.
        period.set(null, obj, 0, this.durationUs, 0L, AdState.EMPTY, false);
        return period;
    }

    @Override
    public final int getPeriodCount() {
        // Fixed at one, matching the checks that accept only index 0.
        return 1;
    }

    @Override
    public final Object getUidOfPeriod(int i) {
        IndexChecks.checkIndex(i, 1);
        return PERIOD_ID;
    }

    @Override
    public final TimelineState getWindow(int i, TimelineState timelineState, long j) {
        IndexChecks.checkIndex(i, 1);
        Object obj = TimelineState.PLACEHOLDER_UID;
        // Fills the window with the item, dynamic flag, live configuration and duration, starting
        // at position 0.
        timelineState.set(this.mediaItem, this.isDynamic, false, this.liveConfiguration, 0L, this.windowDurationUs);
        return timelineState;
    }

    @Override
    public final int getWindowCount() {
        return 1;
    }
}
