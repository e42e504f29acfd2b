package zion.internal

import androidx.compose.runtime.MutableState

/** Ends a voice send for the chat input: clears the "sending" flag [state] that was set when it began (kind 8). */
class StateSetterAction(private val state: MutableState<Boolean>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        state.value = false
    }
}
