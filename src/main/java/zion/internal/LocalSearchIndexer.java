/*
 * Builds and updates a per-user full-text index of chat messages in a local SQLite search
 * database. A one-time rebuild walks every peer's stored messages, turns each message into a
 * search entry and replaces that peer's rows. It then records a per-user flag in encrypted
 * preferences so the rebuild does not run again. Single messages can be added later through an
 * insert-or-replace statement that uses the same entry-building rules.
 */
package zion.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

public final class LocalSearchIndexer {

    private static final String PREF_INDEX_BUILT = "zion_local_search_index_built_v1";

    public static final LocalSearchIndexer INSTANCE = new LocalSearchIndexer();

    public static final void buildLocalSearchIndex(Context context, String userId) {
        String resolvedKey = PrefUtil.resolveUserKey(context, userId, userId);
        // Lowercasing with the root locale keeps the flag key and the index keys independent of
        // the device language.
        String userKey = resolvedKey.toLowerCase(Locale.ROOT);
        if (StringUtils.isBlank(userKey)) {
            return;
        }
        SharedPreferences preferences = EncryptedPrefsStore.getPrefs(context, "zion_settings_enc");
        String builtKey = "zion_local_search_index_built_v1:".concat(userKey);
        // If the index is already built for this user, the rebuild is skipped entirely.
        if (preferences.getBoolean(builtKey, false)) {
            return;
        }
        ChatStore chatStore = new ChatStore(context, 0);
        String normalizedKey = ContactNames.normalizeUserKey(userKey, Locale.ROOT);
        MessageSearchDatabase searchDatabase = MessageSearchDatabase.Companion.getInstance(context);
        // Deletes all existing rows for the user first, so peers that no longer exist in the chat
        // store leave nothing behind.
        searchDatabase.deleteByUserKey(normalizedKey);
        for (String peer : (Set<String>) chatStore.getPeers(normalizedKey)) {
            Iterable<ZionMessage> messages = (Iterable<ZionMessage>) chatStore.getMessages(normalizedKey, peer);
            ArrayList arrayList = new ArrayList();
            for (ZionMessage zionMessage : messages) {
                SearchEntry searchEntry = buildSearchEntry(context, peer, zionMessage);
                if (searchEntry != null) {
                    arrayList.add(searchEntry);
                }
            }
            // Called for every peer, including peers with no indexable messages, so the list may
            // be empty.
            searchDatabase.replaceMessages(normalizedKey, peer, arrayList);
        }
        // The flag is written only after every peer has been processed. An exception partway
        // through leaves it unset, so the next call rebuilds from scratch.
        preferences.edit().putBoolean("zion_local_search_index_built_v1:".concat(userKey), true).apply();
    }

    public static SearchEntry buildSearchEntry(Context context, String peerId, ZionMessage m) {
        // Expired messages are never indexed.
        if (ZionMessage.isExpired(m)) {
            return null;
        }
        String preview = StringUtils.trim(m.getText()).toString();
        // Trimmed plain text is preferred. Blank or non-plain text falls back to a media preview
        // when the message has a media kind; otherwise the message is not indexed.
        if (StringUtils.isBlank(preview) || preview.equals("") || !NyxiaKeyxHelper.isPlainText(preview)) {
            if (m.hasMediaKind()) {
                preview = StringUtils.trim(MediaUtils.previewText(context, m)).toString();
                if (StringUtils.isBlank(preview)) {
                    preview = null;
                }
            } else {
                preview = null;
            }
        }
        if (preview == null) {
            return null;
        }
        // The peer is trimmed and lowercased with the root locale, the same form
        // insertMessageIndex uses for the peer column.
        String lowerCase = StringUtils.trim(peerId).toString().toLowerCase(Locale.ROOT);
        return new SearchEntry(Objects.requireNonNull(lowerCase), m.getId(), preview, m.getAt());
    }

    public static final void insertMessageIndex(Context context, String userKey, String peer, ZionMessage zionMessage) {
        SearchEntry searchEntry;
        // A blank user key, or a message that yields no entry, writes nothing.
        if (StringUtils.isBlank(userKey) || (searchEntry = buildSearchEntry(context, peer, zionMessage)) == null) {
            return;
        }
        SQLiteOpenHelper helper = MessageSearchDatabase.Companion.getInstance(context);
        long messageId = searchEntry.getMessageId();
        String text = searchEntry.getBody();
        long timestamp = searchEntry.getTimestamp();
        // The body is normalized before it is stored; if the normalized body is blank, the row is
        // skipped.
        String body = ContactNames.normalizeText(text, text);
        if (!StringUtils.isBlank(body)) {
            SQLiteDatabase writableDatabase = helper.getWritableDatabase();
            Object[] objArr = new Object[5];
            String trimmedUserKey = StringUtils.trim(userKey).toString();
            Locale loc = Locale.ROOT;
            objArr[0] = trimmedUserKey.toLowerCase(loc);
            objArr[1] = StringUtils.trim(peer).toString().toLowerCase(loc);
            objArr[2] = Long.valueOf(messageId);
            objArr[3] = body;
            objArr[4] = Long.valueOf(timestamp);
            // INSERT OR REPLACE lets a re-indexed message overwrite a row that conflicts on a
            // unique constraint instead of failing.
            writableDatabase.execSQL("INSERT OR REPLACE INTO messages(user_key, peer, message_id, body, timestamp)\nVALUES (?, ?, ?, ?, ?)", objArr);
        }
    }
}
