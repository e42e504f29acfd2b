package zion.internal;

/** A child media period that MergingMediaSource created, with the period id it was created for. */
public final class PeriodEntry {
    public final MediaPeriodId periodId;
    public final MediaPeriod mediaPeriod;

    public PeriodEntry(MediaPeriodId periodId, MediaPeriod mediaPeriod) {
        this.periodId = periodId;
        this.mediaPeriod = mediaPeriod;
    }
}
