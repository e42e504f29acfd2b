package zion.internal;

/**
 * Segments used to manage the real buffer data in memory.
 */
public final class BufferSegment {

    /**
     * The readable bytes are data[pos..limit), so pos must never exceed limit.
     */
    public final byte[] data;

    public int pos;
    public int limit;

    /** next segment in a linked or circular list */
    public BufferSegment next;

    /** previous segment in a linked or circular list */
    public BufferSegment prev;

    /** true if other segments or byte strings use the same byte array */
    public boolean shared;

    /** true if this segment owns the byte array and can append to it, extending 'limit' */
    public final boolean owner;

    public BufferSegment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.shared = shared;
        this.owner = owner;
    }

    /**
     * A fresh owning 8192-byte segment, empty, with pos and limit at 0.
     */
    public BufferSegment() {
        this.data = new byte[8192];
        this.owner = true;
        this.shared = false;
    }

    /**
     * Removes this segment from the list and returns the next one, or null if this was the only segment.
     */
    public final BufferSegment unlink() {
        // In a circular list a sole segment points at itself, so null marks the last one. Both
        // links must be set before calling.
        BufferSegment result = next != this ? next : null;
        prev.next = next;
        next.prev = prev;
        next = null;
        prev = null;
        return result;
    }

    /**
     * Appends 'segment' after this segment in the linked or circular doubly linked list.
     */
    public final void linkAfter(BufferSegment segment) {
        segment.prev = this;
        segment.next = next;
        next.prev = segment;
        next = segment;
    }

    /**
     * Marks this segment as shared and returns a new, non-owning segment over the same byte array.
     */
    public final BufferSegment sharedCopy() {
        // The original is marked shared as well, so writeTo will not compact an array that another
        // segment reads.
        this.shared = true;
        return new BufferSegment(data, pos, limit, true, false);
    }

    /**
     * Moves 'byteCount' bytes from this segment into 'sink'.
     */
    public final void writeTo(BufferSegment sink, int byteCount) {
        // byteCount must not exceed this segment's limit - pos.
        if (sink.owner) {
            if (sink.limit + byteCount > 8192) {
                if (sink.shared) {
                    Logger2.fail();
                    return;
                }
                // Example: sink pos 3000, limit 8000, writing 2000 bytes. 10000 exceeds 8192, but
                // 7000 live bytes fit, so 5000 bytes shift to 0 and limit ends at 7000.
                if ((sink.limit + byteCount) - sink.pos > 8192) {
                    Logger2.fail();
                    return;
                }
                // Shift the sink's data to the front to make space.
                ByteArrays.copyInto(sink.data, sink.data, 0, sink.pos, sink.limit);
                sink.limit -= sink.pos;
                sink.pos = 0;
            }
            ByteArrays.copyInto(data, sink.data, sink.limit, pos, pos + byteCount);
            sink.limit += byteCount;
            pos += byteCount;
        } else {
            ErrorUtils.fail("only owner can write");
        }
    }
}
