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
import androidx.compose.ui.text.AnnotatedString
import com.bravirel.app.MainActivity
import com.bravirel.app.R
import com.bravirel.app.testing.ComposeTree
import com.bravirel.app.testing.PlayServicesOnDevice
import com.bravirel.app.testing.TestServer
import com.bravirel.core.ZionServer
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
import java.util.concurrent.TimeUnit

/** The settings' notifications and push, wake-ups, backup, device-link scan, donate, safety and session preferences. */
@RunWith(RobolectricTestRunner::class)
class SettingsPushBackupJobsTest {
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

    private fun click(text: Int) {
        ComposeTree.click(nodes(), app.getString(text))
        ComposeTree.settle()
    }

    private fun shown(text: Int) = app.getString(text) in ComposeTree.texts(nodes())

    /** Types [value] into the field labelled [label]. */
    private fun type(label: String, value: String) {
        fun texts(n: SemanticsNode): List<String> = ComposeTree.texts(listOf(n)) + n.children.flatMap(::texts)
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null && label in texts(it) }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        ComposeTree.settle()
    }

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
