package zion.internal

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.StateFlow

/** A read-only view of a state flow (what `asStateFlow()` gives), for observers that must not write it. */
@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class PairingStore<T>(@JvmField val flow: StateFlow<T>) : StateFlow<T> by flow
