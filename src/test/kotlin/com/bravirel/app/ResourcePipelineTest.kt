package com.bravirel.app

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** aapt's R, the packaged resources and the manifest reach the app under Robolectric. */
@RunWith(RobolectricTestRunner::class)
class ResourcePipelineTest {

    @Test
    fun applicationStartsWithTheAppsResources() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("com.bravirel.app", app.packageName)
        assertEquals("Zion", app.getString(R.string.app_name))
        assertEquals("Cancel", app.getString(R.string.button_cancel))
        // a library package's R (from --extra-packages) points at the same packaged resources
        assertEquals("view_tree_lifecycle_owner",
            app.resources.getResourceEntryName(androidx.lifecycle.runtime.R.id.view_tree_lifecycle_owner))
    }
}
