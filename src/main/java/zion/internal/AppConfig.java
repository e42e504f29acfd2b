package zion.internal;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static readers of stored app data.
 */
public final class AppConfig {
    private AppConfig() {
    }

    /** The host activity is started (MainActivity sets it as FlagSetter.flag); NotificationHelper2, ChatStateCollector and ChatPollingLoop read it. */
    public static volatile boolean enabled;

    /** The own id NotificationHelper2.isFromSelf prefers over the current one; null when none is set. */
    public static volatile String overrideId;

    /**
     * A group as GroupStore.saveGroups writes it; null without a group id or with an unknown
     * membership. A timer of 0 means none.
     */
    public static ZionGroup fromJson(JSONObject json) {
        String groupId = json.optString("groupId", "").trim();
        MembershipState membership = null;
        for (MembershipState state : MembershipState.values()) {
            if (state.name().equals(json.optString("localMembership", ""))) {
                membership = state;
            }
        }
        if (groupId.isEmpty() || membership == null) {
            return null;
        }
        long ttl = json.optLong("messageTimerTtlMs", 0L);
        return new ZionGroup(groupId, json.optString("groupName", ""), json.optString("groupKeyB64", ""),
                strings(json.optJSONArray("members")), json.optString("ownerSessionToken", ""),
                json.optLong("createdAt", 0L), json.optBoolean("isOwnerLocal", false), membership,
                strings(json.optJSONArray("pendingMemberTokens")), ttl > 0L ? Long.valueOf(ttl) : null,
                json.optLong("messageTimerSetAt", 0L));
    }

    private static List<String> strings(JSONArray array) {
        List<String> values = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            values.add(array.optString(i));
        }
        return values;
    }
}
