package zion.internal

/** State the force-update screen draws: an offer, a running download, the install, or a retry prompt. */
interface UiState
