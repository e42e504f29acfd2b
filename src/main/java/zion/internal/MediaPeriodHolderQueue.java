/*
 * Tracks one playingPeriod for the source this.k and keeps timeline as an io1 built around the
 * latest dy2, plus a window uid and a period uid. Until a real timeline arrives these are cy2.o
 * and io1.e, and timelineSet stays false. y() installs each new timeline, repositions
 * playingPeriod and then sets seekPending. After that, a() swaps io1.e in incoming ids for
 * timeline.d, and x() swaps timeline.d back to io1.e. o() clears seekPending and prepared.
 */
package zion.internal;

import android.util.Pair;

public final class MediaPeriodHolderQueue extends bd3 {
    /**
     * True only when live was requested and mediaSource.h() also returns true; when it is true,
     * z() skips w(null, k).
     */
    public final boolean isLive;
    public ho1 playingPeriod;
    public boolean prepared;
    public boolean seekPending;
    public final by2 period;
    public io1 timeline;
    public final cy2 window;
    public boolean timelineSet;

    public MediaPeriodHolderQueue(rm mediaSource, boolean live) {
        super(mediaSource);
        this.isLive = live && mediaSource.h();
        this.window = new cy2();
        this.period = new by2();
        dy2 initialTimeline = mediaSource.f();
        if (initialTimeline != null) {
            this.timeline = new io1(initialTimeline, null, null);
            this.timelineSet = true;
        } else {
            this.timeline = new io1(new jo1(mediaSource.g()), cy2.o, io1.e);
        }
    }

    /**
     * Creates the period and binds it to k, passing se0.k the check that g is still null. While
     * seekPending is set, the period's id is rewritten and handed to o() at once. Before that, the
     * period becomes playingPeriod and the first such call runs w(null, k).
     */
    @Override
    public final ho1 a(ur1 mediaPeriodId, kf0 allocator, long positionUs) {
        ho1 mediaPeriod = new ho1(mediaPeriodId, allocator, positionUs);
        se0.k(mediaPeriod.g == null);
        rm k = this.k;
        mediaPeriod.g = k;
        if (this.seekPending) {
            Object obj = mediaPeriodId.a;
            Object obj2 = this.timeline.d;
            // The id is rewritten only when it carries io1.e and timeline.d exists.
            if (obj2 != null && obj.equals(io1.e)) {
                obj = obj2;
            }
            mediaPeriod.o(mediaPeriodId.a(obj));
        } else {
            this.playingPeriod = mediaPeriod;
            if (!this.prepared) {
                this.prepared = true;
                w(null, k);
            }
        }
        return mediaPeriod;
    }

    /**
     * Moves playingPeriod's stored position o to j, clamped inside its period, and requires
     * playingPeriod to be non-null. It returns false, leaving o unchanged, when that period's uid
     * is not in timeline. For example, a duration of 5000000 with j of 6000000 sets o to 4999999,
     * and a duration of 0 gives 0 through Math.max.
     */
    public final boolean seekWithinPeriod(long j) {
        ho1 playing = this.playingPeriod;
        int periodIndex = this.timeline.b(playing.c.a);
        if (periodIndex == -1) {
            return false;
        }
        by2 periodInfo = this.period;
        this.timeline.f(periodIndex, periodInfo, false);
        long durationUs = periodInfo.d;
        // A duration equal to this constant turns off clamping, and j is then stored as given.
        if (durationUs != -9223372036854775807L && j >= durationUs) {
            j = Math.max(0L, durationUs - 1);
        }
        playing.o = j;
        return true;
    }

    @Override
    public final void i() {
    }

    /**
     * If the period holds an inner i, that i is passed to m() on the source g bound in a();
     * getClass() makes a null g fail here first.
     */
    @Override
    public final void m(cr1 mediaPeriod) {
        ho1 maskingPeriod = (ho1) mediaPeriod;
        if (maskingPeriod.i != null) {
            rm source = maskingPeriod.g;
            source.getClass();
            source.m(maskingPeriod.i);
        }
        // Clearing playingPeriod keeps y() from repositioning a period that has already been
        // released.
        if (mediaPeriod == this.playingPeriod) {
            this.playingPeriod = null;
        }
    }

    @Override
    public final void o() {
        // Both flags are cleared before super.o(), so the next a() call sets a new playingPeriod
        // and runs w(null, k) again.
        this.seekPending = false;
        this.prepared = false;
        super.o();
    }

