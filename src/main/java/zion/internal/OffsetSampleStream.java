/*
 * Wraps a SampleStream and shifts its timeline by offsetUs: positions sent upstream are reduced by
 * it, and sample times read back are raised by it. Error and readiness checks pass straight
 * through.
 */
package zion.internal;

import androidx.media3.decoder.DecoderInputBuffer;
import androidx.media3.exoplayer.FormatHolder;
import androidx.media3.exoplayer.source.SampleStream;

import java.io.IOException;

public final class OffsetSampleStream implements SampleStream {
    public final SampleStream upstream;

    public final long offsetUs;

    public OffsetSampleStream(SampleStream stream, long offsetUs) {
        this.upstream = stream;
        this.offsetUs = offsetUs;
    }

    @Override
    public void maybeThrowError() throws IOException {
        this.upstream.maybeThrowError();
    }

    @Override
    public boolean isReady() {
        return this.upstream.isReady();
    }

    @Override
    public int skipData(long positionUs) {
        return this.upstream.skipData(positionUs - this.offsetUs);
    }

    @Override
    public int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, int readFlags) {
        int result = this.upstream.readData(formatHolder, buffer, readFlags);
        // -4 is media3's buffer-read result, so only delivered samples are shifted, not format or
        // empty reads. Example: offset 1,000,000 turns an upstream time of 500,000 into 1,500,000.
        if (result == -4) {
            buffer.timeUs += this.offsetUs;
        }

        return result;
    }
}
