package zion.internal;

import android.view.View;

/**
 * Reads one table of a binary buffer: position is the table's start, and vtableStart and
 * vtableSize locate the field offsets that readShortAt returns. It holds no view tag.
 */
public final class TableReader extends ViewTagIterator {
    public int vtableStart;
    public int vtableSize;

    public TableReader() {
        super(0);
    }

    /**
     * Field offsets at or past vtableSize read as 0, meaning the field is absent.
     */
    @Override
    public int readShortAt(int index) {
        return index < this.vtableSize ? this.buffer.getShort(this.vtableStart + index) : 0;
    }

    @Override
    public Object readTag(View view) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void writeTag(View view, Object tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isTagMatch(Object oldTag, Object tag) {
        throw new UnsupportedOperationException();
    }
}
