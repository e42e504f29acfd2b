/*
 * Fixes a row and column at construction and, when invoked, calls select with them on the
 * CellSelector it receives.
 */
package zion.internal;

public final class IndexedConsumer implements ObjectConsumer {
    public final int row;
    public final int column;

    public IndexedConsumer(int i, int i2) {
        this.row = i;
        this.column = i2;
    }

    @Override
    public final void invoke(Object obj) {
        ((CellSelector) obj).select(this.row, this.column);
    }
}
