package org.symevik.android.connector.internal

import android.content.Context
import android.content.SharedPreferences

/** Connector store kept in the app's private preferences; [keys] holds the WebPush key records per instance. */
class DBStore private constructor(context: Context) {

    val keys: KeyStore = KeyStore(
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    )

    /** Key record fields of one instance, each stored as a string under "instance/field". */
    class KeyStore(private val prefs: SharedPreferences) {
        fun get(instance: String, field: String): String? = prefs.getString(key(instance, field), null)

        /** Replaces the whole record of [instance] with [fields]. */
        fun set(instance: String, fields: Map<String, String>) {
            val edit = prefs.edit()
            prefs.all.keys.filter { it.startsWith("$instance/") }.forEach { edit.remove(it) }
            fields.forEach { (field, value) -> edit.putString(key(instance, field), value) }
            edit.commit()
        }

        fun remove(instance: String) {
            val edit = prefs.edit()
            prefs.all.keys.filter { it.startsWith("$instance/") }.forEach { edit.remove(it) }
            edit.commit()
        }

        private fun key(instance: String, field: String) = "$instance/$field"
    }

    companion object {
        private const val PREFS = "zion_up_connector_keys"

        @Volatile
        private var store: DBStore? = null

        fun get(context: Context): DBStore =
            store ?: synchronized(this) { store ?: DBStore(context).also { store = it } }
    }
}
