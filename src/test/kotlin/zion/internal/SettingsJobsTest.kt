package zion.internal

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.bravirel.app.MainActivity
import com.bravirel.app.R
import com.bravirel.app.testing.ComposeTree
import com.bravirel.app.testing.TestServer
import com.bravirel.core.crypto.TotpManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** The settings' own jobs behind the licence gate, as ZionApp hosts the settings screen. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        StandInAccount.reset(app, "zion_settings_enc", "zion_identity_enc")
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        ComposeTree.settle()
        AppLockPrefs.prefs(app).edit().clear().commit()
        identityPrefs().edit().clear().commit()
        AppLockState.unlock()
    }

    private fun nodes(): List<SemanticsNode> = ComposeTree.nodes(activity.window.decorView)

    private fun settings(): ChatViewModel {
        val viewModel = ChatViewModel(app)
        viewModel.screenState.value = LaunchState.SETTINGS
        activity.setContent { ZionApp(viewModel, activity) }
        ComposeTree.settle()
        return viewModel
    }

    /** Flips the switch on the row titled [title]: the first switch after the title in the tree. */
    private fun toggle(title: Int) {
        val all = nodes()
        val at = all.indexOfFirst { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == app.getString(title) } }
        all.drop(at).first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        ComposeTree.settle()
    }

    private fun type(vararg values: String) {
        val fields = nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        values.forEachIndexed { i, v -> fields[i].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(v)) }
        ComposeTree.settle()
    }

    private fun click(text: Int) {
        ComposeTree.click(nodes(), app.getString(text))
        ComposeTree.settle()
    }

    private fun shown(text: String) = text in ComposeTree.texts(nodes())

    private fun storePin(pin: String) {
        AppLockPrefs.prefs(app).edit().putString("app_lock_pin_salt", "01020304").putString("app_lock_pin_hash", AppLockPrefs.hash(pin, byteArrayOf(1, 2, 3, 4))).commit()
    }

    @Test
    fun lockSwitchAsksForAPinThatIsSavedAndLocksTheApp() {
        val viewModel = settings()
        toggle(R.string.settings_row_app_lock)
        assertTrue(viewModel.lockSetupVisible.value)
        assertFalse(AppLockPrefs.isEnabled(app))

        type("2468", "1357")
        click(R.string.button_save_pin)
        assertTrue(shown(app.getString(R.string.error_pin_mismatch)))
        type("24", "24")
        click(R.string.button_save_pin)
        assertTrue(shown(app.getString(R.string.error_pin_length, 4, 8)))
        type("2468", "2468")
        click(R.string.button_save_pin)

        assertTrue(AppLockPrefs.verifyPin(app, "2468") && AppLockPrefs.isEnabled(app))
        assertTrue(AppLockState.locked && viewModel.appLocked.value)
        assertTrue(shown(app.getString(R.string.app_lock_title)))
    }

    @Test
    fun changePinReplacesTheStoredOne() {
        storePin("2468")
        AppLockPrefs.setLockEnabled(app, true)
        settings()
        click(R.string.button_change_pin)
        type("975310", "975310")
        click(R.string.button_save_pin)
        assertTrue(AppLockPrefs.verifyPin(app, "975310"))
        assertFalse(AppLockPrefs.verifyPin(app, "2468"))
    }

    @Test
    fun lockTurnsOffWithBiometricsAndIdleLockLocksAfterFiveQuietMinutes() {
        storePin("2468")
        val viewModel = settings()
        toggle(R.string.settings_row_app_lock)
        assertTrue(AppLockPrefs.isEnabled(app) && viewModel.isAppLockEnabled())
        AppLockPrefs.setBiometricEnabled(app, true)
        toggle(R.string.settings_row_app_lock)
        assertFalse(AppLockPrefs.isEnabled(app) || AppLockPrefs.isBiometricEnabled(app) || viewModel.isAppLockEnabled())

        toggle(R.string.settings_row_app_lock)
        toggle(R.string.settings_row_idle_lock)
        assertTrue(ChatViewModel(app).appLockIdleEnabled.value)
        assertFalse(viewModel.appLocked.value)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
        ComposeTree.settle()
        assertTrue(AppLockState.locked && viewModel.appLocked.value)
        assertTrue(shown(app.getString(R.string.app_lock_title)))
    }

    @Test
    fun twoFactorIsSetUpWithTheAuthenticatorsCodeAndTurnedOff() {
        val viewModel = settings()
        toggle(R.string.settings_row_two_factor)
        val secret = viewModel.peerLabel!!
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals("com.zionyx.authenticator", opened.`package`)
        assertTrue(opened.dataString!!.startsWith("zionauth://totp/setup") && secret in opened.dataString!!)

        type("12345678")
        click(R.string.button_enable_2fa)
        assertTrue(shown(app.getString(R.string.error_totp_invalid)))
        type(TotpManager.generateSignedCode(secret))
        click(R.string.button_enable_2fa)
        assertEquals(secret, identityPrefs().getString("zion_totp_secret", null))
        assertTrue(viewModel.isPinned.value && shown(app.getString(R.string.status_2fa_enabled)))

        toggle(R.string.settings_row_two_factor)
        assertFalse(identityPrefs().contains("zion_totp_secret") || viewModel.isPinned.value)
        assertTrue(shown(app.getString(R.string.status_2fa_disabled)))
    }

    @Test
    fun licenceCodeFromTheSettingsIsRefusedByTheLicenceServer() {
        settings()
        type("abcd-1234")
        click(R.string.license_activate_button)
        repeat(100) { if (!shown(app.getString(R.string.license_activation_error))) { Thread.sleep(50); ComposeTree.settle() } }
        assertTrue(shown(app.getString(R.string.license_activation_error)))
        assertTrue(TestServer.licences.server.takeRequest(5, TimeUnit.SECONDS)!!.path!!.endsWith("/license/activate"))
        assertFalse(LicenseStore.hasLicense(app))
    }

    private fun identityPrefs() = EncryptedPrefsStore.getPrefs(app, "zion_identity_enc")

    @Test
    fun wipeLocalDataEmptiesTheStoresAndLandsOnTheFirstLaunchScreen() {
        StandInAccount.signIn(app)
        storePin("2468")
        val viewModel = settings()
        val account = viewModel.activeChatId
        ChatHistory.add(app, account, "bob", ZionMessage(id = 1, peer = "bob", text = "hi", isOutgoing = false, at = 10))
        com.bravirel.app.crypto.ZionCrypto.saveContactKey(app, "bob", "key")
        click(R.string.button_wipe_local_data)
        assertEquals(LaunchState.FIRST_LAUNCH, viewModel.screen)
        assertTrue(ChatHistory.listSummaries(app, account).isEmpty() && identityPrefs().all.isEmpty())
        assertFalse(AppLockPrefs.hasCredentials(app) || com.bravirel.app.crypto.ZionCrypto.contactKey(app, "bob") != null)
        assertEquals(app.getString(R.string.status_local_data_wiped), viewModel.statusMessage.value)
        assertTrue(shown(app.getString(R.string.privacy_read_agreed)))
    }

    @Test
    fun biometricUnlockTurnsOnWithTheLockAndIsRefusedWithoutASensor() {
        val viewModel = settings()
        toggle(R.string.settings_row_biometric)
        click(R.string.biometric_privacy_accept)
        assertTrue(AppLockPrefs.isBiometricEnabled(app) && AppLockPrefs.isEnabled(app) && viewModel.biometricEnabled.value)
        toggle(R.string.settings_row_biometric)
        assertFalse(AppLockPrefs.isBiometricEnabled(app))

        org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowBiometricManager>(app.getSystemService(android.hardware.biometrics.BiometricManager::class.java)).setCanAuthenticate(false)
        toggle(R.string.settings_row_biometric)
        click(R.string.biometric_privacy_accept)
        assertTrue(shown(app.getString(R.string.error_biometric_unavailable)))
        assertFalse(AppLockPrefs.isBiometricEnabled(app))
    }

    @Test
    fun licenceCopyAndUnbindFindNoLicenceBound() {
        settings()
        click(R.string.settings_license_copy)
        click(R.string.settings_license_unbind_button)
        val clipboard = app.getSystemService(android.content.ClipboardManager::class.java)!!
        assertFalse(clipboard.hasPrimaryClip())
        assertEquals(null, TestServer.licences.server.takeRequest(1, TimeUnit.SECONDS))
        assertFalse(LicenseStore.hasLicense(app))
    }

    @Test
    fun playRenewalRunsOnceAndFindsNoBillingOffer() {
        val viewModel = settings()
        ClientHolder.context = null
        click(R.string.store_renew_subscription_button)
        repeat(20) { Thread.sleep(25); ComposeTree.settle() }
        assertFalse(viewModel.pendingAction.value)
        assertEquals(app, ClientHolder.context)
        assertTrue(ClientHolder.firstProduct == null && !StoreEntitlement.prefs(app).getBoolean("play_subscription_active", false))
    }

    @Test
    fun linkDeviceRowOpensTheScanScreen() {
        val viewModel = settings()
        ComposeTree.click(nodes(), app.getString(R.string.device_link_open_scanner))
        ComposeTree.settle()
        assertEquals(LaunchState.LINK_DEVICE, viewModel.screen)
        assertTrue(ComposeTree.texts(nodes()).toString(), app.getString(R.string.device_link_title) in ComposeTree.texts(nodes()))
    }
}
