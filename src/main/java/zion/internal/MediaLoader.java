package zion.internal;

/** A loader that keeps loading media ahead of playback and reports how far it has buffered. */
public interface MediaLoader {
    /** Asks the loader to continue loading; returns whether it started or continued a load. */
    boolean shouldContinueLoading(PlaybackState playbackState);

    /** The next position the loader will load from, or Long.MIN_VALUE when loading has finished. */
    long nextLoadPositionUs();

    /** The position up to which media is buffered, or Long.MIN_VALUE at the end of the media. */
    long bufferedPositionUs();

    /** Whether a load is in progress. */
    boolean isLoading();

    /** Lets the loader discard buffered media it no longer needs, given the playback position. */
    void reevaluateBuffer(long positionUs);
}
