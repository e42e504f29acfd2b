/*
 * Declares the hooks a Room database subclass must supply: table creation and dropping, create and
 * open callbacks, pre- and post-migration steps and schema validation. It also stores the schema
 * version passed to the constructor. Subclasses implement every abstract hook.
 */
package zion.internal;

import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.IOException;

public abstract class DatabaseCallback {
    public final int version;

    public abstract void createAllTables(SupportSQLiteDatabase connection);

    public abstract void dropAllTables(SupportSQLiteDatabase connection);

    public abstract void onCreate(SupportSQLiteDatabase connection);

    public abstract void onOpen(SupportSQLiteDatabase connection);

    public abstract void onPostMigrate(SupportSQLiteDatabase connection);

    public abstract void onPreMigrate(SupportSQLiteDatabase connection) throws IOException;

    public abstract ValidationResult onValidateSchema(SupportSQLiteDatabase connection) throws IOException;

    public DatabaseCallback(int i) {
        this.version = i;
    }

    /**
     * Cannot be used: a null connection makes the getClass call throw NullPointerException, and
     * otherwise it always throws UnsupportedOperationException.
     */
    @Deprecated
    public void validateMigration(SupportSQLiteDatabase connection) {
        connection.getClass();
        throw new UnsupportedOperationException("validateMigration is deprecated");
    }
}
