package zion.internal

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import com.bravirel.app.MainActivity
import com.bravirel.app.messaging.ZionFcmMessagingService
import com.bravirel.app.messaging.ZionMessageService
import com.bravirel.app.pairing.ZionContact
import com.bravirel.app.pairing.ZionPairingManager
import com.bravirel.app.testing.ComposeTree
import com.bravirel.app.testing.PlayServicesOnDevice
import com.bravirel.app.testing.TestServer
import com.bravirel.core.crypto.ZionCipher
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToneGenerator
import org.robolectric.android.controller.ActivityController
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.RecordedRequest
import java.util.concurrent.TimeUnit

/** 1:1 text messages: the send to a peer's queue and its reply, the receive by the message service and by FCM (also with the app open), and from the session's event stream. */
@RunWith(RobolectricTestRunner::class)
class MessagingJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var appE2eKey: String

    @Before
    fun setUp() {
        appE2eKey = StandInAccount.signIn(app)
    }

    @After
    fun tearDown() {
        activity?.pause()?.stop()?.destroy()
        PlayServicesOnDevice.present = false
        AppServices.client()?.setOnline(false)
        StandInAccount.clearStores(app)
    }

    @Test
    fun textLeavesEncryptedToThePeersQueueAndItsReplyComesBack() {
        val peer = StandInPeer()
        val contact = ZionContact("owl#3", peer.e2e.second, "owl#3", 1L, peer.token, peer.queue)
        ZionPairingManager.get(app).saveContactsPublic(listOf(contact))

        val sent = runBlocking { ZionPushSender.deliverMessage(app, contact, "hello owl") }!!

        val items = peer.pull()
        assertEquals(1, items.length())
        val item = items.getJSONObject(0)
        assertEquals(IdentityStore.getInstance(app).getSessionToken(), item.getString("fromSessionToken"))
        val blob = item.getString("blob")
        assertTrue(blob.startsWith("E2E:v2:") && !blob.contains("hello owl"))
        val envelope = JSONObject(ZionCipher.decrypt(blob, peer.e2e.first, appE2eKey))
        assertEquals("hello owl", envelope.getString("text"))
        assertEquals(sent.id.toString(), envelope.getString("messageId"))
        assertEquals("fox#7", envelope.getString("senderId"))
        assertEquals(listOf(sent.id), ChatHistory.getItems(app, "fox#7", "owl#3").map { it.id })

        // The peer answers into the app's inbound queue; the app's queue pull decrypts and stores it.
        val reply = JSONObject().put("v", 1).put("senderId", "owl#3").put("text", "hi fox").put("timestamp", 5_000L).put("messageId", "77")
        StandInAccount.post("/queue/push", JSONObject().put("queueId", IdentityStore.getInstance(app).getInboundQueueId())
            .put("blob", "E2E:v2:" + ZionCipher.encrypt(reply.toString(), peer.e2e.first, appE2eKey)).put("fromSessionToken", peer.token))
        assertEquals(1, runBlocking { InboundMessages.syncBlobs(app, false) })
        val received = ChatHistory.getItems(app, "fox#7", "owl#3").single { it.id == 77L }
        assertEquals("hi fox", received.text)
        assertTrue(!received.isOutgoing)
        // The app tells the peer the reply arrived: its delivery ack waits in the peer's queue.
        var acks = emptyList<Long?>()
        repeat(100) { if (77L !in acks) { Thread.sleep(50); acks = peer.envelopes(appE2eKey).map { ZionProtocol.parseDeliverAck(it.getString("text"))?.first } } }
        assertTrue(77L in acks)
        // The peer deletes it for both sides: the frame takes the message out and is not kept as text.
        peer.send(app, appE2eKey, ZionProtocol.MSG_DELETE_PREFIX + "77", 78L)
        runBlocking { InboundMessages.syncBlobs(app, false) }
        assertEquals(listOf(sent.id), ChatHistory.getItems(app, "fox#7", "owl#3").map { it.id })
    }

    @Test
    fun sentMessageWithoutDeliveryAckIsPushedAgainOnce() {
        val peer = StandInPeer()
        val contact = ZionContact("owl#3", peer.e2e.second, "owl#3", 1L, peer.token, peer.queue)
        ZionPairingManager.get(app).saveContactsPublic(listOf(contact))
        val acked = runBlocking { ZionPushSender.deliverMessage(app, contact, "one") }!!
        val unacked = runBlocking { ZionPushSender.deliverMessage(app, contact, "two") }!!
        peer.send(app, appE2eKey, ZionProtocol.buildDeliverAck(acked.id), 90L)
        runBlocking { InboundMessages.syncBlobs(app, false) }
        assertTrue(ChatHistory.getItems(app, "fox#7", "owl#3").single { it.id == acked.id }.isDelivered)

        Thread.sleep(21_000L)

        val pushed = peer.envelopes(appE2eKey).map { it.getString("messageId").toLong() }.filter { it == acked.id || it == unacked.id }
        assertEquals(listOf(acked.id, unacked.id, unacked.id), pushed)
    }

    @Test
    fun pushToAGoneQueueIsRetriedThroughThePeersSessionAndItsQueueAdopted() {
        val peer = StandInPeer()
        val contact = ZionContact("owl#3", peer.e2e.second, "owl#3", 1L, peer.token, "q-gone")
        ZionPairingManager.get(app).saveContactsPublic(listOf(contact))

        runBlocking { ZionPushSender.deliverMessage(app, contact, "hello again") }!!

        assertEquals(1, peer.pull().length())
        assertEquals(peer.queue, ZionPairingManager.get(app).findByContactId("owl#3")!!.inboundQueueId)
    }

    /** A peer paired as the contact [id] (owl#3 unless named), with the notification permission granted. */
    private fun pairedPeer(id: String = "owl#3") = StandInPeer().also {
        ZionPairingManager.get(app).saveContactsPublic(ZionPairingManager.get(app).listContacts() + ZionContact(id, it.e2e.second, id, 1L, it.token, it.queue))
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")
    }

    private fun notified(text: String) =
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.any { it.extras.getCharSequence("android.text")?.toString() == text }

    @Test
    fun messagesWaitingInTheQueueAreTakenInByTheServiceNotifiedAndAckedOnceEach() {
        val peer = pairedPeer()
        for (id in 501L..503L) peer.send(app, appE2eKey, "m$id", id)

        // Its start pulls the queue several times at once (messaging init, start command, polling loop).
        val service = Robolectric.buildService(ZionMessageService::class.java).create().startCommand(0, 1)

        val acks = { peer.envelopes(appE2eKey).mapNotNull { ZionProtocol.parseDeliverAck(it.getString("text"))?.first }.sorted() }
        while (acks().size < 3 && System.currentTimeMillis() < deadline) Thread.sleep(50)
        Thread.sleep(1_000)
        service.destroy()
        assertEquals(listOf(501L, 502L, 503L), acks())
        assertEquals(listOf(501L, 502L, 503L), ChatHistory.getItems(app, "fox#7", "owl#3").map { it.id }.sorted())
        assertTrue(notified("m503"))
    }

    private var activity: ActivityController<MainActivity>? = null

    /** The app open and unlocked on the chat list: MainActivity with ZionApp as its content, on its own view model. */
    private fun openApp() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().also { activity = it }
        val viewModel = ViewModelProvider(controller.get())[ChatViewModel::class.java]
        viewModel.screenState.value = LaunchState.CHATS
        controller.get().setContent { ZionApp(viewModel, controller.get()) }
        ComposeTree.settle()
    }

    /** The delivery acks waiting in [peer]'s queue, by message id. */
    private fun acks(peer: StandInPeer) = peer.envelopes(appE2eKey).mapNotNull { ZionProtocol.parseDeliverAck(it.getString("text"))?.first }.sorted()

    /** Pulls the app's queue as the running app does, then lets the main looper run (the open screens take it in). */
    private fun receive() {
        runBlocking { InboundMessages.syncBlobs(app, false) }
        ComposeTree.settle()
    }

    private val manager get() = app.getSystemService(NotificationManager::class.java)

    @Test
    fun messagesTakenInAtTheStartWithTheAppOpenAreAckedOnceEach() {
        val owl = pairedPeer()
        val cat = pairedPeer("cat#9")
        for (id in 701L..703L) { owl.send(app, appE2eKey, "o$id", id); cat.send(app, appE2eKey, "c$id", id + 10) }
        openApp()

        // Each message taken in outside the open chat starts the view model's contact sync while the pull goes on.
        val service = Robolectric.buildService(ZionMessageService::class.java).create().startCommand(0, 1)
        while ((acks(owl).size < 3 || acks(cat).size < 3) && System.currentTimeMillis() < deadline) ComposeTree.settle()
        val end = System.currentTimeMillis() + 1_000
        while (System.currentTimeMillis() < end) ComposeTree.settle()
        service.destroy()
        assertEquals(listOf(701L, 702L, 703L), acks(owl))
        assertEquals(listOf(711L, 712L, 713L), acks(cat))
    }

    @Test
    fun openChatIsReadAndPostsNoNotificationWhileAnotherChatsMessageDoes() {
        val owl = pairedPeer()
        val cat = pairedPeer("cat#9")
        owl.send(app, appE2eKey, "o1", 721L)
        openApp()
        receive()
        val owlShown = { shadowOf(manager).getNotification(NotificationHelper2.notificationIdFor("owl#3")) != null }
        assertTrue(owlShown())

        // Opened from the list: read, its notification gone.
        ComposeTree.click(ComposeTree.nodes(activity!!.get().window.decorView), "owl#3 (1)")
        ComposeTree.settle()
        assertEquals(0 to false, NotificationHelper2.getUnreadCount(app, "fox#7", null) to owlShown())
        // A message for the open chat posts nothing, and the next one of another chat brings the open chat's back neither.
        owl.send(app, appE2eKey, "o2", 722L)
        receive()
        assertFalse(notified("o2"))
        // It shows in the open chat (its list laid out again).
        ComposeTree.roots(activity!!.get().window.decorView).forEach { it.measureAndLayoutForTest() }
        assertTrue("o2" in ComposeTree.texts(activity!!.get().window.decorView))
        cat.send(app, appE2eKey, "c1", 723L)
        receive()
        assertEquals(true to false, notified("c1") to owlShown())
        assertEquals(1, shadowOf(manager).getNotification(1001).number)
        // The summary lists cat's line alone, not owl's that was read.
        val lines = shadowOf(manager).getNotification(1001).extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)!!.map { it.toString() }
        assertTrue(lines.any { "c1" in it } && lines.none { "o1" in it })
    }

    @Test
    fun badgeAndSummaryCountTheUnreadMessagesOfBothContacts() {
        val owl = pairedPeer()
        val cat = pairedPeer("cat#9")
        openApp()
        for (id in 731L..732L) { owl.send(app, appE2eKey, "o$id", id); cat.send(app, appE2eKey, "c$id", id + 10) }

        receive()

        val badge = shadowOf(app).broadcastIntents.last { it.action == "android.intent.action.BADGE_COUNT_UPDATE" }.getIntExtra("badge_count", -1)
        assertEquals(4 to 4, badge to shadowOf(manager).getNotification(1001).number)
    }

    @Test
    fun withPlayServicesEachUnreadMessageCountsOnceAndAnOpenedChatsLeave() {
        // With Google's services on the device, and the battery prompt answered.
        PlayServicesOnDevice.present = true
        shadowOf(app.getSystemService(android.os.PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        val owl = pairedPeer()
        val cat = pairedPeer("cat#9")
        openApp()
        owl.send(app, appE2eKey, "o1", 741L); owl.send(app, appE2eKey, "o2", 742L); cat.send(app, appE2eKey, "c1", 743L)
        receive()
        val badge = { shadowOf(app).broadcastIntents.last { it.action == "android.intent.action.BADGE_COUNT_UPDATE" }.getIntExtra("badge_count", -1) }
        assertEquals(3 to 3, badge() to shadowOf(manager).getNotification(1001).number)

        ComposeTree.click(ComposeTree.nodes(activity!!.get().window.decorView), "owl#3 (2)")
        ComposeTree.settle()
        assertEquals(1 to 1, badge() to NotificationHelper2.getUnreadCount(app, "fox#7", null))
    }

    @Test
    fun twoPushedMessagesOfOneContactAreStoredNotifiedAndCountedWithoutTheirDecryptPlaceholder() {
        val peer = pairedPeer()
        val fcm = Robolectric.buildService(ZionFcmMessagingService::class.java).create().get()

        for (id in 601L..602L) fcm.onMessageReceived(RemoteMessage.Builder("app@fcm").addData("blob", peer.blob(appE2eKey, "m$id", id)).addData("from", peer.token).build())

        // A placeholder row ("Messaggio in attesa di decifratura...") shows only until its message is decrypted.
        val texts = { ChatHistory.getItems(app, "fox#7", "owl#3").map { it.text }.sorted() }
        while (texts() != listOf("m601", "m602") && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertEquals(listOf("m601", "m602"), texts())
        assertEquals(2, NotificationHelper2.getUnreadCount(app, "fox#7", null))
        assertTrue(notified("m601") || notified("m602"))
    }

    @Test
    fun arrivalSoundKeepsItsStoredSettingAfterARestartAndPlaysForAMessageInTheOpenChatWhileOn() {
        val peer = pairedPeer()
        // As the settings' switch and slider stored them (ActionHandler2 kinds 14 and 15) before the restart.
        ContactStore.of(app).prefs.edit().putBoolean("chat_arrival_sound_enabled", false).putInt("chat_arrival_sound_volume", 40).commit()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val model = ViewModelProvider(controller.get())[ChatViewModel::class.java]
        assertEquals(false to 40, model.arrivalSoundEnabled.value to model.arrivalSoundVolume.value)
        model.openChat("owl#3")
        controller.get().setContent { ZionApp(model, controller.get()) }
        ComposeTree.settle()
        // The open chat takes each message in (ChatEventCollector), where its sound would play.
        fun arrives(id: Long) {
            peer.send(app, appE2eKey, "m$id", id)
            runBlocking { InboundMessages.syncBlobs(app, false) }
            repeat(200) { if (model.contacts.none { it.id == id }) { Thread.sleep(50); ComposeTree.settle() } }
            assertTrue(model.contacts.any { it.id == id })
        }

        arrives(701L)
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty())
        ActionHandler2(model, 14).invoke(true)
        val played = ShadowToneGenerator.getPlayedTones().size
        arrives(702L)
        assertEquals(played + 1, ShadowToneGenerator.getPlayedTones().size)
        controller.pause().stop().destroy()
    }

    @Test
    fun aDeniedNotificationPermissionIsAskedOnceEachTimeTheAppComesToTheFront() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val asked = shadowOf(controller.get()).lastRequestedPermission
        assertEquals(listOf("android.permission.POST_NOTIFICATIONS"), asked.requestedPermissions.toList())
        // The request's own dialog pauses and resumes the activity: that resume asks nothing.
        controller.pause().resume()
        assertSame(asked, shadowOf(controller.get()).lastRequestedPermission)
        controller.pause().stop().restart().start().resume()
        assertNotSame(asked, shadowOf(controller.get()).lastRequestedPermission)
        controller.pause().stop().destroy()
    }

    /** The account (nickname and token) as the session store keeps it, moved there from the plain prefs; returns its token. */
    private fun streamAccount(): String {
        val token = IdentityStore.getInstance(app).getSessionToken()!!
        app.getSharedPreferences("zion_prefs", 0).edit().putString("nickname", "fox#7").putString("token", token).commit()
        EncryptedPrefsStore.cleanupLegacyStores(app)
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")
        return token
    }

    private val deadline = System.currentTimeMillis() + 15_000L

    /** The first delivery ack the app sends for [from]: its item (from, messageId). */
    private fun awaitAck(from: String): JSONObject {
        while (System.currentTimeMillis() < deadline) {
            val request = TestServer.server.takeRequest(100, java.util.concurrent.TimeUnit.MILLISECONDS) ?: continue
            if (request.path != "/zion/messages/ack") continue
            val item = JSONObject(request.body.readUtf8()).getJSONArray("items").getJSONObject(0)
            if (item.getString("from") == from) return item
        }
        throw AssertionError("no ack for $from")
    }

    @Test
    fun plainMessageFromTheEventStreamIsStoredNotifiedAndAcked() {
        val id = TestServer.standIn.deliver(streamAccount(), "zion", "Benvenuto in Zion")

        ZionSessionManager.onForeground(app)

        while (AppServices.chats.getMessages("fox#7", "zion").isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        val stored = AppServices.chats.getMessages("fox#7", "zion").single()
        assertEquals("Benvenuto in Zion" to id, stored.text to stored.id)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = { shadowOf(manager).allNotifications.any { n -> n.extras.getCharSequence("android.text")?.contains("Benvenuto") == true } }
        while (!posted() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertTrue(posted())
        assertEquals(id, awaitAck("zion").getLong("messageId"))
    }

    @Test
    fun blockedSenderIsAckedButNotStored() {
        val token = streamAccount()
        AppServices.init(app)
        AppServices.contacts.setState("fox#7", "spam#1", ContactState.BLOCKED)
        val id = TestServer.standIn.deliver(token, "spam#1", "buy now")

        ZionSessionManager.onForeground(app)

        assertEquals(id, awaitAck("spam#1").getLong("messageId"))
        Thread.sleep(200)
        assertTrue(AppServices.chats.getMessages("fox#7", "spam#1").isEmpty())
        // An acknowledgement accepts no peer that was not asked: neither the blocked one nor a stranger.
        TestServer.standIn.deliver(token, "spam#1", "ZION::ACK")
        TestServer.standIn.deliver(token, "stranger#2", "ZION::ACK")
        ZionSessionManager.onForeground(app)
        awaitAck("stranger#2")
        Thread.sleep(200)
        assertEquals(ContactState.BLOCKED, AppServices.contacts.getState("fox#7", "spam#1"))
        assertEquals(ContactState.NONE, AppServices.contacts.getState("fox#7", "stranger#2"))
    }

    @Test
    fun anIdleEventStreamIsClosedOnRetryAndOfflineAndTheReopenedOneStaysUp() {
        streamAccount()
        // The server holds each event stream open and silent for eight seconds, then ends it.
        TestServer.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = TestServer.standIn.dispatch(request)
                .apply { if (request.path!!.startsWith("/session/listen")) setBody(": idle\n").setBodyDelay(8, TimeUnit.SECONDS) }
        }
        try {
            ZionSessionManager.onForeground(app)
            while (!ZionSyncClient.isSseConnected() && System.currentTimeMillis() < deadline) Thread.sleep(50)
            Thread.sleep(4_000)
            // Retry reopens the stream; the old one's end (four seconds on) leaves the new one connected.
            TorDozeController.retryConnection(app)
            Thread.sleep(5_000)
            assertTrue(ZionSyncClient.isSseConnected())
            // Going offline closes the open stream at once, though the server says nothing.
            AppServices.socket.setOnline(false)
            val pool = ZionSyncClient.getHttpClient(AppServices.socket).connectionPool
            repeat(20) { pool.evictAll(); if (pool.connectionCount() > 0) Thread.sleep(50) }
            assertEquals(0, pool.connectionCount())
        } finally {
            TestServer.server.dispatcher = TestServer.standIn
        }
    }
}
