package zion.internal;

import java.nio.ShortBuffer;

public interface ShortBufferProcessor2 {
    PassthroughProcessor PASSTHROUGH = new PassthroughProcessor(10);
    ProcessorFactory DEFAULT_FACTORY = new ProcessorFactory(7);
    /** Linear-interpolation resamplers used when the output rate is higher (UPSAMPLE) or lower (DOWNSAMPLE). */
    ShortBufferProcessor2 UPSAMPLE = new LinearResampler();
    ShortBufferProcessor2 DOWNSAMPLE = new LinearResampler();

    void resample(ShortBuffer input, int inputOffset, ShortBuffer output, int outputOffset, int length);
}
