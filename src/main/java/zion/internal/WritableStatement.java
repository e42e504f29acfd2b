package zion.internal;

/** A compiled SQL statement that changes rows: inserts one, or updates/deletes several. */
public interface WritableStatement {
    /** Runs the insert and returns the new row id, or -1 if it failed. */
    long insertRow();

    /** Runs the update or delete and returns the number of rows changed. */
    int updateRows();
}
