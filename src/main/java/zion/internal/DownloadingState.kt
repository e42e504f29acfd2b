package zion.internal

/** The update's APK is downloading; [progress] is a percentage from 0 to 100. */
data class DownloadingState(val version: String, val changelog: String, val progress: Int) : UiState
