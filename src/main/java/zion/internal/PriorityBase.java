package zion.internal;

import androidx.media3.decoder.DecoderInputBuffer;

/** A decoder input buffer that lets callers test its buffer flags. */
public class PriorityBase extends DecoderInputBuffer {

    public PriorityBase(int bufferReplacementMode) {
        super(bufferReplacementMode);
    }

    /** Whether the given buffer flag (e.g. 4, end of stream) is set on this buffer. */
    public final boolean hasFlag(int flag) {
        return getFlag(flag);
    }
}
