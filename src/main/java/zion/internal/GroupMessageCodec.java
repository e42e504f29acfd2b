/*
 * Builds and reads the JSON strings exchanged for group control. Three builders produce invite,
 * member roster and timer update messages, and six parsers turn incoming text into typed values.
 * Most parsers first call kindOf, which parses the text just to read its kind, then parse it again
 * for the fields; parseInviteResponse reads kind itself without lower-casing it. The parsers trim
 * and lower-case user and admin tokens and roster members with Locale.ROOT, so those compare
 * without regard to case or surrounding spaces. Builders turn a JSONException into an unchecked
 * throw, while parsers return null for bad input.
 */
package zion.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encoder/decoder for group control messages.
 *
 * Every message is JSON with a `kind` discriminator. Decoders are lenient
 * about missing extra fields; anything that doesn't fit the expected shape
 * returns null.
 */
public final class GroupMessageCodec {
    /**
     * Kind strings of group control messages, in the exact case written here.
     */
    public static final Set GROUP_MESSAGE_KINDS = ByteArrays.toSet(new String[]{"group_invite", "group_message",
            "JOIN_GROUP_SUCCESS", "REJECT_GROUP_INVITE", "CANCEL_GROUP_INVITE", "destroy_group",
            "purge_admin_messages", "leave_group", "you_are_now_admin", "transfer_admin_role",
            "group_timer_update", "group_members_roster"});

    public static String buildGroupInvite(ZionGroup group) {
        try {
            long now = System.currentTimeMillis();
            JSONObject object = new JSONObject()
                    .put("kind", "group_invite")
                    .put("groupId", group.groupId)
                    .put("groupName", group.groupName)
                    .put("groupKeyB64", group.groupKeyB64);
            // The owner token is written under both owner and ownerSessionToken, so readers of
            // either key get the same value.
            String ownerSessionToken = group.ownerSessionToken;
            JSONObject withMembers = object
                    .put("owner", ownerSessionToken)
                    .put("ownerSessionToken", ownerSessionToken)
                    .put("members", new JSONArray(group.members));
            // A null timer is sent as 0; any other value, negative included, is sent unchanged.
            // The timestamp is the send time in epoch milliseconds.
            Long timerMs = group.messageTimerTtlMs;
            return withMembers
                    .put("messageTimerTtlMs", timerMs != null ? timerMs.longValue() : 0L)
                    .put("timestamp", now)
                    .toString();
        } catch (JSONException e) {
            // JSONException is checked; the helper throws it unchecked, and the throw keyword here
            // only satisfies flow analysis.
            throw rethrowUnchecked(e);
        }
    }

