package zion.internal

/** An available update as the version check found it; [version] and [changelog] are what the screen shows. */
data class UpdateInfo(
    val versionCode: Int,
    val versionName: String,
    val notes: String,
    val url: String,
    val digestSha256: String?,
) : UiState {
    val version: String get() = versionName
    val changelog: String get() = notes
}
