package com.bravirel.app;

/** What the Android build would generate: the version from AndroidManifest.xml. */
public final class BuildConfig {
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
