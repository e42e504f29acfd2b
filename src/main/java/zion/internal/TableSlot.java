package zion.internal;

public abstract class TableSlot {
    public final int index;

    public final x03 table;
    public final int tableIndex;
    public final g01 element;

    public TableSlot(int index, x03 table, int tableIndex) {
        this.index = index;
        this.table = table;
        this.tableIndex = tableIndex;
        // Reads the element once at construction; tableIndex must lie within table.d or this
        // throws.
        this.element = table.d[tableIndex];
    }

    public abstract int getSize();

    public abstract boolean matches(TableSlot other);
}
