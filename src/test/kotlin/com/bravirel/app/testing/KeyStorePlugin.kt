package com.bravirel.app.testing

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Test helper: Robolectric calls it before it creates the app's Application (ZionApplication), so the
 * in-memory keystore is there when the app's start opens its encrypted stores. Registered in
 * src/test/resources/META-INF/services.
 */
class KeyStorePlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() = FakeAndroidKeyStore.install()
}
