/*
 * Persists two sets of lowercase handles, reconnect ids and dismissed ids, plus a post-backup
 * flag, in one preferences store opened through PrefUtil. Each set is kept as a single
 * comma-joined string. Reads split it, trim and lowercase each part and drop blanks. Every change
 * reads the whole set, edits a mutable copy and writes the sorted result back. Some lookups
 * normalize a handle through PrefUtil.resolveHandle, while the others only trim and lowercase it.
 */
package zion.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

public final class ReconnectStore {
    public static final int $stable = 0;

    /**
     * All methods are static, so this instance carries no state of its own.
     */
    public static final ReconnectStore INSTANCE = new ReconnectStore();
    private static final String KEY = "pairing_reconnect_ids";
    private static final String KEY_DISMISSED = "pairing_reconnect_dismissed";
    private static final String KEY_POST_BACKUP = "pairing_post_backup_mode";
    private static final String KEY_SCAN_DONE = "pairing_reconnect_scan_done";

    public static void removeReconnectId(Context context, String handle) {
        // The handle is passed to resolveHandle as both arguments before lowercasing; a blank
        // result returns without any write.
        String lowerCase = PrefUtil.resolveHandle(context, handle, handle).toLowerCase(Locale.ROOT);
        lowerCase.getClass();
        if (StringUtils.isBlank(lowerCase)) {
            return;
        }
        Set ids = ListUtils.toMutableSet(getReconnectIds(context));
        // The set is written only when an id was actually removed, so removing an absent id
        // changes nothing.
        if (ids.remove(lowerCase)) {
            saveReconnectIds(context, ids);
        }
    }

    public static void removeDismissedId(Context context, String handle) {
        String lowerCase = PrefUtil.resolveHandle(context, handle, handle).toLowerCase(Locale.ROOT);
        lowerCase.getClass();
        if (StringUtils.isBlank(lowerCase)) {
            return;
        }
        Set ids = ListUtils.toMutableSet(getDismissedIds(context));
        if (ids.remove(lowerCase)) {
            saveDismissedIds(context, ids);
        }
    }

    /**
     * Every accessor goes through this, so all keys share the store named "zion_settings_enc".
     */
    public static SharedPreferences getPrefs(Context context) {
        return PrefUtil.openPrefs(context, EncryptedPrefsStore.INSTANCE, "zion_settings_enc");
    }

    public static Set<String> getDismissedIds(Context context) {
        String string = getPrefs(context).getString(KEY_DISMISSED, null);
        if (string == null) {
            // A key that was never written yields an empty set; a stored empty string also ends up
            // empty, because its single blank part is filtered out below.
            return kotlin.collections.EmptySet.INSTANCE;
        }
        // For the stored value "a, ,b", the parts "a", " " and "b" are trimmed, and the blank
        // middle one is dropped by the next loop.
        Iterable parts = StringUtils.split(string, new String[]{","}, 6);
        ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(parts, 10));
        for (String str : (Iterable<String>) parts) {
            ContactNames.addLowercase(StringUtils.trim(str).toString(), Locale.ROOT, arrayList);
        }
        ArrayList arrayList2 = new ArrayList();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            Object obj = arrayList.get(i);
            if (!StringUtils.isBlank((String) obj)) {
                arrayList2.add(obj);
            }
        }
        // Converting to a set collapses repeated ids, so "a,a" reads as a single entry.
        return ListUtils.toSet(arrayList2);
    }

    public static Set<String> getReconnectIds(Context context) {
        // Parses the same way as the dismissed list, but under the reconnect key.
        String string = getPrefs(context).getString(KEY, null);
        if (string == null) {
            return kotlin.collections.EmptySet.INSTANCE;
        }
        Iterable parts = StringUtils.split(string, new String[]{","}, 6);
        ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(parts, 10));
        for (String str : (Iterable<String>) parts) {
            ContactNames.addLowercase(StringUtils.trim(str).toString(), Locale.ROOT, arrayList);
        }
        ArrayList arrayList2 = new ArrayList();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            Object obj = arrayList.get(i);
            if (!StringUtils.isBlank((String) obj)) {
                arrayList2.add(obj);
            }
        }
        return ListUtils.toSet(arrayList2);
    }

    public static boolean hasReconnectIds(Context context) {
        context.getClass();
        return !getReconnectIds(context).isEmpty();
    }

    public static boolean isDismissed(Context context, String handle) {
        context.getClass();
        // This trims and lowercases only, unlike removeDismissedId, which resolves the handle
        // first.
        String lowerCase = StringUtils.trim(handle).toString().toLowerCase(Locale.ROOT);
        lowerCase.getClass();
        if (StringUtils.isBlank(lowerCase)) {
            return false;
        }
        return getDismissedIds(context).contains(lowerCase);
    }

    public static boolean isReconnectId(Context context, String handle) {
        String lowerCase = PrefUtil.resolveHandle(context, handle, handle).toLowerCase(Locale.ROOT);
        lowerCase.getClass();
        if (StringUtils.isBlank(lowerCase)) {
            return false;
        }
        return getReconnectIds(context).contains(lowerCase);
    }

    public static void saveDismissedIds(Context context, Set ids) {
        // Dismissed ids are written with a synchronous commit, while reconnect ids below use an
        // asynchronous apply.
        getPrefs(context).edit().putString(KEY_DISMISSED, ListUtils.joinToString(ListUtils.sorted(ids), ",", null, null, null, 62)).commit();
    }

    public static void saveReconnectIds(Context context, Set ids) {
        // Sorting gives a stable string for the same set regardless of insertion order.
        getPrefs(context).edit().putString(KEY, ListUtils.joinToString(ListUtils.sorted(ids), ",", null, null, null, 62)).apply();
    }

    public static void addReconnectId(Context context, String handle) {
        context.getClass();
        // Adding only trims and lowercases, while isReconnectId and removeReconnectId first
        // resolve the handle.
        String lowerCase = StringUtils.trim(handle).toString().toLowerCase(Locale.ROOT);
        lowerCase.getClass();
        if (StringUtils.isBlank(lowerCase)) {
            return;
        }
        Set ids = ListUtils.toMutableSet(getReconnectIds(context));
        // An id that is already present still causes the set to be rewritten.
        ids.add(lowerCase);
        saveReconnectIds(context, ids);
    }

    public static void setPostBackupMode(Context context, boolean on) {
        context.getClass();
        // Stored asynchronously with apply, under its own key beside the two id lists.
        getPrefs(context).edit().putBoolean(KEY_POST_BACKUP, on).apply();
    }
}
