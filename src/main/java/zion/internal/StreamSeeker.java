package zion.internal;

import androidx.media3.extractor.ExtractorInput;

import java.io.IOException;

public interface StreamSeeker {
    TimelineSource getSeekMap();

    /**
     * Returns a position as a long and may throw IOException.
     */
    long read(ExtractorInput input) throws IOException;

    /**
     * Moves the reader to the given position.
     */
    void seekTo(long position);
}
