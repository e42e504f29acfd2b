/*
 * Wraps an already-open upstream DataSource whose stream interleaves payload blocks of blockLength
 * bytes with metadata headers. read() passes payload bytes through and sends each non-empty header
 * to the Loadable's TrackOutput as one sample. open() and close() throw, so opening and closing
 * must be done on the upstream directly.
 */
package zion.internal;

import android.net.Uri;

import java.util.Map;

public final class PaddedDataSource implements DataSource {
    public final int blockLength;
    public final Loadable track;
    public final DataSource upstream;
    public final byte[] singleByte = new byte[1];
    /**
     * Payload bytes left in the current block. It starts at blockLength, so the stream begins with
     * payload and the first header comes only after one full block.
     */
    public int remaining;

    public PaddedDataSource(DataSource upstream, int blockLength, Loadable track) {
        // A zero or negative blockLength is rejected, which keeps each block able to advance the
        // stream.
        Preconditions2.checkArgument(blockLength > 0);
        this.upstream = upstream;
        this.blockLength = blockLength;
        this.track = track;
        this.remaining = blockLength;
    }

    @Override // zion.internal.DataSource
    public final void addTransferListener(BandwidthMeter bandwidthMeter) {
        // Fails with NullPointerException on a null meter before forwarding it to the upstream.
        bandwidthMeter.getClass();
        this.upstream.addTransferListener(bandwidthMeter);
    }

    /**
     * Unsupported here; the upstream must be closed by its owner.
     */
    @Override // zion.internal.DataSource
    public final void close() {
        throw new UnsupportedOperationException();
    }

    @Override // zion.internal.DataSource
    public final Map getResponseHeaders() {
        return this.upstream.getResponseHeaders();
    }

    @Override // zion.internal.DataSource
    public final Uri getUri() {
        return this.upstream.getUri();
    }

    @Override // zion.internal.DataReader
    public final int read(byte[] buffer, int offset, int length) {
        // Each block is preceded by a length byte (in units of 16) announcing zero-padded metadata
        if (this.remaining == 0) {
            byte[] lengthByte = this.singleByte;
            if (this.upstream.read(lengthByte, 0, 1) == -1) {
                return -1;
            }
            // The length byte is multiplied by 16: 0x03 gives 48 header bytes and 0xFF gives 4080.
            // End of stream inside a header returns -1.
            int i = (lengthByte[0] & 255) << 4;
            int i2 = i;
            if (i != 0) {
                byte[] payload = new byte[i];
                int i3 = 0;
                while (i2 > 0) {
                    int read = this.upstream.read(payload, i3, i2);
                    if (read == -1) {
                        return -1;
                    }
                    i3 += read;
                    i2 -= read;
                }
                // Trailing zero bytes are trimmed off. A header made only of zeros sends no
                // sample.
                while (i > 0 && payload[i - 1] == 0) {
                    i--;
                }
                if (i > 0) {
                    ParsableBytes parsableBytes = new ParsableBytes(i, payload);
                    Loadable loadable = this.track;
                    // Before the first sample the timestamp is lastTimestamp. After that it is the
                    // larger of the source's largest timestamp and lastTimestamp, so sample times
                    // do not go backwards.
                    long j = !loadable.started ? loadable.lastTimestamp : Math.max(loadable.timestampSource.getLargestTimestamp(true), loadable.lastTimestamp);
                    int limit = parsableBytes.limit();
                    TrackOutput trackOutput = loadable.output;
                    trackOutput.getClass();
                    trackOutput.sampleData(parsableBytes, limit, 0);
                    trackOutput.sampleMetadata(j, 1, limit, 0, null);
                    loadable.started = true;
                }
            }
            this.remaining = this.blockLength;
        }
        // Reads are capped at the bytes left in the block so they never consume the next header.
        // For example, with 10 remaining and a 4096-byte request, at most 10 bytes are read.
        int read2 = this.upstream.read(buffer, offset, Math.min(this.remaining, length));
        if (read2 != -1) {
            this.remaining -= read2;
        }
        return read2;
    }

    /**
     * Unsupported; the upstream must already be open before it is wrapped.
     */
    @Override // zion.internal.DataSource
    public final long open(DataSpec dataSpec) {
        throw new UnsupportedOperationException();
    }
}
