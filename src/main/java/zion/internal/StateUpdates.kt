package zion.internal

import androidx.compose.runtime.MutableState

/** Writes of Compose state holders made from the merged task bodies (BackgroundTask kind 0). */
object StateUpdates {
    fun setFlag(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }
}
