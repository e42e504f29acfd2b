/*
 * Seek map that is always ready, returns a fixed constant from getTimeMillis, and answers every
 * seek with a single point at the requested time and byte position 0.
 */
package zion.internal;

import androidx.media3.extractor.SeekMap.SeekPoints;
import androidx.media3.extractor.SeekPoint;

public final class UnknownDurationSeekMap implements TimelineSource {
    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final long getTimeMillis() {
        return -9223372036854775807L;
    }

    @Override
    public final SeekPoints seek(long timeUs) {
        SeekPoint timePosition = new SeekPoint(timeUs, 0L);
        return new SeekPoints(timePosition, timePosition);
    }
}
