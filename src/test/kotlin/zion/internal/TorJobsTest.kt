package zion.internal

import android.app.AlarmManager
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import com.bravirel.app.MainActivity
import com.bravirel.app.R
import com.bravirel.app.testing.ComposeTree
import com.bravirel.app.testing.TestServer
import com.bravirel.app.tor.TorPollReceiver
import com.bravirel.app.tor.ZionTorService
import com.bravirel.core.crypto.ZionCipher
import android.os.PowerManager
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config
import stubs.TorStandIn
import java.io.File
import java.time.Duration

/**
 * Tor as the app joins it: the setting on starts ZionTorService, which runs the bundled Tor (the stand-in in
 * stubs/) and, on its bootstrap line, probes the SOCKS route; then traffic, the kill-switch, the Doze poll,
 * the settings' Tor switch (on and off) and the home's status badge.
 */
@RunWith(RobolectricTestRunner::class)
class TorJobsTest {
    companion object {
        val tor: TorStandIn by lazy { TorStandIn().start() }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val standInPort get() = java.net.URI(TestServer.standIn.url()).port

    @Before
    fun setUp() {
        StandInAccount.reset(app, "zion_identity_enc", "zion_crypto_enc", "zion_settings_enc")
        tor.relayed.clear()
        val libs = File(app.filesDir.parentFile, "tor-libs")
        app.applicationInfo.nativeLibraryDir = libs.absolutePath
        tor.install(libs)
    }

    private var service: ServiceController<ZionTorService>? = null
    private var screen: ActivityController<out ComponentActivity>? = null

    @After
    fun tearDown() {
        service?.destroy()
        screen?.pause()?.stop()?.destroy()
        repeat(10) { idle() }
        runBlocking { TorDozeController.resetTorState(app) }
        TorProcessManager.stopTor()
        TorManager.reset()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** The setting is turned on and Tor started as the app's start does; waits for READY. */
    private fun startTor() {
        ConnectivityChecker.setTorEnabled(app, true)
        TorDozeController.startBootstrap(app)
        runTorService()
    }

    /** Runs the ZionTorService the app asked to start; waits for READY. */
    private fun runTorService() {
        val intent = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == ZionTorService::class.java.name }
        service = Robolectric.buildService(ZionTorService::class.java, intent).create().startCommand(0, 1)
        val deadline = System.currentTimeMillis() + 20_000
        // Until the bootstrap's own verification has ended, so that it cannot overwrite what a test sets next.
        while (!(TorManager.isTorReady && TorProcessManager.torProcess != null && TorDozeController._statusFlow.value.status == VerificationStatus.VERIFIED) &&
            System.currentTimeMillis() < deadline) { Thread.sleep(50); idle() }
    }

    private fun dozeAlarm() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        .firstOrNull { shadowOf(it.operation).savedIntent.action == "com.bravirel.app.tor.ACTION_DOZE_POLL" }

    private fun ping() = TorManager.buildClient().newCall(Request.Builder().url(TestServer.standIn.url() + "/api/ping").build())

    @Test
    fun startResumesTorProbesTheSocksRouteAndArmsDozePolling() {
        // The process start's Tor resume (AppInitializer.initialize, as initializeOnce launches it) with the setting on.
        ConnectivityChecker.setTorEnabled(app, true)
        AppInitializer.initialize(app)
        runTorService()

        assertTrue(TorManager.isTorReady)
        assertTrue(TorProcessManager.torProcess!!.isAlive)
        val status = TorDozeController._statusFlow.value
        assertEquals(VerificationStatus.VERIFIED, status.status)
        // The end-to-end probe reached the server's ping through the SOCKS port.
        assertTrue(tor.relayed.toString(), tor.relayed.any { it.endsWith(":$standInPort") })
        assertTrue(dozeAlarm() != null)
    }

    @Test
    fun readyTrafficGoesThroughSocks() {
        startTor()
        tor.relayed.clear()

        ping().execute().use { assertEquals(200, it.code) }
        assertEquals(listOf(standInPort), tor.relayed.map { it.substringAfterLast(':').toInt() })
    }

    @Test
    fun killSwitchStopsTorAndBlocksTrafficBeforeTheNetwork() {
        startTor()
        runBlocking { TorDozeController.activateKillSwitch(app, "probe_failed", true) }
        tor.relayed.clear()

        assertNull(TorProcessManager.torProcess)
        assertEquals(TorState.TOR_BLOCKED, TorManager.currentState)
        assertEquals("probe_failed", TorDozeController._statusFlow.value.error)
        assertTrue(runCatching { ping().execute() }.exceptionOrNull() is TorNotReadyException)
        assertTrue(tor.relayed.isEmpty())
        assertNull(dozeAlarm())
    }

    @Test
    fun dozeAlarmTickPullsTheInboxThroughSocksAndRearms() {
        val store = IdentityStore.getInstance(app)
        store.storeMasterPasswordHash("correct horse")
        val (priv, pub) = ZionCipher.generateKeyPair()
        IdentityKeys.store(app, priv, pub)
        runBlocking { store.syncIdentity() }
        // Screen off: Tor ready arms the 60 s Doze alarm instead of the screen-on poll.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsInteractive(false)
        startTor()
        val tick = shadowOf(dozeAlarm()!!.operation).savedIntent
        FileBytes.cancelDozePoll(app)
        tor.relayed.clear()
        TestServer.reset()

        TorPollReceiver().onReceive(app, tick)
        assertTrue(tor.relayed.toString(), tor.relayed.any { it.endsWith(":$standInPort") })
        assertTrue(generateSequence { TestServer.takeRequest() }.any { it.path!!.startsWith("/session/inbox") })
        assertTrue(dozeAlarm() != null)

        // Not ready (no network): the tick pulls nothing and only re-arms the alarm.
        TorManager.onNetworkLost()
        FileBytes.cancelDozePoll(app)
        tor.relayed.clear()
        TorPollReceiver().onReceive(app, tick)
        assertTrue(tor.relayed.isEmpty())
        assertTrue(dozeAlarm() != null)
    }

    @Test
    fun homeStatusBadgeShowsTheBlockAndItsReason() {
        // The app's root on the home list (behind the licence gate), then Tor started and blocked.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { screen = it }.get()
        startTor()
        runBlocking { TorDozeController.activateKillSwitch(app, "probe_failed", true) }
        val viewModel = ChatViewModel(app)
        viewModel.screenState.value = LaunchState.CHATS
        activity.setContent { ZionApp(viewModel, activity) }
        idle()
        repeat(20) { if (viewModel.pendingTimestampState.value.status != VerificationStatus.BLOCKED) idle() }
        val label = nodes(activity.window.decorView).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == app.getString(R.string.tor_badge_label) } }
        generateSequence(label) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        repeat(20) { if (ShadowDialog.getLatestDialog() == null) idle() }
        val texts = texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(texts.toString(), app.getString(R.string.tor_dialog_title_blocked) in texts)
        assertTrue(texts.toString(), texts.any { "probe_failed" in it })
    }

    @Test
    // A tall screen: the Tor row, found by its place, lies below the privacy switches.
    @Config(qualifiers = "h1500dp")
    fun settingsTorSwitchStartsTorAndStopsIt() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { screen = it }.get()
        val viewModel = ChatViewModel(app)
        activity.setContent { SettingsScreen(viewModel) }
        idle()
        // The switch on the row of the Tor title.
        val torSwitch = {
            val all = nodes(activity.window.decorView)
            val title = all.first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == app.getString(R.string.settings_row_tor) } }.boundsInRoot
            all.first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null && it.boundsInRoot.top < title.bottom && it.boundsInRoot.bottom > title.top }
        }

        torSwitch().config[SemanticsActions.OnClick].action!!.invoke()
        runTorService()
        assertTrue(ConnectivityChecker.of(app).isTorEnabled())
        assertEquals(VerificationStatus.VERIFIED, TorDozeController._statusFlow.value.status)
        idle()
        // The view model follows Tor (what the status chip reads).
        assertEquals(TorState.READY, viewModel.connectionPhase.value)
        assertEquals(VerificationStatus.VERIFIED, viewModel.pendingTimestampState.value.status)

        // Off: a TorProxyTask stops Tor and turns the setting off; calls go direct again.
        idle()
        torSwitch().config[SemanticsActions.OnClick].action!!.invoke()
        val deadline = System.currentTimeMillis() + 10_000
        while ((TorManager.isEnabled || TorProcessManager.torProcess != null) && System.currentTimeMillis() < deadline) { Thread.sleep(50); idle() }
        assertFalse(ConnectivityChecker.of(app).isTorEnabled())
        assertFalse(viewModel.torRoutingOn.value)
        assertEquals(TorState.OFF, TorManager.currentState)
        assertNull(TorProcessManager.torProcess)
        tor.relayed.clear()
        ping().execute().use { assertEquals(200, it.code) }
        assertTrue(tor.relayed.isEmpty())
    }

    private fun nodes(view: View) = ComposeTree.nodes(view)

    private fun texts(view: View) = ComposeTree.texts(view)
}
