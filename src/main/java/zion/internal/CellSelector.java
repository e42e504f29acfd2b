package zion.internal;

/** Receives a (row, column) pair to select. */
public interface CellSelector {
    void select(int row, int column);
}
