package zion.internal

/** No update to show: the forced-update overlay is hidden. */
object IdleState : UiState
