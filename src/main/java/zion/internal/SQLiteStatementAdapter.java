/*
 * Wraps a platform SQLiteStatement so binding goes through the framework program base class while
 * executing runs as an insert or an update/delete.
 */
package zion.internal;

import android.database.sqlite.SQLiteStatement;

import androidx.sqlite.db.framework.FrameworkSQLiteProgram;

public final class SQLiteStatementAdapter extends FrameworkSQLiteProgram implements WritableStatement {
    public final SQLiteStatement statement;

    public SQLiteStatementAdapter(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    @Override
    public final long insertRow() {
        // executeInsert returns the new row ID, or -1 on failure.
        return this.statement.executeInsert();
    }

    @Override
    public final int updateRows() {
        // executeUpdateDelete returns the number of affected rows.
        return this.statement.executeUpdateDelete();
    }
}
