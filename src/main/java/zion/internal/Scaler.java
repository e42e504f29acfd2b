package zion.internal;

import java.nio.ShortBuffer;

/**
 * Converts mono samples to stereo.
 */
public interface Scaler {
    void process(ShortBuffer buffer, ShortBuffer output);

    int outputLength(int inSampleCount);
}
