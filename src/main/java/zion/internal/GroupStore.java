/*
 * Keeps the list of ZionGroup records as one JSON array under the key "zion_groups_v1" in the
 * encrypted preferences file "zion_chats_enc". loadGroups parses that array and saveGroups
 * replaces it whole. removeGroup and updateGroup each load the full list, filter it and save it
 * back. findGroup tries a prefixed-name lookup, then a bare-name lookup, then a topic match. Each
 * hit passes through markOwnedIfLocal, which can write an updated copy back to storage. The class
 * also holds helpers for mapping type flags to indexes, opening battery-exemption settings and
 * suppressing layout through the compat API.
 */
package zion.internal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public abstract class GroupStore {
    /**
     * Starts true and is set false after the first NoSuchMethodError below API 29. Once false,
     * suppressLayout does nothing on those releases for the rest of the process.
     */
    public static boolean useCompat = true;
    public static GroupStoreHook hook;
    public static volatile Action2 cachedStore;
    /** Told each session-stream event (event name, data); the application sets it at start. */
    public static volatile kotlin.jvm.functions.Function2<String, Object, Unit> chatsPrefs;

    /**
     * A blank id returns without touching storage. Otherwise every stored group whose groupId
     * exactly equals the normalized id is dropped. This match is case-sensitive, unlike
     * findGroupByName. The list is rewritten even when nothing matched.
     */
    public static void removeGroup(Context context, String groupId) {
        String normalizedId = StringUtils.trimmed(groupId, groupId);
        if (StringUtils.isBlank(normalizedId)) {
            return;
        }
        Iterable groups = loadGroups(context);
        ArrayList remaining = new ArrayList<>();
        for (Object group : groups) {
            if (!CoroutineUtils.areEqual(((ZionGroup) group).groupId, normalizedId)) {
                remaining.add(group);
            }
        }
        saveGroups(context, remaining);
    }

    /**
     * Lowercases with Locale.ROOT before the prefix test, so "GROUP:Team" becomes "group:team" and
     * counts as a group reference.
     */
    public static boolean isGroupReference(String normalizedPeer) {
        String l = StringUtils.trimmed(normalizedPeer, normalizedPeer).toLowerCase(Locale.ROOT);
        return TextUtils2.startsWith(l, "group:", false);
    }

    /**
     * Returns null for a blank hint. Each of the three lookup steps calls loadGroups again, so one
     * call can parse the stored array up to three times.
     */
    public static ZionGroup findGroup(Context context, String peerHint) {
        Locale locale = Locale.ROOT;
        String fullPeerId = PrefUtil.resolvePref(context, peerHint, peerHint).toLowerCase(locale);
        if (StringUtils.isBlank(fullPeerId)) {
            return null;
        }
        ZionGroup findGroupByPrefixedName = GroupStore.findGroupByPrefixedName(context, fullPeerId);
        if (findGroupByPrefixedName != null) {
            return GroupStore.markOwnedIfLocal(context, findGroupByPrefixedName);
        }
        // The second step strips a "group:" prefix if present and looks up the rest. This also
        // covers bare names such as "team", which the first step rejects.
        ZionGroup findGroupByName = GroupStore.findGroupByName(context, TextUtils2.startsWith(fullPeerId, "group:", false) ? StringUtils.trim(StringUtils.removePrefix(fullPeerId, "group:")).toString() : fullPeerId);
        if (findGroupByName != null) {
            return GroupStore.markOwnedIfLocal(context, findGroupByName);
        }
        Object obj = null;
        // The last step returns the first group whose toGroupTopic() string equals the lowercased
        // hint exactly.
        Iterator it = GroupStore.loadGroups(context).iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            if (((ZionGroup) next).toGroupTopic().equals(fullPeerId)) {
                obj = next;
                break;
            }
        }
        ZionGroup zionGroup = (ZionGroup) obj;
        if (zionGroup != null) {
            return GroupStore.markOwnedIfLocal(context, zionGroup);
        }
        return null;
    }

    /**
     * Returns null unless the hint starts with "group:" and the text after it is non-blank. For
     * example, "group: Team " becomes "team" and goes to findGroupByName, while "group:" alone
     * yields null.
     */
    public static ZionGroup findGroupByPrefixedName(Context context, String peerHint) {
        String l = PrefUtil.resolvePref(context, peerHint, peerHint).toLowerCase(Locale.ROOT);
        String groupName;
        if (!GroupStore.isGroupReference(l) || StringUtils.isBlank(groupName = StringUtils.trim(StringUtils.removePrefix(l, "group:")).toString())) {
            groupName = null;
        }
        if (groupName == null) {
            return null;
        }
        return GroupStore.findGroupByName(context, groupName);
    }

    /**
     * A blank name returns null without loading. Otherwise it returns the first stored group whose
     * trimmed groupId matches the lowercased name ignoring case, or null if none does.
     */
    public static ZionGroup findGroupByName(Context context, String groupName) {
        String l = PrefUtil.resolvePref(context, groupName, groupName).toLowerCase(Locale.ROOT);
        Object obj = null;
        if (StringUtils.isBlank(l)) {
            return null;
        }
        Iterator it = GroupStore.loadGroups(context).iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (PrefUtil.matchesIgnoreCase(StringUtils.trim(((ZionGroup) next).groupId).toString(), l, Locale.ROOT)) {
                obj = next;
                break;
            }
        }
        return (ZionGroup) obj;
    }

    /**
     * Compares the local identity's nickname with the group's ownerSessionToken, both trimmed and
     * lowercased. If they are equal, the nickname is non-blank and isOwnerLocal is false, it
     * builds a copy through copy$default with true as its only boolean argument. It stores that
     * copy with updateGroup and returns it. In every other case the input group is returned
     * unchanged.
     */
    public static ZionGroup markOwnedIfLocal(Context context, ZionGroup group) {
        IdentityStore.Companion companion = IdentityStore.Companion;
        Context applicationContext = context.getApplicationContext();
        String nickname = companion.getInstance(applicationContext).getNickname();
        String trimmed = StringUtils.trim(nickname == null ? "" : nickname).toString();
        Locale locale = Locale.ROOT;
        String lowerCase = trimmed.toLowerCase(locale);
        if (!StringUtils.isBlank(lowerCase) && !group.isOwnerLocal) {
            String lowerCase2 = StringUtils.trim(group.ownerSessionToken).toString().toLowerCase(locale);
            if (lowerCase2.equals(lowerCase)) {
                ZionGroup copy$default = ZionGroup.copy$default(group, null, null, null, null, true, null, null, 0L, 1983);
                GroupStore.updateGroup(context, copy$default);
                return copy$default;
            }
        }
        return group;
    }

    /**
     * Maps a single-bit flag to its bit position: 1 gives 0, 64 gives 6, 512 gives 9. Any other
     * value, such as 0, 3 or 1024, goes to Preconditions3.fail, and 0 is returned if that call
     * comes back.
     */
    public static int typeToIndex(int type) {
        if (type == 1) {
            return 0;
        }
        if (type == 2) {
            return 1;
        }
        if (type == 4) {
            return 2;
        }
        if (type == 8) {
            return 3;
        }
        if (type == 16) {
            return 4;
        }
        if (type == 32) {
            return 5;
        }
        if (type == 64) {
            return 6;
        }
        if (type == 128) {
            return 7;
        }
        if (type == 256) {
            return 8;
        }
        if (type == 512) {
            return 9;
        }
        Preconditions3.fail(Formatter.concatInt(type, "type needs to be >= FIRST and <= LAST, type="));
        return 0;
    }

    /**
     * A missing or null stored string is read as "[]". Entries that are not JSON objects, or that
     * AppConfig.fromJson rejects with null, are skipped. Any exception, such as malformed JSON,
     * yields an empty list, so the next saveGroups overwrites the unreadable data.
     */
    public static List loadGroups(Context context) {
        Context applicationContext = context.getApplicationContext();
        String string = EncryptedPrefsStore.getPrefs(applicationContext, "zion_chats_enc").getString("zion_groups_v1", "[]");
        String json = string != null ? string : "[]";
        try {
            JSONArray jSONArray = new JSONArray(json);
            List createListBuilder = CoroutineUtils.createListBuilder();
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                if (optJSONObject != null) {
                    ZionGroup fromJson = AppConfig.fromJson(optJSONObject);
                    if (fromJson != null) {
                        createListBuilder.add(fromJson);
                    }
                }
            }
            return CoroutineUtils.build(createListBuilder);
        } catch (Exception unused) {
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * Loads the full list and keeps only the groups whose isActive() returns true, in stored
     * order.
     */
    public static ArrayList loadActiveGroups(Context context) {
        Iterable groups = loadGroups(context);
        ArrayList active = new ArrayList<>();
        for (Object group : groups) {
            if (((ZionGroup) group).isActive()) {
                active.add(group);
            }
        }
        return active;
    }

    /**
     * Asks the system to exempt this package from battery optimization. 268435456 is
     * Intent.FLAG_ACTIVITY_NEW_TASK, which is required when starting an activity from the
     * application context. Failures are captured as Kotlin Result.Failure values rather than
     * thrown.
     */
    public static void requestBatteryExemption(Context context) {
        Object result = Unit.INSTANCE;
        Context applicationContext = context.getApplicationContext();
        Uri parse = Uri.parse("package:" + applicationContext.getPackageName());
        Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
        intent.setData(parse);
        intent.addFlags(268435456);
        Object firstAttempt;
        try {
            applicationContext.startActivity(intent);
            firstAttempt = result;
        } catch (Throwable th) {
            firstAttempt = new Result.Failure(th);
        }
        // Fall back to the app details screen when the exemption dialog can't be opened
        if (firstAttempt instanceof Result.Failure) {
            Intent intent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent2.setData(parse);
            intent2.addFlags(268435456);
            try {
                applicationContext.startActivity(intent2);
            } catch (Throwable th2) {
                result = new Result.Failure(th2);
            }
            // result is still Unit when the fallback screen opened, so a warning is logged only
            // when both attempts failed and debug logging is on.
            Throwable e = ResultExtractor.exceptionOrNull(result);
            if (e != null && MediaPushHelper.debugEnabled) {
                LogLevel level = LogLevel.WARN;
                Function3<LogLevel, String, Throwable, Unit> sink = MediaPushHelper.logger;
                if (sink != null) {
                    sink.invoke(level, "[BATTERY] open settings failed", e);
                } else if (MediaPushHelper.debugEnabled) {
                    System.out.println("ZION_DEBUG WARN: [BATTERY] open settings failed");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes every group field, with the member lists copied into JSON arrays. The stored array is
     * replaced by exactly this list, so any group left out of the argument is deleted.
     */
    public static void saveGroups(Context context, ArrayList groups) {
        JSONArray array = new JSONArray();
        int size = groups.size();
        int i = 0;
        try {
            while (i < size) {
                Object obj = groups.get(i);
                i++;
                ZionGroup group = (ZionGroup) obj;
                JSONObject json = new JSONObject().put("groupId", group.groupId).put("groupName", group.groupName).put("groupKeyB64", group.groupKeyB64)
                        .put("ownerSessionToken", group.ownerSessionToken).put("createdAt", group.createdAt).put("isOwnerLocal", group.isOwnerLocal)
                        .put("localMembership", group.localMembership.name()).put("members", new JSONArray(group.members))
                        .put("pendingMemberTokens", new JSONArray(group.pendingMemberTokens));
                // A null timer TTL is written as 0.
                Long ttl = group.messageTimerTtlMs;
                JSONObject entry = json.put("messageTimerTtlMs", ttl != null ? ttl.longValue() : 0L)
                        .put("messageTimerSetAt", group.messageTimerSetAt);
                array.put(entry);
            }
        } catch (JSONException e) {
            // JSONObject.put declares a checked exception
            throw new IllegalStateException(e);
        }
        Context applicationContext = context.getApplicationContext();
        // commit() writes synchronously on the calling thread, so the data is persisted before
        // this method returns.
        EncryptedPrefsStore.getPrefs(applicationContext, "zion_chats_enc").edit().putString("zion_groups_v1", array.toString()).commit();
    }

    /**
     * Works as an upsert. Every stored entry with the same groupId is removed and the updated
     * group is appended at the end. An updated group therefore moves to the last position, and a
     * new id is simply added.
     */
    public static void updateGroup(Context context, ZionGroup updated) {
        List filter = GroupStore.loadGroups(context);
        ArrayList arrayList = new ArrayList();
        for (Object obj : filter) {
            if (!CoroutineUtils.areEqual(((ZionGroup) obj).groupId, updated.groupId)) {
                arrayList.add(obj);
            }
        }
        GroupStore.saveGroups(context, ListUtils.plus(arrayList, updated));
    }

    /**
     * From API 29 the call is made directly and any error propagates. Below 29, only
     * NoSuchMethodError is caught.
     */
    public static void suppressLayout(ViewGroup group, boolean suppress) {
        if (Build.VERSION.SDK_INT >= 29) {
            ViewGroupApi.suppressLayout(group, suppress);
            return;
        }
        // Older releases may lack the method; stop trying after the first failure
        if (useCompat) {
            try {
                ViewGroupApi.suppressLayout(group, suppress);
            } catch (NoSuchMethodError e) {
                useCompat = false;
            }
        }
    }
}
