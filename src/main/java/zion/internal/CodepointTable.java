/*
 * Reads one table out of a binary buffer where tables locate their fields through vtables of
 * 16-bit offsets, and vectors start with a 32-bit length. getReader points a per-thread
 * TableReader at the table numbered index in a vector held by table.metadataList. getCodepoint and
 * toString then read that table's fields. Any later getReader call on the same thread moves a
 * reader that was returned earlier.
 */
package zion.internal;

import java.nio.ByteBuffer;

public final class CodepointTable {

    public static final ThreadLocal threadBuffers = new ThreadLocal<>();

    public volatile int hashCache = 0;
    public final KeyTemplateBuilder table;
    public final int index;

    public CodepointTable(final KeyTemplateBuilder table, final int index) {
        this.table = table;
        this.index = index;
    }

    public final int getCodepoint(final int position) {
        final ViewTagIterator wn = getReader();
        final int o = wn.readShortAt(16);
        if (o != 0) {
            final ByteBuffer buffer = (ByteBuffer) wn.buffer;
            final int vectorOffset = o + wn.position;
            // Skips the 4-byte length to reach the elements: o=8, position=100 and an int of 20 at
            // 108 put the elements at 132, so position 2 reads the int at 140.
            return buffer.getInt(position * 4 + (buffer.getInt(vectorOffset) + vectorOffset + 4));
        }
        return 0;
    }

    // Reuses one reader per thread
    public final TableReader getReader() {
        TableReader buffer = (TableReader) threadBuffers.get();
        if (buffer == null) {
            buffer = new TableReader();
            threadBuffers.set(buffer);
        }
        final ViewTagIterator holder = table.metadataList;
        final TableReader dst = buffer;
        final int vtableOffset = holder.readShortAt(6);
        if (vtableOffset != 0) {
            final int vectorOffset = vtableOffset + holder.position;
            final int vectorStart = ((ByteBuffer) holder.buffer).getInt(vectorOffset) + vectorOffset + 4;
            final int elementOffset = index * 4 + vectorStart;
            // Each element is an offset relative to its own slot.
            final int i = elementOffset + ((ByteBuffer) holder.buffer).getInt(elementOffset);
            final ByteBuffer buffer1 = (ByteBuffer) holder.buffer;
            dst.buffer = buffer1;
            if (buffer1 != null) {
                dst.position = i;
                // A table starts with a signed offset back to its vtable, and the vtable's first
                // short gives its size.
                dst.vtableStart = dst.position - buffer1.getInt(dst.position);
                dst.vtableSize = ((ByteBuffer) dst.buffer).getShort(dst.vtableStart);
                return buffer;
            }
            dst.position = 0;
            dst.vtableStart = 0;
            dst.vtableSize = 0;
        }
        // Without that vector field the reader keeps its previous position.
        return buffer;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append(", id:");
        final ViewTagIterator wn = getReader();
        final int o = wn.readShortAt(4);
        sb.append(Integer.toHexString(o != 0 ? ((ByteBuffer) wn.buffer).getInt(o + wn.position) : 0));
        sb.append(", codepoints:");
        final ViewTagIterator wn2 = getReader();
        final int o2 = wn2.readShortAt(16);
        // count is the vector's length prefix, and each getCodepoint call in the loop re-aims the
        // same thread reader at this table.
        final int count = (o2 != 0) ? ((ByteBuffer) wn2.buffer).getInt((o2 + wn2.position)
                + ((ByteBuffer) wn2.buffer).getInt(o2 + wn2.position)) : 0;
        for (int index = 0; index < count; ++index) {
            sb.append(Integer.toHexString(getCodepoint(index)));
            sb.append(" ");
        }
        return sb.toString();
    }
}
