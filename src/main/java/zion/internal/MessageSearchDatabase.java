/*
 * Indexes message bodies in SQLite so they can be searched per account. replaceMessages rewrites
 * one peer's rows, searchMessages returns the peers with matching text, and deleteByUserKey clears
 * a whole account. Keys and peers are lowercased with Locale.ROOT before use, so the three methods
 * address the same rows. One shared instance is kept in a volatile field.
 */
package zion.internal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Locale;

public final class MessageSearchDatabase extends SQLiteOpenHelper {
    public static final int $stable = 8;
    public static final MessageSearchDatabaseCompanion Companion = new MessageSearchDatabaseCompanion();
    private static final String DB_NAME = "zion_message_search.db";
    private static final int DB_VERSION = 1;
    /**
     * Only read and written through getInstance and setInstance; nothing here creates it, so
     * getInstance returns null until setInstance has run.
     */
    private static volatile MessageSearchDatabase instance;

    public static MessageSearchDatabase getInstance() {
        return instance;
    }

    public static void setInstance(MessageSearchDatabase messageSearchDatabase) {
        instance = messageSearchDatabase;
    }

    public final void deleteByUserKey(String str) {
        str.getClass();
        // Removes the rows of every peer for the account in a single delete.
        getWritableDatabase().delete("messages", "user_key = ?", new String[]{StringUtils.trim(str).toString().toLowerCase(Locale.ROOT)});
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.getClass();
        // UNIQUE(user_key, peer, message_id) is what lets INSERT OR REPLACE overwrite a message
        // instead of storing it twice.
        sQLiteDatabase.execSQL("CREATE TABLE messages (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    user_key TEXT NOT NULL,\n    peer TEXT NOT NULL,\n    message_id INTEGER NOT NULL,\n    body TEXT NOT NULL,\n    timestamp INTEGER NOT NULL,\n    UNIQUE(user_key, peer, message_id)\n)");
        sQLiteDatabase.execSQL("CREATE INDEX idx_messages_search ON messages(user_key, body)");
        sQLiteDatabase.execSQL("CREATE INDEX idx_messages_peer ON messages(user_key, peer, timestamp DESC)");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        sQLiteDatabase.getClass();
        // Any version change drops the table and recreates it empty, so every indexed message has
        // to be added again.
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS messages");
        onCreate(sQLiteDatabase);
    }

    public final void replaceMessages(String str, String str2, ArrayList arrayList) {
        String userKey = ContactNames.h(str, str).toLowerCase(Locale.ROOT);
        userKey.getClass();
        String lowerCase = StringUtils.trim(str2).toString().toLowerCase(Locale.ROOT);
        SQLiteDatabase writableDatabase = getWritableDatabase();
        // The delete and the inserts share one transaction. If an insert throws,
        // setTransactionSuccessful is never reached and endTransaction restores the peer's old
        // rows.
        writableDatabase.beginTransaction();
        try {
            writableDatabase.delete("messages", "user_key = ? AND peer = ?", new String[]{userKey, lowerCase});
            for (Object obj : arrayList) {
                SearchEntry searchEntry = (SearchEntry) obj;
                // Columns take b() as message_id, a() as body and d() as timestamp; when the list
                // holds the same message_id twice, the later entry wins.
                writableDatabase.execSQL("INSERT OR REPLACE INTO messages(user_key, peer, message_id, body, timestamp)\nVALUES (?, ?, ?, ?, ?)", new Object[]{userKey, lowerCase, searchEntry.b(), searchEntry.a(), searchEntry.d()});
            }
            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
    }

    /** The chats of the account whose indexed messages hold the query (any case): peer to its newest such message. */
    public final java.util.Map<String, String> searchMessages(String userKey, String query) {
        java.util.LinkedHashMap<String, String> hits = new java.util.LinkedHashMap<>();
        String key = StringUtils.trim(userKey).toString().toLowerCase(Locale.ROOT);
        String needle = StringUtils.trim(query).toString().toLowerCase(Locale.ROOT);
        // instr(...) > 0 tests for a substring, and the rows come back newest first.
        android.database.Cursor cursor = getReadableDatabase().rawQuery("SELECT peer, body FROM messages WHERE user_key = ? AND instr(lower(body), ?) > 0 ORDER BY timestamp DESC", new String[]{key, needle});
        try {
            while (cursor.moveToNext()) {
                // Since rows arrive newest first, the body kept for each peer is its newest match,
                // and insertion order lists peers by that match. For example, matches for p1 at 30
                // and 10 and for p2 at 20 give {p1: body at 30, p2: body at 20}.
                if (!hits.containsKey(cursor.getString(0))) {
                    hits.put(cursor.getString(0), cursor.getString(1));
                }
            }
        } finally {
            cursor.close();
        }
        return hits;
    }

    public MessageSearchDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
