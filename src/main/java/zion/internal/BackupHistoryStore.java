/*
 * Keeps a history of backup exports as one JSON array string under a single key, in the
 * preferences that EncryptedPrefsStore.getPrefs returns for zion_settings_enc. loadBackupHistory
 * reads that string, turns each object into a BackupEntry through parseBackupRecord and sorts the
 * result. saveBackupHistory sorts the given entries with a different comparator, writes five
 * fields of each, and replaces the stored string. Both methods reach the preferences through the
 * application context.
 */
package zion.internal;

import android.content.Context;

import com.bravirel.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages persistence of backup export history using [EncryptedPrefsStore]
 */
public final class BackupHistoryStore {
    public static final int $stable = 0;

    private static final String KEY_HISTORY = "backup_history_json";
    private static final int MAX_ENTRIES = 30;

    public static final BackupHistoryStore INSTANCE = new BackupHistoryStore();

    public static List<BackupEntry> loadBackupHistory(Context context) {
        EncryptedPrefsStore encryptedPrefsStore = EncryptedPrefsStore.INSTANCE;
        Context applicationContext = context.getApplicationContext();
        encryptedPrefsStore.getClass();
        // A null value means nothing was ever saved, and the method returns the shared empty list
        // below.
        String value = EncryptedPrefsStore.getPrefs(applicationContext, "zion_settings_enc").getString(KEY_HISTORY, null);
        List list = CollectionsEmpty.EMPTY;
        if (value == null) {
            return list;
        }
        Object obj;
        try {
            JSONArray jSONArray = new JSONArray(value);
            List builder = CoroutineUtils.createListBuilder();
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                if (optJSONObject != null) {
                    // Elements that are not objects are skipped. A record with no uri makes
                    // parseBackupRecord throw, and the catch below then drops the whole history,
                    // not just that record.
                    builder.add(parseBackupRecord(context, optJSONObject));
                }
            }
            List list2 = CoroutineUtils.build(builder);
            obj = ListUtils.sortedWith(list2, new SortComparator(7));
        } catch (Throwable th) {
            obj = new kotlin.Result.Failure(th);
        }
        // Any failure, including malformed JSON, yields the empty list instead of an exception.
        if (obj instanceof kotlin.Result.Failure) {
            obj = list;
        }
        return (List) obj;
    }

    public static void saveBackupHistory(Context context, ArrayList<BackupEntry> arrayList) throws JSONException {
        ArrayList<BackupEntry> arrayList2 = arrayList;
        JSONArray jSONArray = new JSONArray();
        // Entries are written in this comparator's order, and loading sorts them again with its
        // own comparator.
        for (BackupEntry backupEntry : (List<BackupEntry>) ListUtils.sortedWith(arrayList2, new SortComparator(8))) {
            INSTANCE.getClass();
            jSONArray.put(new JSONObject()
                .put("uri", backupEntry.getUri())
                .put("fileName", backupEntry.getFileName())
                .put("exportedAt", backupEntry.getExportedAt())
                .put("chatCount", backupEntry.getChatCount())
                .put("messageCount", backupEntry.getMessageCount()));
        }
        EncryptedPrefsStore encryptedPrefsStore = EncryptedPrefsStore.INSTANCE;
        Context applicationContext = context.getApplicationContext();
        encryptedPrefsStore.getClass();
        // apply() writes asynchronously and replaces the whole array, so the list passed in must
        // hold every entry that should be kept.
        EncryptedPrefsStore.getPrefs(applicationContext, "zion_settings_enc").edit().putString(KEY_HISTORY, jSONArray.toString()).apply();
    }

    /**
     * Only uri is required. For example {"uri":"a"} becomes an entry named by the
     * backup_default_filename string, stamped with the current time in milliseconds, with chat and
     * message counts of 0.
     */
    public static BackupEntry parseBackupRecord(Context context, JSONObject jSONObject) throws JSONException {
        Context context2 = context;
        return new BackupEntry(
            (String) Objects.requireNonNull(jSONObject.getString("uri")),
            (String) Objects.requireNonNull(jSONObject.optString("fileName", context2.getString(R.string.backup_default_filename))),
            jSONObject.optLong("exportedAt", System.currentTimeMillis()),
            jSONObject.optInt("chatCount", 0), jSONObject.optInt("messageCount", 0));
    }
}
