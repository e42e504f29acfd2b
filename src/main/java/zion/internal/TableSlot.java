package zion.internal;

import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;

public abstract class TableSlot {
    public final int index;

    public final TrackGroup table;
    public final int tableIndex;
    public final Format element;

    public TableSlot(int index, TrackGroup table, int tableIndex) {
        this.index = index;
        this.table = table;
        this.tableIndex = tableIndex;
        // Reads the element once at construction; tableIndex must lie within table or this
        // throws.
        this.element = table.getFormat(tableIndex);
    }

    public abstract int getSize();

    public abstract boolean matches(TableSlot other);
}
