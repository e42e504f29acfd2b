package zion.internal;

import android.content.Context;

/** Companion of MessageSearchDatabase: hands out the one process-wide search database helper. */
public final class MessageSearchDatabaseCompanion {

    /** The shared helper over "zion_message_search.db" (version 1), created on first use from the application context. */
    public final MessageSearchDatabase getInstance(Context context) {
        MessageSearchDatabase db = MessageSearchDatabase.getInstance();
        if (db != null) {
            return db;
        }
        synchronized (this) {
            db = MessageSearchDatabase.getInstance();
            if (db == null) {
                db = new MessageSearchDatabase(context.getApplicationContext(), "zion_message_search.db", null, 1);
                MessageSearchDatabase.setInstance(db);
            }
            return db;
        }
    }
}
