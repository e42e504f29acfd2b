package zion.internal;

import java.io.IOException;

/**
 * Database lifecycle hooks for a fixed schema version, which is set once at construction.
 */
public abstract class DatabaseCallback {
    public final int version;

    public abstract void createAllTables(DbConnection connection);

    public abstract void dropAllTables(DbConnection connection);

    public abstract void onCreate(DbConnection connection);

    public abstract void onOpen(DbConnection connection);

    public abstract void onPostMigrate(DbConnection connection);

    public abstract void onPreMigrate(DbConnection connection) throws IOException;

    public abstract ValidationResult onValidateSchema(DbConnection connection) throws IOException;

    public DatabaseCallback(int i) {
        this.version = i;
    }

    @RuntimeRetentionJvm
    public void validateMigration(DbConnection connection) {
        // A null connection throws NullPointerException here; any other call always throws
        // UnsupportedOperationException.
        connection.getClass();
        throw new UnsupportedOperationException("validateMigration is deprecated");
    }
}
