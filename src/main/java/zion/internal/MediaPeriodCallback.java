package zion.internal;

/** Receives the preparation and continue-loading requests of a media period. */
public interface MediaPeriodCallback {
    /** The loader wants to be asked to continue loading. */
    void onContinueLoadingRequested(MediaLoader source);

    /** The period has finished preparing and its track groups are known. */
    void onPrepared(MediaPeriod source);
}
