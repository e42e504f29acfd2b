package zion.internal

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bravirel.app.MainActivity
import com.bravirel.app.R
import com.bravirel.app.license.ZionLicenseManager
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.concurrent.TimeUnit

/** The manifest's update-restart and licence-release receivers, as the system broadcasts reach them; the Play install's gates. */
@RunWith(RobolectricTestRunner::class)
class LicenceJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestServer.reset()

    private var launched: ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        launched?.pause()?.stop()?.destroy()
        settle()
        app.getSharedPreferences("zion_update_prefs", 0).edit().clear().commit()
        // The install channel is kept in this store: the next test starts as a sideload again.
        EncryptedPrefsStore.getPrefs(app, "zion_entitlement_enc").edit().clear().commit()
        EncryptedPrefsStore.getPrefs(app, "zion_license_enc").edit().clear().commit()
    }

    private fun settle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    private fun nodes(v: View): List<SemanticsNode> = when (v) {
        is ViewRootForTest -> ArrayList<SemanticsNode>().also { out ->
            fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
            walk(v.semanticsOwner.rootSemanticsNode)
        }
        is ViewGroup -> (0 until v.childCount).flatMap { nodes(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(activity: MainActivity) =
        nodes(activity.window.decorView).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun clickables(activity: MainActivity) =
        nodes(activity.window.decorView).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }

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

    /**
     * The app's own PACKAGE_REMOVED, to the manifest's release receiver. Robolectric registers a manifest
     * receiver with its actions only, so the receiver is named: its `package:` data would match no filter.
     */
    private fun removeOwnPackage(): ZionLicenseReleaseReceiver {
        val removed = Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + app.packageName))
        val receiver = shadowOf(app).getReceiversForIntent(removed).single { it is ZionLicenseReleaseReceiver }
        app.sendBroadcast(removed.setClass(app, ZionLicenseReleaseReceiver::class.java))
        shadowOf(Looper.getMainLooper()).idle()
        return receiver as ZionLicenseReleaseReceiver
    }

    @Test
    fun ownRemovalReleasesNothingWithoutLicence() {
        assertFalse(LicenseStore.hasLicense(app))
        removeOwnPackage()
        assertNull(TestServer.licences.server.takeRequest(500, TimeUnit.MILLISECONDS))
    }

    @Test
    fun ownRemovalAsksTheLicenceServerToReleaseTheStoredLicenceOffTheMainThread() {
        LicenseStore.saveLicense(app, "ABCD-1234", true, true, false)
        val receiver = removeOwnPackage()
        // The main thread may make no network call: the receiver holds the broadcast open and releases from a thread of its own.
        assertTrue(shadowOf(receiver).wentAsync())
        val release = TestServer.licences.server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/api/v1/license/deactivate", release.path)
        assertEquals("ABCD-1234", org.json.JSONObject(release.body.readUtf8()).getString("licenseCode"))
        // The stand-in refuses it (invalid_code, not a path to skip): no other path is tried, and the licence stays stored.
        assertNull(TestServer.licences.server.takeRequest(500, TimeUnit.MILLISECONDS))
        assertTrue(LicenseStore.hasLicense(app))
    }

    @Test
    fun playInstallPastItsTrialConsentsThenStaysBlockedWhilePlayFindsNoSubscription() {
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        val entitlement = EncryptedPrefsStore.getPrefs(app, "zion_entitlement_enc")
        entitlement.edit().clear().putLong("play_trial_started_at", System.currentTimeMillis() - 366L * 86_400_000L).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { launched = it }.get()
        settle()
        assertTrue(texts(activity).toString(), app.getString(R.string.legal_reconsent_title) in texts(activity))

        clickables(activity).filter { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
            .forEach { it.config[SemanticsActions.OnClick].action!!.invoke() }
        settle()
        clickables(activity).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty()
            .any { it.text == app.getString(R.string.legal_reconsent_continue) } }.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
        assertFalse(ZionLicenseManager.needsLegalReconsent(app))
        assertTrue(texts(activity).toString(), app.getString(R.string.entitlement_block_title_play) in texts(activity))

        // The block screen's Play button asks Play Billing again: no subscription is found, the block stays.
        clickables(activity).single().config[SemanticsActions.OnClick].action!!.invoke()
        repeat(20) { Thread.sleep(25); settle() }
        assertTrue(app.getString(R.string.entitlement_block_title_play) in texts(activity))
        assertEquals(EntitlementState.NEEDS_PLAY_SUBSCRIPTION, StoreEntitlement.status(app))
        assertNull(TestServer.licences.server.takeRequest(100, TimeUnit.MILLISECONDS))
    }
}
