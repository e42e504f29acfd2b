package zion.internal

import android.content.Context

/** Keeps the value chosen in the settings selector ("selected_value" of the settings store). */
object SelectionStore {
    @JvmStatic
    fun store(context: Context, value: String) {
        ContactStore.of(context).prefs.edit().putString("selected_value", value).apply()
    }
}
