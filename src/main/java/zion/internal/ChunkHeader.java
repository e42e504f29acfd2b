/*
 * Reads an eight-byte chunk header by peeking at an extractor input, giving an int id and a
 * little-endian unsigned 32-bit size held in a long.
 */
package zion.internal;

import androidx.media3.extractor.ExtractorInput;

import java.io.IOException;

public final class ChunkHeader {

    public final int id;

    public final long size;

    public ChunkHeader(int i, long j) {
        this.id = i;
        this.size = j;
    }

    public static ChunkHeader read(ExtractorInput mediaSource, ParsableBytes parsableBytes) throws IOException {
        // Peeking leaves the read position where it was, so the caller can still skip or consume
        // the chunk itself.
        mediaSource.peekFully(parsableBytes.data, 0, 8);
        parsableBytes.setPosition(0);
        return new ChunkHeader(parsableBytes.readInt(), parsableBytes.readLittleEndianUnsignedInt());
    }
}
