package zion.internal

import android.content.Context
import org.json.JSONObject

/** The group invites that came in and still wait for an answer (ids kept in the encrypted chat store). */
object ThemeNameResolver {
    private const val KEY = "pending_group_invites"

    private fun prefs(context: Context) = EncryptedPrefsStore.getPrefs(context.applicationContext, "zion_chats_enc")

    @JvmStatic
    fun savePendingInvite(context: Context, groupId: String) {
        val id = groupId.trim().lowercase()
        if (id.isEmpty()) return
        prefs(context).edit().putStringSet(KEY, pendingIds(context) + id).apply()
    }

    /** Keeps a group_invite frame (GroupMessageCodec.buildGroupInvite) that contact [contactId] sent; the invite as kept. */
    @JvmStatic
    fun savePendingInvite(context: Context, frame: String, contactId: String): PendingInvite? {
        val json = JSONObject(frame)
        val id = json.optString("groupId").trim().lowercase()
        if (id.isEmpty()) return null
        prefs(context).edit().putString("$KEY:$id", json.put("contactId", contactId).toString()).commit()
        savePendingInvite(context, id)
        return findPendingInvite(context, id)
    }

    @JvmStatic
    fun pendingIds(context: Context): Set<String> = prefs(context).getStringSet(KEY, null).orEmpty()

    /** The pending invite of [groupId] as it came in; null when none waits or only its id came (nothing to join with). */
    @JvmStatic
    fun findPendingInvite(context: Context, groupId: String): PendingInvite? {
        val id = groupId.trim().lowercase().takeIf { it in pendingIds(context) } ?: return null
        val json = prefs(context).getString("$KEY:$id", null)?.let { JSONObject(it) } ?: return null
        val members = json.optJSONArray("members")
        val invite = Invite(json.getString("groupId"), json.optString("groupName"), json.getString("groupKeyB64"),
            ArrayList((0 until (members?.length() ?: 0)).map { members!!.getString(it) }),
            json.optString("ownerSessionToken").ifBlank { json.optString("owner") }, json.optLong("timestamp"),
            json.optLong("messageTimerTtlMs").takeIf { it > 0L })
        return PendingInvite(id, invite, json.optString("contactId"))
    }

    /** Drops the pending invite of [groupId] (joined or declined). */
    @JvmStatic
    fun clearPendingInvite(context: Context, groupId: String) {
        val id = groupId.trim().lowercase()
        prefs(context).edit().putStringSet(KEY, pendingIds(context) - id).remove("$KEY:$id").commit()
    }
}
