package zion.internal

import android.app.AlarmManager
import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import androidx.work.Configuration
import androidx.work.WorkManager
import com.bravirel.app.ZionBootReceiver
import com.bravirel.app.messaging.ZionEmbeddedDistributorReceiver
import com.bravirel.app.messaging.ZionFcmMessagingService
import com.bravirel.app.messaging.ZionLibrePushService
import com.bravirel.app.messaging.ZionMessageService
import com.bravirel.app.messaging.ZionWatchdogReceiver
import com.bravirel.app.testing.PlayServicesOnDevice
import com.bravirel.app.testing.TestServer
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.security.KeyPairGenerator
import java.util.Base64
import java.util.concurrent.TimeUnit

/** Push: without Google (keep-alive, LibrePush, embedded distributor, wake), the watchdog, the FCM toggle, FCM wakes and token registration. */
@RunWith(RobolectricTestRunner::class)
class PushJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StandInAccount.reset(app, "zion_identity_enc", "zion_crypto_enc", "zion_settings_enc", "zion_wake_priv")
        runCatching { WorkManager.initialize(app, Configuration.Builder().build()) }
    }

    /** The services a test runs: stopped after it, with the event stream their start opened. */
    private val services = ArrayList<org.robolectric.android.controller.ServiceController<*>>()

    @After
    fun tearDown() {
        PlayServicesOnDevice.present = false
        services.forEach { it.destroy() }
        if (AppServices.isConnected) AppServices.socket.setOnline(false)
        IdentityStore.instance = null
    }

    /** An identity with a live session and inbound queue on the stand-in; gives the session token and the queue. */
    private fun signIn(): Pair<String, String> {
        val store = IdentityStore.getInstance(app)
        store.storeMasterPasswordHash("pw")
        val pair = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()
        IdentityKeys.store(app, Base64.getEncoder().encodeToString(pair.private.encoded), Base64.getEncoder().encodeToString(pair.public.encoded))
        val queue = runBlocking { store.syncIdentity() } as String
        runBlocking { store.syncInbound() }
        TestServer.reset()
        return store.getSessionToken()!! to queue
    }

    /** The services started so far (class name and action), waiting [ms] for ones started in the background. */
    private fun started(ms: Long = 0): List<Pair<String, String?>> {
        val out = ArrayList<Pair<String, String?>>()
        val end = System.currentTimeMillis() + ms
        do {
            while (true) out.add(shadowOf(app).nextStartedService?.let { it.component!!.shortClassName.substringAfterLast('.') to it.action } ?: break)
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        return out
    }

    /** The first request to the stand-in on [path] whose session is [token] (bearer or body), waiting up to 15 s; others are set aside. */
    private fun awaitRequest(path: String, token: String? = null): RecordedRequest {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            val r = seen.firstOrNull { it.path!!.startsWith(path) && (token == null || it.getHeader("Authorization") == "Bearer $token" || it.body.clone().readUtf8().contains(token)) }
            if (r != null) return r.also { seen.remove(it) }
            seen.add(TestServer.server.takeRequest(100, TimeUnit.MILLISECONDS) ?: continue)
        }
        throw AssertionError("no $path in ${seen.map { it.path }}")
    }

    private val seen = ArrayList<RecordedRequest>()

    @Test
    fun bootWithoutGoogleStartsKeepAliveAndLibrePushWhoseStartPullsTheQueue() {
        val (token, queue) = signIn()

        ZionBootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))

        val launched = started(500)
        assertTrue(launched.containsAll(listOf("ZionKeepAliveService" to null, "ZionLibrePushService" to null, "ZionMessageService" to "com.bravirel.app.SYNC")))
        val push = Robolectric.buildService(ZionLibrePushService::class.java).create().startCommand(0, 1).also { services.add(it) }
        awaitRequest("/queue/pull?queueId=$queue", token)
        awaitRequest("/session/inbox", token)
        push.destroy()
        assertTrue(!push.get().scope.coroutineContext[kotlinx.coroutines.Job]!!.isActive)
        services.remove(push)
    }

    @Test
    fun libreServiceKeepsPullingTheInboxEveryTenSecondsWhileItRuns() {
        signIn()
        val start = System.currentTimeMillis()
        services.add(Robolectric.buildService(ZionLibrePushService::class.java).create())

        // Only the polling loop pulls the session inbox here (no start command): at once, then 10 s later.
        val pulls = ArrayList<Long>()
        while (System.currentTimeMillis() - start < 14_000 && pulls.none { it - start >= 9_000 }) {
            val r = TestServer.server.takeRequest(100, TimeUnit.MILLISECONDS) ?: continue
            if (r.path!!.startsWith("/session/inbox")) pulls.add(System.currentTimeMillis())
        }
        assertTrue("$pulls from $start", pulls.first() - start < 3_000 && pulls.last() - start >= 9_000)
    }

    @Test
    fun watchdogAlarmRestartsTheBackgroundServicesAndArmsTheNextOne() {
        signIn()

        ZionWatchdogReceiver().onReceive(app, Intent())

        assertTrue(started(300).containsAll(listOf("ZionKeepAliveService" to null, "ZionLibrePushService" to null)))
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!
        assertEquals(ZionWatchdogReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
    }

    @Test
    fun bootStartsNothingWithoutIdentityOrForAnotherAction() {
        ZionBootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        signIn()
        ZionBootReceiver().onReceive(app, Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        assertEquals(emptyList<Any>(), started(300))
    }

    @Test
    fun embeddedDistributorGivesOneWakeEndpointPerConnectorToken() {
        val receiver = ZionEmbeddedDistributorReceiver()
        receiver.onReceive(app, Intent(ZionEmbeddedDistributorReceiver.ACTION_REGISTER).putExtra("token", "c1"))
        receiver.onReceive(app, Intent(ZionEmbeddedDistributorReceiver.ACTION_REGISTER).putExtra("token", "c2"))

        val wake = EncryptedPrefsStore.getPrefs(app, "zion_wake_priv").getString("wake_token", null)!!
        val endpoints = shadowOf(app).broadcastIntents.filter { it.action == ZionEmbeddedDistributorReceiver.ACTION_NEW_ENDPOINT }
        assertEquals(listOf("c1", "c2"), endpoints.map { it.getStringExtra("token") })
        assertEquals(setOf("${System.getProperty("zion.server")}/up/w/$wake"), endpoints.map { it.getStringExtra("endpoint") }.toSet())
        assertTrue(started().contains("ZionMessageService" to null))
        receiver.onReceive(app, Intent(ZionEmbeddedDistributorReceiver.ACTION_UNREGISTER).putExtra("token", "c1"))
        assertNull(app.getSharedPreferences("zion_up_embedded", 0).getString("up_conn_token_c1", null))
    }

    @Test
    fun fcmToggleChoosesTheTransportAtTheNextStart() {
        PlayServicesOnDevice.present = true
        signIn()
        MediaPushHelper.startPushServices(app)
        val fcm = started(300)
        assertTrue(fcm.contains("ZionMessageService" to null) && fcm.none { it.first == "ZionLibrePushService" })

        FcmSwitchListener(app, mutableStateOf(true)).invoke(false)
        MediaPushHelper.startPushServices(app)
        assertTrue(started(300).containsAll(listOf("ZionKeepAliveService" to null, "ZionLibrePushService" to null)))
    }

    @Test
    fun fcmWakeAsksTheMessageServiceForASyncThatPullsTheInbox() {
        PlayServicesOnDevice.present = true
        signIn()
        val fcm = Robolectric.buildService(ZionFcmMessagingService::class.java).create().also { services.add(it) }.get()

        // What onMessageReceived runs in the service's worker scope, here awaited.
        runBlocking { fcm.processInBackground(app, RemoteMessage.Builder("app@fcm").addData("action", "wake").build()) }

        val sync = started().first { it.first == "ZionMessageService" }
        assertEquals("com.bravirel.app.SYNC", sync.second)
        services.add(Robolectric.buildService(ZionMessageService::class.java, Intent(app, ZionMessageService::class.java).setAction(sync.second)).create().startCommand(0, 1))
        // The wake's start-up sync may have renewed the session: the pull is made with the current one.
        awaitRequest("/session/inbox", IdentityStore.getInstance(app).getSessionToken())
    }

    @Test
    fun newFcmTokenIsRegisteredForTheSession() {
        val (token, _) = signIn()

        Robolectric.buildService(ZionFcmMessagingService::class.java).create().also { services.add(it) }.get().onNewToken("fcm-1")

        awaitRequest("/push/register", token)
        // The server records a request before it answers it: its answer is awaited.
        val end = System.currentTimeMillis() + 5_000
        while (TestServer.standIn.pushToken(token) == null && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals("fcm-1", TestServer.standIn.pushToken(token))
    }
}
