package zion.internal

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import com.bravirel.app.pairing.ZionContact
import com.bravirel.app.pairing.ZionPairingManager
import com.bravirel.app.MainActivity
import com.bravirel.app.R
import com.bravirel.app.testing.ComposeTree
import com.bravirel.app.testing.PlayServicesOnDevice
import com.bravirel.app.testing.TestServer
import com.bravirel.core.ZionServer
import com.bravirel.core.crypto.TotpManager
import org.json.JSONObject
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
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The settings' own jobs behind the licence gate, as ZionApp hosts the settings screen; also its notifications and push,
 * wake-ups, backup, device-link scan, donate, safety and session preferences.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        StandInAccount.reset(app, "zion_settings_enc", "zion_identity_enc", "zion_wake_priv")
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        PlayServicesOnDevice.present = false
        controller.pause().stop().destroy()
        ComposeTree.settle()
        AppLockPrefs.prefs(app).edit().clear().commit()
        identityPrefs().edit().clear().commit()
        AppLockState.unlock()
        IdentityStore.instance = null
    }

    private fun nodes(): List<SemanticsNode> = ComposeTree.nodes(activity.window.decorView)

    private fun settings(): ChatViewModel {
        val viewModel = ChatViewModel(app)
        viewModel.screenState.value = LaunchState.SETTINGS
        activity.setContent { ZionApp(viewModel, activity) }
        ComposeTree.settle()
        return viewModel
    }

    /** The switch on the row titled [title]: the first switch after the title in the tree. */
    private fun switchOf(title: Int): SemanticsNode {
        val all = nodes()
        val at = all.indexOfFirst { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == app.getString(title) } }
        return all.drop(at).first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
    }

    private fun toggle(title: Int) {
        switchOf(title).config[SemanticsActions.OnClick].action!!.invoke()
        ComposeTree.settle()
    }

    private fun switchOn(title: Int) = switchOf(title).config[SemanticsProperties.ToggleableState] == ToggleableState.On

    /** Types [value] into the field labelled [label]. */
    private fun type(label: String, value: String) {
        fun texts(n: SemanticsNode): List<String> = ComposeTree.texts(listOf(n)) + n.children.flatMap(::texts)
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null && label in texts(it) }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        ComposeTree.settle()
    }

    /** Types each value into the field labelled with its string. */
    private fun type(vararg entries: Pair<Int, String>) = entries.forEach { (label, value) -> type(app.getString(label), value) }

    private fun click(text: Int) {
        ComposeTree.click(nodes(), app.getString(text))
        ComposeTree.settle()
    }

    private fun shown(text: String) = text in ComposeTree.texts(nodes())

    private fun shown(text: Int) = shown(app.getString(text))

    /** Clicks the row [row], which opens a system picker, and answers the picker with [data]. */
    private fun pick(row: Int, data: Intent) {
        click(row)
        shadowOf(activity).run { receiveResult(nextStartedActivityForResult.intent, Activity.RESULT_OK, data) }
        ComposeTree.settle()
    }

    private fun await(done: () -> Boolean) {
        repeat(200) { if (!done()) { Thread.sleep(25); ComposeTree.settle() } }
        assertTrue(done())
    }

    /** The body of the first request to the stand-in on [path] that [match] accepts, waiting up to 10 s. */
    private fun awaitRequest(path: String, match: (JSONObject) -> Boolean = { true }): JSONObject {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val r = TestServer.server.takeRequest(50, TimeUnit.MILLISECONDS) ?: continue
            if (r.path!!.startsWith(path)) JSONObject(r.body.readUtf8()).let { if (match(it)) return it }
        }
        throw AssertionError("no $path")
    }

    private fun storePin(pin: String) {
        AppLockPrefs.prefs(app).edit().putString("app_lock_pin_salt", "01020304").putString("app_lock_pin_hash", AppLockPrefs.hash(pin, byteArrayOf(1, 2, 3, 4))).commit()
    }

    @Test
    fun lockSwitchAsksForAPinThatIsSavedAndLocksTheApp() {
        val viewModel = settings()
        toggle(R.string.settings_row_app_lock)
        assertTrue(viewModel.lockSetupVisible.value)
        assertFalse(AppLockPrefs.isEnabled(app))

        type(R.string.field_app_lock_pin to "2468", R.string.field_app_lock_pin_confirm to "1357")
        click(R.string.button_save_pin)
        assertTrue(shown(app.getString(R.string.error_pin_mismatch)))
        type(R.string.field_app_lock_pin to "24", R.string.field_app_lock_pin_confirm to "24")
        click(R.string.button_save_pin)
        assertTrue(shown(app.getString(R.string.error_pin_length, 4, 8)))
        type(R.string.field_app_lock_pin to "2468", R.string.field_app_lock_pin_confirm to "2468")
        click(R.string.button_save_pin)

        assertTrue(AppLockPrefs.verifyPin(app, "2468") && AppLockPrefs.isEnabled(app))
        assertTrue(AppLockState.locked && viewModel.appLocked.value)
        assertTrue(shown(app.getString(R.string.app_lock_title)))

        // Unlocked in the same visit, the switch shows the lock on with "Change PIN", and its next tap turns it off.
        type(R.string.app_lock_pin_label to "2468")
        click(R.string.app_lock_unlock)
        assertTrue(switchOn(R.string.settings_row_app_lock) && shown(app.getString(R.string.button_change_pin)))
        toggle(R.string.settings_row_app_lock)
        assertFalse(AppLockPrefs.isEnabled(app) || switchOn(R.string.settings_row_app_lock))
    }

    @Test
    fun aFingerprintOnlyLockKeepsItsButtonWhenTheDeviceCheckFails() {
        AppLockPrefs.setLockEnabled(app, true)
        AppLockPrefs.setBiometricEnabled(app, true)
        AppLockState.locked = true
        settings().biometricAvailableState.value = false
        ComposeTree.settle()
        assertTrue(shown(R.string.app_lock_hint_biometric_only) && shown(R.string.app_lock_biometric))
    }

    @Test
    fun changePinReplacesTheStoredOne() {
        storePin("2468")
        AppLockPrefs.setLockEnabled(app, true)
        settings()
        click(R.string.button_change_pin)
        type(R.string.field_app_lock_pin to "975310", R.string.field_app_lock_pin_confirm to "975310")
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
        // While idle locking is off, five quiet minutes lock nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
        assertFalse(viewModel.appLocked.value)
        toggle(R.string.settings_row_idle_lock)
        assertTrue(ChatViewModel(app).appLockIdleEnabled.value)
        assertFalse(viewModel.appLocked.value)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
        ComposeTree.settle()
        assertTrue(AppLockState.locked && viewModel.appLocked.value)
        assertTrue(shown(app.getString(R.string.app_lock_title)))
    }

    @Test
    fun twoFactorSetupGoesOnWhereNoAppOpensItsLink() {
        shadowOf(app).checkActivities(true)
        val viewModel = settings()
        toggle(R.string.settings_row_two_factor)
        assertTrue(viewModel.peerLabel != null && shown(app.getString(R.string.button_enable_2fa)))
    }

    @Test
    fun twoFactorIsSetUpWithTheAuthenticatorsCodeAndTurnedOff() {
        val viewModel = settings()
        toggle(R.string.settings_row_two_factor)
        val secret = viewModel.peerLabel!!
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals("com.zionyx.authenticator", opened.`package`)
        assertTrue(opened.dataString!!.startsWith("zionauth://totp/setup") && secret in opened.dataString!!)

        type(R.string.field_totp to "12345678")
        click(R.string.button_enable_2fa)
        assertTrue(shown(app.getString(R.string.error_totp_invalid)))
        type(R.string.field_totp to TotpManager.generateSignedCode(secret))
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
        type(R.string.license_code_placeholder to "abcd-1234")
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

    @Test
    fun theAccountsIdShowsUnderTheHeader() {
        StandInAccount.signIn(app)
        settings()
        val texts = ComposeTree.texts(nodes())
        val at = texts.indexOf(app.getString(R.string.profile_your_id_label))
        assertTrue(texts.toString(), at in 0 until texts.indexOf(app.getString(R.string.settings_row_language)))
        assertEquals(IdentityStore.getInstance(app).accountId(), texts[at + 1])
    }

    @Test
    fun recoveryAnswerIsSavedAndChangedOnlyWithTheCurrentOne() {
        settings()
        type(R.string.field_recovery_question to "First pet?", R.string.reset_password_codephrase_hint to "Blue")
        click(R.string.button_save)
        val store = IdentityStore.getInstance(app)
        assertEquals("First pet?", store.getRecoveryQuestion())
        assertTrue(store.verifyRecoveryAnswer("blue") && shown(app.getString(R.string.status_recovery_phrase_saved)))

        type(R.string.field_recovery_question to "First car?", R.string.reset_password_codephrase_hint to "Red", R.string.recovery_current_answer_label to "green")
        click(R.string.button_save)
        assertTrue(shown(app.getString(R.string.error_recovery_answer_wrong)))
        type(R.string.field_recovery_question to "First car?", R.string.reset_password_codephrase_hint to "Red", R.string.recovery_current_answer_label to "blue")
        click(R.string.button_save)
        assertEquals("First car?", store.getRecoveryQuestion())
        assertTrue(store.verifyRecoveryAnswer("red") && shown(app.getString(R.string.status_recovery_phrase_updated)))
    }

    @Test
    fun privacySwitchesAreStoredAndTheSecureScreenHoldsAtOnceAndAfterARestart() {
        fun secure() = activity.window.attributes.flags and android.view.WindowManager.LayoutParams.FLAG_SECURE != 0
        settings()
        toggle(R.string.settings_row_secure_screen)
        assertTrue(secure())
        val rows = listOf(R.string.settings_row_matrix_rain, R.string.settings_row_wipe_on_logout, R.string.settings_row_external_links,
            R.string.settings_row_conserve_offline, R.string.settings_row_media_downloads)
        rows.forEach { toggle(it) }
        val store = ContactStore.of(app).prefs
        assertTrue(store.getBoolean("matrix_rain_enabled", false) && store.getBoolean("wipe_on_logout", false) && store.getBoolean("block_external_links", false))
        assertEquals(SignalStrengthProvider.OFFLINE_TTL_SECONDS, SignalStrengthProvider.currentLevel(app))
        assertFalse(ConnectivityChecker.isOnline(app))

        controller.pause().stop().destroy()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertFalse(secure())
        settings()
        assertTrue(secure() && switchOn(R.string.settings_row_secure_screen))
        assertEquals(listOf(true, true, false, true, false), rows.map { switchOn(it) })
    }

    @Test
    fun aPairedContactPickedInTheSettingsIsUnpaired() {
        StandInAccount.signIn(app)
        val peer = StandInPeer()
        val pairing = ZionPairingManager.get(app)
        pairing.saveContactsPublic(listOf(ZionContact("owl#3", peer.e2e.second, "owl#3", 1L, peer.token, peer.queue)))
        settings()
        ComposeTree.click(nodes(), "owl#3")
        ComposeTree.settle()
        click(R.string.button_unpair_contact)
        assertTrue(pairing.listContacts().isEmpty())
        assertFalse(shown("owl#3"))
    }

    @Test
    fun notificationsSwitchDecidesTheTestNotificationAndTheSoundIsSet() {
        // With Google's services on the device, and the battery prompt answered; the notification counts the unread.
        PlayServicesOnDevice.present = true
        shadowOf(app.getSystemService(android.os.PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        StandInAccount.signIn(app)
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")
        val viewModel = settings()
        ChatHistory.add(app, viewModel.activeChatId, "bob", ZionMessage(id = 1, peer = "bob", text = "hi", isOutgoing = false, at = 10))
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java))
        click(R.string.notifications_state_off)
        click(R.string.button_test_notification)
        assertFalse(EncryptedPrefsStore.getPrefs(app, "zion_identity_enc").getBoolean("zion_push_enabled", true))
        assertTrue(posted.allNotifications.isEmpty())
        click(R.string.notifications_state_on)
        click(R.string.button_test_notification)
        assertTrue(posted.allNotifications.isNotEmpty())

        click(R.string.button_open_notification_settings)
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.any { it.action == Settings.ACTION_APP_NOTIFICATION_SETTINGS })
        assertTrue(shown(R.string.fcm_toggle_title) && "Protezione FCM (Keep-Alive)" in ComposeTree.texts(nodes()))
        val all = nodes()
        all.drop(all.indexOfFirst { app.getString(R.string.settings_row_arrival_sound) in ComposeTree.texts(listOf(it)) })
            .first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        ComposeTree.settle()
        assertFalse(viewModel.arrivalSoundEnabled.value || ContactStore.of(app).prefs.getBoolean("chat_arrival_sound_enabled", true))
    }

    @Test
    fun testNotificationIsPostedWithNothingUnread() {
        StandInAccount.signIn(app)
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")
        settings()
        click(R.string.button_test_notification)
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertTrue(posted.any { it.extras.getCharSequence("android.text") == app.getString(R.string.notification_test_body) })
    }

    @Test
    fun wakeRowRegistersAWakeTokenForTheSession() {
        StandInAccount.signIn(app)
        settings()
        click(R.string.settings_row_wake_register)
        val body = awaitRequest("/wake/register")
        assertEquals(EncryptedPrefsStore.getPrefs(app, "zion_wake_priv").getString("wake_token", null), body.getString("wakeToken"))
        assertTrue(TestServer.standIn.sessionKey(body.getString("sessionToken")) != null)
    }

    @Test
    fun backupIsExportedAndImportedThroughTheDocumentPickersWithItsPassphrase() {
        StandInAccount.signIn(app)
        val viewModel = settings()
        val account = viewModel.activeChatId
        ChatHistory.add(app, account, "bob", ZionMessage(id = 1, peer = "bob", text = "hi bob", isOutgoing = false, at = 10))
        val backup = Intent().setData(Uri.fromFile(File(app.filesDir, "chats.zion")))
        type("Passphrase", "long passphrase")
        pick(R.string.button_export_backup, backup)
        await { viewModel.backupHistory.isNotEmpty() }
        assertEquals("zion-chat-backup-v2", JSONObject(File(app.filesDir, "chats.zion").readText()).getString("format"))

        ChatHistory.delete(app, account, "bob")
        type("Passphrase", "wrong passphrase")
        pick(R.string.button_import_backup, backup)
        await { shown(R.string.backup_error_wrong_passphrase) }
        type("Passphrase", "long passphrase")
        pick(R.string.button_import_backup, backup)
        await { ChatHistory.getItems(app, account, "bob").isNotEmpty() }
        assertEquals(listOf("hi bob"), ChatHistory.getItems(app, account, "bob").map { it.text })
    }

    @Test
    fun externalScannersCodeStartsTheTransfer() {
        val viewModel = settings()
        click(R.string.device_link_open_scanner)
        assertTrue(shown(R.string.settings_title_back) && shown(R.string.button_grant_camera))
        pick(R.string.device_link_open_scanner, Intent().putExtra("SCAN_RESULT", "ds-0000aaaa"))
        await { viewModel.qrStatus.value == "[TRANSFER FAILED]" }
        assertTrue(viewModel.qrError.value!!.contains("404"))
    }

    @Test
    fun inAppScanReachesTheCameraWithoutACrash() {
        // Android starts the manifest's content providers (ML Kit's among them) with the app; Robolectric leaves them out.
        app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PROVIDERS).providers!!.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<android.content.ContentProvider>).create(it)
        }
        val crashes = ArrayList<Throwable>()
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        settings()
        click(R.string.device_link_open_scanner)
        click(R.string.pairing_tab_scan)
        // The host has no camera: binding the preview reports it on screen and Scan is offered again.
        await { crashes.isNotEmpty() || shown(R.string.pairing_tab_scan) }
        Thread.currentThread().uncaughtExceptionHandler = null
        assertTrue(crashes.toString(), crashes.isEmpty() && ComposeTree.texts(nodes()).any { "No available camera" in it })
    }

    @Test
    fun donateRowOpensTheDonatePage() {
        settings()
        click(R.string.settings_row_donate)
        assertEquals(ZionServer.DONATE_URL, shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun safetyGuidanceIsShownAndTheBatteryNoticeWithTor() {
        settings()
        assertTrue(shown(R.string.ugc_safety_hint) && !shown(R.string.tor_battery_notice_title))
        ConnectivityChecker.setTorEnabled(app, true)
        settings()
        assertTrue(shown(R.string.tor_battery_notice_title))
    }

    @Test
    fun mediaAndOfflineMessageSwitchesSendTheSessionPreferences() {
        StandInAccount.signIn(app)
        val viewModel = settings()
        // What the media downloads and conserve-offline-messages rows run.
        ViewModelActions(viewModel, 1).invoke(false)
        assertFalse(awaitRequest("/session/media-prefs").getBoolean("acceptMedia"))
        ActionHandler2(viewModel, 29).invoke(true)
        awaitRequest("/session/offline-ttl-prefs") { it.getInt("offlineTtl") == SignalStrengthProvider.OFFLINE_TTL_SECONDS }
    }

    @Test
    fun contactIsWokenByItsCodeThroughTheRelay() {
        settings()
        val peer = StandInPeer()
        val code = StandInAccount.post("/discovery/register", JSONObject().put("sessionToken", peer.token)).getString("dailyCode")
        type(app.getString(R.string.pairing_zn_label), code)
        click(R.string.settings_row_wake_peer)
        assertEquals(peer.token, awaitRequest("/relay/push/wake").getString("toSessionToken"))
    }
}
