package zion.internal

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * kotlinx's StateFlowImpl.updateState: with a null [expectedState] the value is set unconditionally,
 * otherwise only while the flow still holds [expectedState]. Returns whether the value was set.
 */
@Suppress("UNCHECKED_CAST")
fun <T> MutableStateFlow<T>.updateState(expectedState: Any?, newState: T): Boolean {
    if (expectedState == null) {
        value = newState
        return true
    }
    return compareAndSet(expectedState as T, newState)
}
