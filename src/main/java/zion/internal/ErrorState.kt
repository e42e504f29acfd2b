package zion.internal

/** The downloaded update is with the installer; the screen shows no button and only "Installing…". */
data class ErrorState(val version: String, val changelog: String) : UiState
