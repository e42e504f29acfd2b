/*
 * Parses a stream's header packets one at a time to build codec state, a format and, when a
 * seek-table packet appears, a seeker; it also sizes audio packets from their leading bytes. State
 * carries across parseHeader calls, and reset(true) clears it so the next packet is again treated
 * as the first.
 */
package zion.internal;

import java.util.Arrays;

public final class ContainerSniffer extends StreamExtractor {
    public SeekPointerSource pendingState;

    public CodecState codecState;

    @Override
    public final long readFrameSize(ParsableBytes buffer) {
        // Only packets whose first byte is 0xff are sized; all others return -1. The high nibble
        // of byte 2 picks the rule, e.g. 0x6A gives 6. For 6 or 7 the buffer first skips four
        // bytes and reads one value before ArrayRanges.readBlockSize runs, and the position is
        // then rewound to 0.
        if ((buffer.data[0] & 0xff) == 0xff) {
            int bytes = (buffer.data[2] & 0xff) >> 4;

            if (bytes == 6 || bytes == 7) {
                buffer.skipBytes(4);
                buffer.readValue();
            }

            bytes = ArrayRanges.readBlockSize(bytes, buffer);
            buffer.setPosition(0);
            return bytes;
        }
        return -1L;
    }

    @Override
    public final boolean parseHeader(ParsableBytes scratch, long position, ReadHolder setup) {
        byte[] data = scratch.data;
        CodecState codecState = this.codecState;
        if (codecState == null) {
            this.codecState = new CodecState(17, data);
            // The first call always lands here. It builds the format from byte 9 up to the packet
            // limit.
            setup.format = this.codecState.buildFormat(Arrays.copyOfRange(data, 9, scratch.limit), null);
            return true;

        } else if ((data[0] & 0x7f) == 3) {
            FormatHolder loadData = Preconditions2.readFormatHolder(scratch);
            this.codecState = new CodecState(codecState.minBlockSize, codecState.maxBlockSize, codecState.minFrameSize, codecState.maxFrameSize,
                    codecState.sampleRate, codecState.channels, codecState.bitsPerSample, codecState.totalSamples, loadData, codecState.metadata);

            SeekPointerSource seekerState = new SeekPointerSource();
            seekerState.dataSource = this.codecState;
            seekerState.seekTable = loadData;
            seekerState.position = -1L;
            seekerState.pendingOffset = -1L;
            this.pendingState = seekerState;
            return true;

        } else if (data[0] == -1) {
            SeekPointerSource pendingState = this.pendingState;
            if (pendingState != null) {
                pendingState.position = position;
                setup.seeker = pendingState;
            }
            ((Format) setup.format).getClass();
            return false;

        } else {
            return true;
        }
    }

    @Override
    public final void reset(boolean headerData) {
        super.reset(headerData);
        if (headerData) {
            this.codecState = null;
            this.pendingState = null;
        }

    }
}
