package zion.internal

import android.content.SharedPreferences

/** The presence published on resume: "chat" in a conversation, "online" elsewhere. */
fun ChatViewModel.presenceLabel(): String = if (screen == LaunchState.CHAT) "CHAT" else "ONLINE"

/** Writes the flag and waits until it is on disk. */
fun SharedPreferences.putBooleanNow(key: String, value: Boolean) {
    edit().putBoolean(key, value).commit()
}
