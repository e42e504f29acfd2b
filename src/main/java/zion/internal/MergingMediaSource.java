/*
 * Media source that plays several child sources together as one and exposes the first child's
 * media item and timeline. Each child is prepared by its index. As each child reports a timeline
 * it leaves pendingSources, and once all have reported, the source info is refreshed with child
 * 0's timeline. Every child must report the same period count, otherwise a MergeMismatchException
 * is kept and rethrown later. createPeriod builds one child period per child and records them in
 * periodsPerSource, which releasePeriod and the child id mapping then search.
 */
package zion.internal;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.MultimapBuilder;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class MergingMediaSource extends CompositeMediaSource {
    /**
     * Fallback media item returned when there are no children. The static block builds it with
     * MergingMediaSource as its first argument and default sub-configurations.
     */
    public static final MediaItemConfig MEDIA_ITEM;
    public final MediaPipelineAdapter allocatorFactory;
    public final CallbackResult[] timelines;
    public final MediaSourceBase[] mediaSources;
    public final ArrayList pendingSources;
    /**
     * Holds the period count of the first timeline to report, or -1 before any has reported. Every
     * later timeline is checked against it.
     */
    public int primaryTimelineIndex;
    /**
     * Indexed by period and then by child. It stays zero-length until the first timeline gives the
     * period count, and createPeriod subtracts its entries from start positions.
     */
    public long[][] periodOffsets;
    public final ListMultimap periodsByWindow;
    public MergeMismatchException mergeError;
    /**
     * One list per child, in child order, of PeriodEntry records for the periods created from that
     * child.
     */
    public final ArrayList periodsPerSource;

    static {
        DefaultDrmConfig Builder = new DefaultDrmConfig();

        ImmutableMap of = ImmutableMap.of();

        ImmutableList.of();

        List e = Collections.EMPTY_LIST;

        ImmutableList.of();

        DefaultSubtitleConfig Builder2 = new DefaultSubtitleConfig();

        RequestMetadata a = RequestMetadata.EMPTY;

        MEDIA_ITEM =
            new MediaItemConfig(
                    "MergingMediaSource",
                    new ClippingConfiguration(Builder),
                    null,
                    new LiveConfiguration(Builder2),
                    MediaMetadataConfig.EMPTY,
                    a);
    }

    @Override
    public final MediaItemConfig getMediaItem() {
        MediaSourceBase[] mediaSources2 = mediaSources;
        // An empty source array falls back to MEDIA_ITEM.
        return mediaSources2.length > 0 ? mediaSources2[0].getMediaItem() : MEDIA_ITEM;
    }

    @Override
    public final void maybeThrowSourceInfoRefreshError() {
        try {
            // A stored mismatch is thrown before the superclass checks the children.
            MergeMismatchException mergeError2 = mergeError;
            if (mergeError2 != null) {
                throw mergeError2;
            }
            super.maybeThrowSourceInfoRefreshError();
        } catch (Throwable thrown) {
            // Every throwable, including checked ones from the superclass, is rethrown unchanged
            // without being declared.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void updateMediaItem(MediaItemConfig mediaItem3) {
        // Only child 0 receives the new media item, so at least one child is required.
        mediaSources[0].updateMediaItem(mediaItem3);
    }

    @Override
    public final MediaPeriodId getMediaPeriodIdForChildMediaPeriodId(Object obj, MediaPeriodId mediaPeriodId) {
        Integer num = (Integer) obj;
        // obj is the child index. The id found at some position in that child's list is mapped to
        // the id at the same position in child 0's list. This relies on createPeriod appending one
        // entry to every child's list per merged period. If nothing matches, the result is null.
        List list = (List) periodsPerSource.get(num);
        for (int i = 0; i < list.size(); i++) {
            if (((PeriodEntry) list.get(i)).periodId.equals(mediaPeriodId)) {
                return ((PeriodEntry) ((List) periodsPerSource.get(0)).get(i)).periodId;
            }
        }
        return null;
    }

    @Override
    public final void onChildSourceInfoRefreshed(Object obj, MediaSourceBase mediaSource, CallbackResult timeline) {
        Integer num = (Integer) obj;
        if (mergeError != null) {
            // Once a mismatch has been recorded, any further timelines are ignored.
            return;
        }
        // All merged sources must expose the same number of periods.
        if (primaryTimelineIndex == -1) {
            primaryTimelineIndex = timeline.getPeriodCount();
        } else if (timeline.getPeriodCount() != primaryTimelineIndex) {
            mergeError = new MergeMismatchException();
            return;
        }
        if (periodOffsets.length == 0) {
            // The array is allocated once, with the period count as rows and the child count as
            // columns. For example, 3 periods and 2 children give a 3×2 array of zeros.
            int i = primaryTimelineIndex;
            int length = timelines.length;
            int[] iArr = new int[2];
            iArr[1] = length;
            iArr[0] = i;
            periodOffsets = (long[][]) Array.newInstance(Long.TYPE, iArr);
        }
        ArrayList arrayList = pendingSources;
        // Removing the child and storing its timeline at its index means the refresh waits until
        // every child has reported. A child that reports again only overwrites its slot.
        arrayList.remove(mediaSource);
        timelines[num.intValue()] = timeline;
        if (arrayList.isEmpty()) {
            // Child 0's timeline stands for the whole merged source.
            refreshSourceInfo(timelines[0]);
        }
    }

    @Override
    public final void prepareSourceInternal(BandwidthMeter bandwidthMeter) {
        // The bandwidth meter and handler are set before any child is prepared.
        this.bandwidthMeter = bandwidthMeter;
        this.handler = TimeUtils.createHandler(null);
        int i = 0;
        while (true) {
            MediaSourceBase[] mediaSourceArr = mediaSources;
            if (i >= mediaSourceArr.length) {
                return;
            }
            prepareChildSource(i, mediaSourceArr[i]);
            i++;
        }
    }

    @Override
    public final void releasePeriod(MediaPeriod mediaPeriod) {
        MergedMediaPeriod mergedPeriod = (MergedMediaPeriod) mediaPeriod;
        int i = 0;
        while (true) {
            MediaSourceBase[] mediaSourceArr = mediaSources;
            if (i >= mediaSourceArr.length) {
                return;
            }
            MediaPeriod mediaPeriod2 = mergedPeriod.periods[i];
            // Unwrapping an OffsetMediaPeriod gives the child's own period, which is what is
            // matched in periodsPerSource and handed back to the child.
            if (mediaPeriod2 instanceof OffsetMediaPeriod) {
                mediaPeriod2 = ((OffsetMediaPeriod) mediaPeriod2).source;
            }
            List list = (List) periodsPerSource.get(i);
            int i2 = 0;
            while (true) {
                if (i2 >= list.size()) {
                    break;
                } else if (((PeriodEntry) list.get(i2)).mediaPeriod.equals(mediaPeriod2)) {
                    // Only the first matching entry in each child's list is removed.
                    list.remove(i2);
                    break;
                } else {
                    i2++;
                }
            }
            MediaSourceBase mediaSource = mediaSourceArr[i];
            mediaSource.releasePeriod(mediaPeriod2);
            i++;
        }
    }

    @Override
    public final MediaPeriod createPeriod(MediaPeriodId mediaPeriodId, PeriodAllocator allocator, long j) {
        MediaSourceBase[] mediaSourceArr = mediaSources;
        int length = mediaSourceArr.length;
        MediaPeriod[] mediaPeriodArr = new MediaPeriod[length];
        CallbackResult[] zVarArr = timelines;
        CallbackResult zVar = zVarArr[0];
        // The period index is looked up in child 0's timeline. That same index then picks each
        // child's own period uid.
        int b = zVar.getIndexOfPeriod(mediaPeriodId.periodUid);
        for (int i = 0; i < length; i++) {
            MediaPeriodId withPeriodUid = mediaPeriodId.withPeriodUid(zVarArr[i].getUidOfPeriod(b));
            // Each child's start position is shifted by its offset for this period. For example,
            // 5000 with an offset of 1000 gives 4000.
            mediaPeriodArr[i] = mediaSourceArr[i].createPeriod(withPeriodUid, allocator, j - periodOffsets[b][i]);
            List list = (List) periodsPerSource.get(i);
            List list2 = list;
            list2.add(new PeriodEntry(withPeriodUid, mediaPeriodArr[i]));
        }
        // The merged period receives the offset row for the chosen period, one entry per child.
        return new MergedMediaPeriod(allocatorFactory, periodOffsets[b], mediaPeriodArr);
    }

    @Override
    public final void releaseSourceInternal() {
        super.releaseSourceInternal();
        // Clearing the timelines, the period count and the error, and refilling pendingSources
        // with every child, makes the next preparation wait for all children again.
        Arrays.fill(timelines, (Object) null);
        primaryTimelineIndex = -1;
        mergeError = null;
        ArrayList arrayList = pendingSources;
        arrayList.clear();
        Collections.addAll(arrayList, mediaSources);
    }

    public MergingMediaSource(MediaSourceBase... mediaSourceArr) {
        MediaPipelineAdapter mediaPipelineAdapter = new MediaPipelineAdapter(1);
        this.mediaSources = mediaSourceArr;
        this.allocatorFactory = mediaPipelineAdapter;
        this.pendingSources = new ArrayList(Arrays.asList(mediaSourceArr));
        // -1 means no timeline has reported yet.
        this.primaryTimelineIndex = -1;
        ArrayList arrayList = new ArrayList(mediaSourceArr.length);
        this.periodsPerSource = arrayList;
        for (int i = 0; i < mediaSourceArr.length; i++) {
            arrayList.add(new ArrayList());
        }
        this.timelines = new CallbackResult[mediaSourceArr.length];
        // A zero-length outer array marks the offsets as not yet sized. onChildSourceInfoRefreshed
        // checks for exactly that.
        this.periodOffsets = new long[0][];
        new HashMap();
        periodsByWindow = MultimapBuilder.hashKeys().arrayListValues().build();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
