package zion.internal

import android.content.Intent
import android.content.pm.PackageInstaller
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import com.bravirel.app.BuildConfig
import com.bravirel.app.MainActivity
import com.bravirel.app.R
import com.bravirel.app.license.ZionLicenseLifecycle
import com.bravirel.app.testing.ComposeTree
import com.bravirel.app.testing.TestServer
import com.bravirel.app.update.ZionUpdateInstallReceiver
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** App update (sideload): check, mandatory overlay, download refused without a licence; install results; licence keep-alive. */
@RunWith(RobolectricTestRunner::class)
class UpdateJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestServer.reset()
        // The overlay's rain asks for every frame: frames come only as the test moves the clock.
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun tearDown() {
        TestServer.updates.deleteRecursively()
        // The screen goes first (and its rain with it), then the frames still due run, so none is left waiting.
        launched?.pause()?.stop()?.destroy()
        ShadowChoreographer.setPaused(false)
        settle()
    }

    private var launched: ActivityController<MainActivity>? = null

    /** The stand-in's release feed offers [versionCode], mandatory, with an APK-shaped ZIP beside it. */
    private fun publish(versionCode: Int) {
        TestServer.updates.mkdirs()
        File(TestServer.updates, "latest.json").writeText(JSONObject().put("versionCode", versionCode).put("versionName", "9.9")
            .put("url", "/zion-app/download/zion").put("notes", "fixes").put("mandatory", true).toString())
        ZipOutputStream(File(TestServer.updates, "zion.apk").outputStream()).use { it.putNextEntry(ZipEntry("AndroidManifest.xml")); it.write(ByteArray(120_000)) }
    }

    private fun settle() = ComposeTree.settle()

    private fun texts(activity: MainActivity) = ComposeTree.texts(activity.window.decorView)

    private fun awaitText(activity: MainActivity, text: String): Boolean {
        repeat(100) { if (text in texts(activity)) return true; Thread.sleep(50); settle() }
        return false
    }

    @Test
    fun mandatoryUpdateIsShownAndItsDownloadRefusedWithoutLicence() {
        publish(BuildConfig.VERSION_CODE + 1)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { launched = it }.get()
        // Without the install permission the overlay asks for it and the system setting opens.
        assertTrue(texts(activity).toString(), awaitText(activity, app.getString(R.string.update_error_unknown_sources)))
        assertTrue(app.getString(R.string.force_update_title) in texts(activity))
        assertEquals("9.9", ViewModelProvider(activity)[UpdateViewModel::class.java].pendingUpdate?.versionName)
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", shadowOf(app).nextStartedActivity?.action)

        ComposeTree.click(ComposeTree.nodes(activity.window.decorView), app.getString(R.string.button_retry))
        assertTrue(texts(activity).toString(), awaitText(activity, app.getString(R.string.update_error_license_required)))
        val download = generateSequence { TestServer.takeRequest() }.first { it.path!!.startsWith("/zion-app/download/zion") }
        assertEquals("application/vnd.android.package-archive", download.getHeader("Accept"))
        assertNull(download.getHeader("X-Zion-License"))
        assertFalse(File(app.externalCacheDir ?: app.cacheDir, "zion-update.apk").exists())
    }

    @Test
    fun updateCheckFromTheLanguageScreenFindsTheRelease() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { launched = it }.get()
        // The resume's own check has found no release before one is published.
        while (generateSequence { TestServer.takeRequest() }.none { it.path == "/onyx-app/zion/latest.json" }) Thread.sleep(20)
        settle()
        publish(BuildConfig.VERSION_CODE + 1)
        val viewModel = ChatViewModel(app)
        viewModel.screenState.value = LaunchState.SETTINGS
        activity.setContent { ZionApp(viewModel, activity) }
        settle()
        ComposeTree.click(ComposeTree.nodes(activity.window.decorView), app.getString(R.string.settings_row_language))
        settle()
        ComposeTree.click(ComposeTree.nodes(activity.window.decorView), app.getString(R.string.settings_row_check_updates))
        val updates = ViewModelProvider(activity)[UpdateViewModel::class.java]
        repeat(100) { if (updates.pendingUpdate == null) { Thread.sleep(50); settle() } }
        // The release is offered as the app sees it; its download still needs a confirmed licence.
        assertEquals("9.9", updates.pendingUpdate?.versionName)
        assertTrue(updates.updateAvailable || updates.state.value !is IdleState)
    }

    @Test
    fun releaseNotNewerLeavesTheAppIdle() {
        publish(BuildConfig.VERSION_CODE)
        val viewModel = UpdateViewModel(app)
        viewModel.state.value = UpdateInfo(BuildConfig.VERSION_CODE, "9.9", "", "", null)
        val check = viewModel.checkForUpdate()
        repeat(100) { if (!check.isCompleted) { Thread.sleep(20); settle() } }
        assertEquals(IdleState, viewModel.state.value)
        assertFalse(viewModel.updateAvailable)
    }

    @Test
    fun failedInstallIsShownWithTheInstallerMessage() {
        val viewModel = UpdateViewModel(app)
        app.sendBroadcast(Intent(ZionUpdateInstallReceiver.ACTION).setPackage(app.packageName)
            .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
            .putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, "INSTALL_FAILED_UPDATE_INCOMPATIBLE"))
        settle()
        assertEquals(UnknownSourcesState("INSTALL_FAILED_UPDATE_INCOMPATIBLE"), viewModel.state.value)
        assertTrue(viewModel.hadError)
    }

    @Test
    fun withoutLicenceKeepAliveAndReleaseSendNothing() {
        assertFalse(LicenseStore.hasLicense(app))
        ZionLicenseLifecycle.pingIfLicensed(app)
        ZionLicenseLifecycle.releaseIfLicensed(app)
        assertNull(TestServer.licences.server.takeRequest(500, TimeUnit.MILLISECONDS))
    }
}
