package zion.internal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

/**
 * SQLite helper of the datatransport event store: creates, migrates and configures its tables.
 */
public final class EventDatabaseHelper extends SQLiteOpenHelper {
    public static int schemaVersion = 5;

    private static final String CREATE_INITIAL_GLOBAL_LOG_EVENT_STATE =
            "INSERT INTO global_log_event_state VALUES (" + System.currentTimeMillis() + ")";

    private final int version;
    private boolean configured;

    public EventDatabaseHelper(Context context, String name, int version) {
        super(context, name, (SQLiteDatabase.CursorFactory) null, version);
        this.version = version;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        this.configured = true;
        db.rawQuery("PRAGMA busy_timeout=0;", new String[0]).close();
        if (Build.VERSION.SDK_INT >= 16) {
            db.setForeignKeyConstraintsEnabled(true);
        }
    }

    private void ensureConfigured(SQLiteDatabase db) {
        if (!this.configured) {
            onConfigure(db);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        ensureConfigured(db);
        upgrade(db, 0, this.version);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        ensureConfigured(db);
        upgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE events");
        db.execSQL("DROP TABLE event_metadata");
        db.execSQL("DROP TABLE transport_contexts");
        db.execSQL("DROP TABLE IF EXISTS event_payloads");
        db.execSQL("DROP TABLE IF EXISTS log_event_dropped");
        db.execSQL("DROP TABLE IF EXISTS global_log_event_state");
        ensureConfigured(db);
        upgrade(db, 0, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        ensureConfigured(db);
    }

    /** Runs the migrations that take the schema from oldVersion up to newVersion, one by one. */
    private static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > 5) {
            throw new IllegalArgumentException("Migration from " + oldVersion + " to " + newVersion
                    + " was requested, but cannot be performed. Only 5 migrations are provided");
        }
        for (int step = oldVersion; step < newVersion; step++) {
            migrate(db, step);
        }
    }

    private static void migrate(SQLiteDatabase db, int step) {
        switch (step) {
            case 0:
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL, payload BLOB NOT NULL, code INTEGER, num_attempts INTEGER NOT NULL,FOREIGN KEY (context_id) REFERENCES transport_contexts(_id) ON DELETE CASCADE)");
                db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL, name TEXT NOT NULL, value TEXT NOT NULL,FOREIGN KEY (event_id) REFERENCES events(_id) ON DELETE CASCADE)");
                db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, next_request_ms INTEGER NOT NULL)");
                db.execSQL("CREATE INDEX events_backend_id on events(context_id)");
                db.execSQL("CREATE UNIQUE INDEX contexts_backend_priority on transport_contexts(backend_name, priority)");
                break;
            case 1:
                db.execSQL("ALTER TABLE transport_contexts ADD COLUMN extras BLOB");
                db.execSQL("CREATE UNIQUE INDEX contexts_backend_priority_extras on transport_contexts(backend_name, priority, extras)");
                db.execSQL("DROP INDEX contexts_backend_priority");
                break;
            case 2:
                db.execSQL("ALTER TABLE events ADD COLUMN payload_encoding TEXT");
                break;
            case 3:
                db.execSQL("ALTER TABLE events ADD COLUMN inline BOOLEAN NOT NULL DEFAULT 1");
                db.execSQL("DROP TABLE IF EXISTS event_payloads");
                db.execSQL("CREATE TABLE event_payloads (sequence_num INTEGER NOT NULL, event_id INTEGER NOT NULL, bytes BLOB NOT NULL,FOREIGN KEY (event_id) REFERENCES events(_id) ON DELETE CASCADE,PRIMARY KEY (sequence_num, event_id))");
                break;
            default:
                db.execSQL("DROP TABLE IF EXISTS log_event_dropped");
                db.execSQL("DROP TABLE IF EXISTS global_log_event_state");
                db.execSQL("CREATE TABLE log_event_dropped (log_source VARCHAR(45) NOT NULL,reason INTEGER NOT NULL,events_dropped_count BIGINT NOT NULL,PRIMARY KEY(log_source, reason))");
                db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms BIGINT PRIMARY KEY)");
                db.execSQL(CREATE_INITIAL_GLOBAL_LOG_EVENT_STATE);
                break;
        }
    }
}
