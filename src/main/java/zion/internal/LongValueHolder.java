package zion.internal;

import androidx.media3.decoder.DecoderInputBuffer;

/**
 * Decoder input buffer that also holds a long value.
 */
public final class LongValueHolder extends DecoderInputBuffer {

    public long value;

    public LongValueHolder(int mode) {

        super(mode);
    }
}
