/*
 * Keeps a saved set of lowercased session-token hashes for contacts marked unavailable. mark adds
 * a hash and writes only when it is new, while isUnavailable and list read the set back. Every
 * call reloads the JSON array from encrypted preferences, so no state is held between calls.
 */
package com.bravirel.app.pairing

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import zion.internal.EncryptedPrefsStore
import zion.internal.PrefUtil

/**
 * Set of hashed session tokens of contacts marked unavailable, kept as a JSON array
 * in encrypted preferences.
 */
internal object ZionContactUnavailableStore {
    private const val PREFS_KEY = "zion_contact_unavailable_v1"

    fun isUnavailable(context: Context, sessionToken: String): Boolean {
        // The token is passed to hashedId as both arguments and lowercased so lookups match the
        // lowercased entries loadSet returns; a blank hash is treated as never marked.
        val hash = PrefUtil.hashedId(context, sessionToken, sessionToken).lowercase()
        if (hash.isBlank()) return false
        return loadSet(context).contains(hash)
    }

    fun mark(context: Context, sessionToken: String) {
        val hash = PrefUtil.hashedId(context, sessionToken, sessionToken).lowercase()
        if (hash.isBlank()) return
        val next = loadSet(context)
        // add returns false for a duplicate, so marking an already marked token writes nothing.
        if (next.add(hash)) saveSet(context, next)
    }

    fun list(context: Context): Set<String> {
        return loadSet(context)
    }

    private fun loadSet(context: Context): MutableSet<String> {
        val raw = prefs(context).getString(PREFS_KEY, null)?.trim().orEmpty()
        if (raw.isBlank()) return linkedSetOf()
        // Malformed JSON gives an empty set instead of throwing; blank entries are dropped and the
        // rest are trimmed and lowercased.
        return runCatching {
            val arr = JSONArray(raw)
            LinkedHashSet<String>().apply {
                for (i in 0 until arr.length()) {
                    val value = arr.optString(i, "").trim().lowercase().takeIf { it.isNotBlank() }
                    if (value != null) add(value)
                }
            }
        }.getOrDefault(linkedSetOf())
    }

    private fun saveSet(context: Context, values: Set<String>) {
        val arr = JSONArray()
        values.forEach { arr.put(it) }
        prefs(context).edit().putString(PREFS_KEY, arr.toString()).apply()
    }

    private fun prefs(context: Context): SharedPreferences =
        PrefUtil.openPrefs(context, EncryptedPrefsStore.INSTANCE, "zion_contacts_enc")
}
