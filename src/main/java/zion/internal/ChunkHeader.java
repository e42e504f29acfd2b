package zion.internal;

public final class ChunkHeader {

    public final int id;

    public final long size;

    public ChunkHeader(int i, long j) {
        this.id = i;
        this.size = j;
    }

    public static ChunkHeader read(MediaSource mediaSource, ParsableBytes parsableBytes) {
        // Peeks 8 bytes without consuming them: a 4-byte id, then a 4-byte size read as unsigned
        // into a long, so it never goes negative.
        mediaSource.peekFully(0, 8, parsableBytes.data);
        parsableBytes.setPosition(0);
        return new ChunkHeader(parsableBytes.readInt(), parsableBytes.readUnsignedInt());
    }
}
