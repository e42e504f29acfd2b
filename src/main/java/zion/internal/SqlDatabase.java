/*
 * Abstraction over a SQLite database, closable through Closeable. It covers cursor queries, with
 * or without a cancellation signal, statement compilation, raw and argument-bound execution, row
 * updates, and begin, set-successful and end transaction control.
 */
package zion.internal;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.Closeable;

public interface SqlDatabase extends Closeable {

    boolean isReadOnly();

    boolean inTransaction();

    Cursor queryWithSpec(SupportSQLiteQuery spec);

    void endTransaction();

    Cursor rawQuery(String query);

    boolean isOpen();

    Cursor rawQueryWithSignal(SupportSQLiteQuery spec, CancellationSignal signal);

    void execSqlWithArgs(Object[] bindArgs);

    void yieldIfContendedSafely();

    void beginTransaction();

    int updateRows(ContentValues values, Object[] whereClause);

    void setTransactionSuccessful();

    SupportSQLiteStatement compileStatement(String s);

    void execSql(String query);
}
