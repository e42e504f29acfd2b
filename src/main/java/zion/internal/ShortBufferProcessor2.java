package zion.internal;

import java.nio.ShortBuffer;

public interface ShortBufferProcessor2 {
    PassthroughProcessor PASSTHROUGH = new PassthroughProcessor(10);
    ProcessorFactory DEFAULT_FACTORY = new ProcessorFactory(7);

    void resample(ShortBuffer input, int inputOffset, ShortBuffer output, int outputOffset, int length);
}
