package zion.internal;

import androidx.media3.extractor.SeekMap.SeekPoints;

/**
 * Readiness, current time and seek targets for a timeline. All times are in milliseconds.
 */
public interface TimelineSource
    {
        boolean isReady();
        long getTimeMillis();
        SeekPoints seek(long millis);
    }
