package zion.internal;

/**
 * Readiness, current time and seek targets for a timeline. All times are in milliseconds.
 */
public interface TimelineSource
    {
        boolean isReady();
        long getTimeMillis();
        SeekPoints seek(long millis);
    }
