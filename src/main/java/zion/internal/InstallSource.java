package zion.internal;

/**
 * Represents the source from which the application was installed.
 */
public enum InstallSource {
    /** Installed from Google Play Store */
    PLAY_STORE,
    /** Sideloaded via APK file */
    APK_SIDELoad
}
