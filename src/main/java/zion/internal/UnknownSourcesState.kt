package zion.internal

/** The update cannot go on (install permission missing, download failed); [message] says why, the button retries. */
data class UnknownSourcesState(val message: String) : UiState