    public static String buildMembersRoster(String groupId, List members) {
        try {
            JSONArray array = new JSONArray();
            ArrayList normalized = new ArrayList<>(ListUtils.collectionSizeOrDefault(members, 10));
            Iterator iterator = members.iterator();
            while (iterator.hasNext()) {
                // Each member is trimmed and passed with Locale.ROOT to ContactNames.addLowercase,
                // which fills normalized.
                ContactNames.addLowercase(StringUtils.trim((String) iterator.next()).toString(), Locale.ROOT,
                        normalized);
            }
            ArrayList nonBlank = new ArrayList<>();
            int size = normalized.size();
            // Blank entries are dropped before deduplication, so an all-space member never reaches
            // the array.
            for (int i = 0; i < size; i++) {
                Object member = normalized.get(i);
                if (!StringUtils.isBlank((String) member)) {
                    nonBlank.add(member);
                }
            }
            // Duplicates collapse through a set before the array is filled. Example: [" x ", "x",
            // "  "] yields the single member x.
            Iterator unique = ListUtils.toList(ListUtils.toMutableSet(nonBlank)).iterator();
            while (unique.hasNext()) {
                array.put((String) unique.next());
            }
            // The groupId is trimmed here, and the timestamp is the build time in milliseconds.
            return new JSONObject()
                    .put("kind", "group_members_roster")
                    .put("groupId", StringUtils.trim(groupId).toString())
                    .put("members", array)
                    .put("timestamp", System.currentTimeMillis())
                    .toString();
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
    }

    public static String buildTimerUpdate(String groupId, Long messageTimerTtlMs, long timerSetAt) {
        try {
            JSONObject object = StringUtils.putTrimmed(groupId,
                    new JSONObject().put("kind", "group_timer_update"), "groupId");
            // Missing or non-positive timers are sent as 0.
            long ttl = messageTimerTtlMs != null && messageTimerTtlMs.longValue() > 0L
                    ? messageTimerTtlMs.longValue()
                    : 0L;
            // timerSetAt is clamped at 0, so -1 is sent as 0; the ttl rule above turns -5 into 0
            // as well.
            return object
                    .put("messageTimerTtlMs", ttl)
                    .put("timerSetAt", timerSetAt < 0L ? 0L : timerSetAt)
                    .toString();
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
    }

    public static String parseDestroyGroupId(String text) {
        // kindOf has already parsed the text once; a match leads to a second parse to read
        // groupId.
        if (CoroutineUtils.areEqual(kindOf(text), "destroy_group")) {
            try {
                String groupId = StringUtils.trim(
                        new JSONObject(StringUtils.trim(text).toString()).optString("groupId", "")).toString();
                // A destroy message without a non-blank groupId yields null, the same as unrelated
                // text.
                if (!StringUtils.isBlank(groupId)) {
                    return groupId;
                }
            } catch (Exception e) {
                // Malformed JSON is not a destroy message.
            }
        }
        return null;
    }

    public static InviteResponse parseInviteResponse(String text) {
        String trimmed = StringUtils.trimmed(text, text);
        // Only text whose trimmed form begins with { is parsed; anything else is rejected without
        // a JSON attempt.
        if (TextUtils2.startsWith(trimmed, "{", false)) {
            JSONObject object;
            try {
                object = new JSONObject(trimmed);
            } catch (Exception e) {
                return null;
            }
            String kind = StringUtils.optTrimmed("kind", object, "");
            // The kind is compared as read, without lower-casing, so only the exact upper-case
            // names match. All three kinds produce the same InviteResponse, so the result does not
            // record which one arrived.
            if (CoroutineUtils.areEqual(kind, "JOIN_GROUP_SUCCESS")
                    || CoroutineUtils.areEqual(kind, "REJECT_GROUP_INVITE")
                    || CoroutineUtils.areEqual(kind, "CANCEL_GROUP_INVITE")) {
                String groupId = StringUtils.optTrimmed("groupId", object, "");
                // userSessionToken is preferred; userId is the fallback when it is missing or
                // blank.
                String token = object.optString("userSessionToken", "");
                if (StringUtils.isBlank(token)) {
                    token = object.optString("userId", "");
                }
                // The token is trimmed and lower-cased with Locale.ROOT; both it and groupId must
                // be non-blank, or null is returned.
                String userToken = StringUtils.trimmed(token, token).toLowerCase(Locale.ROOT);
                if (!StringUtils.isBlank(groupId) && !StringUtils.isBlank(userToken)) {
                    return new InviteResponse(groupId, userToken);
                }
            }
        }
        return null;
    }

    public static GroupRoster parseMembersRoster(String text) {
        if (CoroutineUtils.areEqual(kindOf(text), "group_members_roster")) {
            JSONObject object;
            try {
                object = new JSONObject(StringUtils.trim(text).toString());
            } catch (Exception e) {
                return null;
            }
            String groupId = StringUtils.optTrimmed("groupId", object, "");
            if (!StringUtils.isBlank(groupId)) {
                ArrayList members = new ArrayList<>();
                // A missing or non-array members value counts as empty, so a roster that has a
                // groupId still parses, with no members.
                JSONArray array = object.optJSONArray("members");
                if (array == null) {
                    array = new JSONArray();
                }
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    // Each entry is trimmed and lower-cased, and blanks and repeats are skipped,
                    // keeping first-seen order. Example: ["A", " a ", ""] yields [a].
                    String member = StringUtils.trim(array.optString(i, "")).toString().toLowerCase(Locale.ROOT);
                    if (!StringUtils.isBlank(member) && !members.contains(member)) {
                        members.add(member);
                    }
                }
                return new GroupRoster(groupId, members);
            }
        }
        return null;
    }

    public static PurgeRequest parsePurgeRequest(String text) {
        if (CoroutineUtils.areEqual(kindOf(text), "purge_admin_messages")) {
            JSONObject object;
            try {
                object = new JSONObject(StringUtils.trim(text).toString());
            } catch (Exception e) {
                return null;
            }
            String groupId = StringUtils.optTrimmed("groupId", object, "");
            // adminSessionToken is preferred and adminId is the fallback; the result is trimmed
            // and lower-cased like the invite tokens.
            String token = object.optString("adminSessionToken", "");
            if (StringUtils.isBlank(token)) {
                token = object.optString("adminId", "");
            }
            String adminToken = StringUtils.trimmed(token, token).toLowerCase(Locale.ROOT);
            if (!StringUtils.isBlank(groupId) && !StringUtils.isBlank(adminToken)) {
                return new PurgeRequest(groupId, adminToken);
            }
        }
        return null;
    }

    public static TimerUpdate parseTimerUpdate(String text) {
        if (CoroutineUtils.areEqual(kindOf(text), "group_timer_update")) {
            JSONObject object;
            try {
                object = new JSONObject(StringUtils.trim(text).toString());
            } catch (Exception e) {
                return null;
            }
            String groupId = StringUtils.optTrimmed("groupId", object, "");
            if (!StringUtils.isBlank(groupId)) {
                // Absent or non-numeric fields read as 0, and a negative timerSetAt is clamped to
                // 0. Example: ttl 0 with timerSetAt -7 gives a null timer and 0.
                long ttl = object.optLong("messageTimerTtlMs", 0L);
                long setAt = object.optLong("timerSetAt", 0L);
                // A non-positive timer is reported as no timer.
                Long timer = ttl > 0L ? Long.valueOf(ttl) : null;
                return new TimerUpdate(groupId, timer, setAt < 0L ? 0L : setAt);
            }
        }
        return null;
    }

    public static AdminRoleChange parseAdminRoleChange(String text) {
        String kind = kindOf(text);
        // Both kinds map to the same AdminRoleChange, so the caller cannot tell them apart from
        // the result.
        if (kind != null && (kind.equals("you_are_now_admin") || kind.equals("transfer_admin_role"))) {
            JSONObject object;
            try {
                object = new JSONObject(StringUtils.trim(text).toString());
            } catch (Exception e) {
                return null;
            }
            String groupId = StringUtils.optTrimmed("groupId", object, "");
            // The new admin token is taken from newAdminSessionToken, then newAdminId, then
            // userId, using the first non-blank one.
            String token = object.optString("newAdminSessionToken", "");
            if (StringUtils.isBlank(token)) {
                token = object.optString("newAdminId", "");
            }
            if (StringUtils.isBlank(token)) {
                token = object.optString("userId", "");
            }
            String newAdminToken = StringUtils.trimmed(token, token).toLowerCase(Locale.ROOT);
            if (!StringUtils.isBlank(groupId) && !StringUtils.isBlank(newAdminToken)) {
                return new AdminRoleChange(groupId, newAdminToken);
            }
        }
        return null;
    }

    /** Returns the trimmed, lower-cased `kind` of a JSON message, or null. */
    public static String kindOf(String text) {
        String trimmed = StringUtils.trimmed(text, text);
        // Arrays and plain text fail the { check and give null. Because the kind is lower-cased
        // below, kind matching is case-insensitive for every caller of this method.
        if (TextUtils2.startsWith(trimmed, "{", false)) {
            try {
                String kind = StringUtils.trim(new JSONObject(trimmed).optString("kind", "")).toString()
                        .toLowerCase(Locale.ROOT);
                if (!StringUtils.isBlank(kind)) {
                    return kind;
                }
            } catch (Exception e) {
                // Not JSON: no kind.
            }
        }
        return null;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