    @Override
    public final void r(sq1 mediaItem) {
        // Once a real timeline exists, the item is layered onto timeline.b and both uids are kept.
        // Otherwise a fresh timeline is built from the item with cy2.o and io1.e. The item goes to
        // k in both cases.
        if (this.timelineSet) {
            io1 currentTimeline = this.timeline;
            d72 updatedTimeline = new d72(this.timeline.b, mediaItem);
            this.timeline = new io1(updatedTimeline, currentTimeline.c, currentTimeline.d);
        } else {
            this.timeline = new io1(new jo1(mediaItem), cy2.o, io1.e);
        }
        this.k.r(mediaItem);
    }

    @Override
    public final ur1 x(ur1 mediaPeriodId) {
        Object obj = mediaPeriodId.a;
        Object obj2 = this.timeline.d;
        if (obj2 != null && obj2.equals(obj)) {
            obj = io1.e;
        }
        return mediaPeriodId.a(obj);
    }

    @Override
    public final void y(dy2 newTimeline) {
        ur1 idToUpdate;
        // After the first timeline, a new one only replaces the dy2, keeps both uids, and
        // re-clamps playingPeriod's position into its period.
        if (this.seekPending) {
            io1 currentTimeline = this.timeline;
            this.timeline = new io1(newTimeline, currentTimeline.c, currentTimeline.d);
            ho1 playing = this.playingPeriod;
            if (playing != null) {
                seekWithinPeriod(playing.o);
            }
            idToUpdate = null;
        } else if (newTimeline.p()) {
            if (this.timelineSet) {
                io1 currentTimeline = this.timeline;
                this.timeline = new io1(newTimeline, currentTimeline.c, currentTimeline.d);
            } else {
                this.timeline = new io1(newTimeline, cy2.o, io1.e);
            }
            idToUpdate = null;
        } else {
            // Window 0 of the new timeline supplies defaultPositionUs and the window uid used on
            // the first real timeline.
            newTimeline.n(0, this.window);
            long defaultPositionUs = this.window.j;
            Object windowUid = this.window.a;
            ho1 playing = this.playingPeriod;
            long startPositionUs;
            if (playing != null) {
                long preparePositionUs = playing.d;
                this.timeline.g(playing.c.a, this.period);
                // The start is the period offset e plus the period's prepare position d. For
                // example, e of 1000 and d of 500 give 1500, and if the old window 0 also had j of
                // 1500, the new window's j is used instead.
                startPositionUs = this.period.e + preparePositionUs;
                this.timeline.m(0, this.window, 0L);
                // Keep the new default position when the prepare position matches the old one
                if (startPositionUs == this.window.j) {
                    startPositionUs = defaultPositionUs;
                }
            } else {
                startPositionUs = defaultPositionUs;
            }
            // Turns the start position into a period uid and a position inside that period.
            Pair pairI = newTimeline.i(this.window, this.period, 0, startPositionUs);
            Object periodUid = pairI.first;
            long periodPositionUs = (Long) pairI.second;
            if (this.timelineSet) {
                io1 currentTimeline = this.timeline;
                this.timeline = new io1(newTimeline, currentTimeline.c, currentTimeline.d);
            } else {
                this.timeline = new io1(newTimeline, windowUid, periodUid);
            }
            ho1 unprepared = this.playingPeriod;
            // Only a period that seekWithinPeriod could place gets a new id, with io1.e swapped
            // for timeline.d as in a().
            if (unprepared != null && seekWithinPeriod(periodPositionUs)) {
                ur1 mediaPeriodId = unprepared.c;
                Object uid = mediaPeriodId.a;
                idToUpdate = mediaPeriodId.a(this.timeline.d != null && uid.equals(io1.e) ? this.timeline.d : uid);
            } else {
                idToUpdate = null;
            }
        }
        // Both flags are set before l() receives the timeline, and the period id changes only
        // after that call.
        this.timelineSet = true;
        this.seekPending = true;
        l(this.timeline);
        if (idToUpdate != null) {
            ho1 playing = this.playingPeriod;
            playing.getClass();
            playing.o(idToUpdate);
        }
    }

    @Override
    public final void z() {
        // A non-live source starts at once. This sets prepared, so a later a() call does not run w
        // again.
        if (!this.isLive) {
            this.prepared = true;
            w(null, this.k);
        }
    }
}
