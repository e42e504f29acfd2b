package zion.internal

/** Where the app was installed from: the Play Store or a sideloaded APK. */
enum class InstallChannel {
    PLAY_STORE,
    APK_SIDELoad,
}

/** Installer packages that mean a Play Store install. */
object InstallSources {
    @JvmField
    val PLAY_INSTALLERS: Set<String> = setOf("com.android.vending", "com.google.android.feedback")
}
