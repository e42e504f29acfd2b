package zion.internal

import android.content.Context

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

    @JvmStatic
    fun pendingIds(context: Context): Set<String> = prefs(context).getStringSet(KEY, null).orEmpty()

    @JvmStatic
    fun findPendingInvite(context: Context, groupId: String): PendingInvite? =
        groupId.trim().lowercase().takeIf { it in pendingIds(context) }?.let { PendingInvite(it) }
}
