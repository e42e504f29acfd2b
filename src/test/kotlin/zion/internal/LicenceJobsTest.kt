package zion.internal

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.bravirel.app.MainActivity
import com.bravirel.app.license.ZionLicenseReleaseReceiver
import com.bravirel.app.testing.TestServer
import com.bravirel.app.update.ZionUpdateRestartReceiver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** The manifest's update-restart and licence-release receivers, as the system broadcasts reach them. */
@RunWith(RobolectricTestRunner::class)
class LicenceJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestServer.reset()

    @After
    fun tearDown() {
        app.getSharedPreferences("zion_update_prefs", 0).edit().clear().commit()
    }

    @Test
    fun packageReplacedSavesTheInstalledVersionAndRestartsTheApp() {
        app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        shadowOf(Looper.getMainLooper()).idle()
        val installed = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        assertEquals(installed, app.getSharedPreferences("zion_update_prefs", 0).getString("last_installed_version", null))
        val launch = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, launch.component?.className)
        assertTrue(launch.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0 && launch.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }

    @Test
    fun ownRemovalReleasesNothingWithoutLicence() {
        val removed = Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + app.packageName))
        assertTrue(shadowOf(app).getReceiversForIntent(removed).any { it is ZionLicenseReleaseReceiver })
        assertFalse(LicenseStore.hasLicense(app))
        app.sendBroadcast(removed)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(TestServer.licences.server.takeRequest(500, TimeUnit.MILLISECONDS))
    }
}
