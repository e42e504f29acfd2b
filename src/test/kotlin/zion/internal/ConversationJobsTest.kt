package zion.internal

import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.bravirel.app.MainActivity
import com.bravirel.app.R
import com.bravirel.app.crypto.ZionCrypto
import com.bravirel.app.pairing.ZionContact
import com.bravirel.app.pairing.ZionPairingManager
import com.bravirel.app.testing.ComposeTree
import com.bravirel.core.crypto.ZionCipher
import kotlinx.coroutines.runBlocking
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The open conversation behind the licence gate, as ZionApp hosts it: the message action sheet. */
@RunWith(RobolectricTestRunner::class)
class ConversationJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var appE2eKey: String

    @Before
    fun setUp() {
        appE2eKey = StandInAccount.signIn(app)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy(); pump()
        AppServices.client()?.setOnline(false)
        StandInAccount.clearStores(app)
    }

    /** Runs at most [tasks] main-looper tasks: the action sheet's window keeps posting frames, which settle() would chase for ever. */
    private fun pump(tasks: Int = 400) {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(tasks) { looper.runOneTask() }
    }

    /** Semantics nodes of every window (the action sheet is a window of its own). */
    private fun nodes(): List<SemanticsNode> {
        val global = WindowManagerGlobal.getInstance()
        return global.viewRootNames.flatMap { ComposeTree.nodes(global.getRootView(it)) }
    }

    private fun node(text: String) = nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }

    private fun longPress(text: String) { node(text).config[SemanticsActions.OnLongClick].action!!.invoke(); pump() }

    private fun click(text: String) {
        ComposeTree.click(nodes(), text)
        pump()
    }

    /** Drags the row showing [text] 200 px to the right, as a finger does. */
    private fun swipeRight(text: String) {
        val bounds = node(text).boundsInWindow
        val view = ComposeTree.roots(controller.get().window.decorView).first() as View
        val (x, y) = bounds.left + 10f to bounds.center.y
        fun send(action: Int, dx: Float, at: Long) {
            val event = MotionEvent.obtain(0L, at, action, x + dx, y, 0)
            view.dispatchTouchEvent(event); event.recycle(); pump(20)
        }
        send(MotionEvent.ACTION_DOWN, 0f, 0L)
        for (step in 1..10) send(MotionEvent.ACTION_MOVE, step * 20f, step * 16L)
        send(MotionEvent.ACTION_UP, 200f, 176L)
    }

    /** The conversation with [peer] open in the app's root. */
    private fun openChat(peer: String): ChatViewModel {
        val viewModel = ChatViewModel(app)
        viewModel.openChat(peer)
        controller.get().setContent { ZionApp(viewModel, controller.get()) }
        ComposeTree.settle()
        return viewModel
    }

    @Test
    fun messageIsCopiedFromItsActionSheetAndDeletedForBothSides() {
        val account = IdentityStore.getInstance(app).accountId()
        val peer = StandInPeer()
        ZionPairingManager.get(app).saveContactsPublic(listOf(ZionContact("owl#3", peer.e2e.second, "owl#3", 1L, peer.token, peer.queue)))
        ZionCrypto.saveContactKey(app, "owl#3", peer.e2e.second)
        ChatHistory.add(app, account, "owl#3", ZionMessage(id = 41, peer = "owl#3", text = "  keep this  ", isOutgoing = true, at = 10))
        val viewModel = openChat("owl#3")

        longPress("  keep this  ")
        click(app.getString(R.string.message_action_copy))
        assertEquals("keep this", app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString())
        assertTrue(app.getString(R.string.message_action_copy) !in ComposeTree.texts(nodes()))

        longPress("  keep this  ")
        click(app.getString(R.string.message_action_delete))
        assertTrue(ChatHistory.getItems(app, account, "owl#3").isEmpty())
        // The peer's queue may also hold the app's reachability note (another envelope): the delete frame is looked for.
        val texts = deleteFrames(peer, 41L)
        assertTrue("$texts", ZionProtocol.MSG_DELETE_PREFIX + "41" in texts)
        assertTrue(viewModel.contacts.none { it.id == 41L })
    }

    /** The frames [peer] opens with its key and the app's identity key (what pairing gave it) that reach its queue within 5 s, until the delete frames of [ids] are among them. */
    private fun deleteFrames(peer: StandInPeer, vararg ids: Long): List<String?> {
        val texts = ArrayList<String?>()
        repeat(100) {
            if (!texts.containsAll(ids.map { ZionProtocol.MSG_DELETE_PREFIX + it })) {
                Thread.sleep(50); pump(50)
                val items = peer.pull()
                texts += (0 until items.length()).map { runCatching { ZionCipher.decrypt(items.getJSONObject(it).getString("blob"), peer.e2e.first, appE2eKey) }.getOrNull() }
            }
        }
        return texts
    }

    /** The chat with owl#3, a peer at the stand-in, open; its draft field (the EditText the input bar hosts) holds [text]. */
    private fun typeToPeer(text: String): Pair<StandInPeer, ChatViewModel> {
        val peer = StandInPeer()
        ZionPairingManager.get(app).saveContactsPublic(listOf(ZionContact("owl#3", peer.e2e.second, "owl#3", 1L, peer.token, peer.queue)))
        ZionCrypto.saveContactKey(app, "owl#3", peer.e2e.second)
        val viewModel = openChat("owl#3")
        type(text)
        return peer to viewModel
    }

    /** The open chat's draft field (the EditText the input bar hosts) set to [text]. */
    private fun type(text: String) {
        fun field(v: View): TextFieldView? = v as? TextFieldView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { field(g.getChildAt(it)) } }
        field(controller.get().window.decorView)!!.setText(text)
        pump()
    }

    @Test
    fun typedTextIsSentEndToEndFromTheInputBar() {
        val (peer, viewModel) = typeToPeer("hello owl")
        click(app.getString(R.string.theme_send_button_label))
        // Background reachability notes ("·") may reach the queue first: the sent text is looked for among all.
        assertTrue(received(peer) { it == "hello owl" })
        assertEquals("", viewModel.draftInput.value)
    }

    @Test
    fun peersDeliveryAckMarksTheSentMessageDeliveredInTheOpenChat() {
        val (peer, viewModel) = typeToPeer("hello owl")
        click(app.getString(R.string.theme_send_button_label))
        assertTrue(received(peer) { it == "hello owl" })
        val sent = ChatHistory.getItems(app, IdentityStore.getInstance(app).accountId(), "owl#3").single()
        peer.send(app, appE2eKey, ZionProtocol.buildDeliverAck(sent.id), 90L)
        kotlinx.coroutines.runBlocking { InboundMessages.syncBlobs(app, false) }
        pump()
        assertTrue(ChatHistory.getItems(app, IdentityStore.getInstance(app).accountId(), "owl#3").single().isDelivered)
        assertTrue(viewModel.contacts.single { it.id == sent.id }.isDelivered)
    }

    @Test
    fun textToABlockedPeerIsRefusedAndTheDraftCleared() {
        BlockStore.setState(app, IdentityStore.getInstance(app).accountId(), "owl#3", ContactState.BLOCKED)
        val (peer, viewModel) = typeToPeer("hello owl")
        ZionPairingManager.get(app).renameContact("owl#3", "Olivia")
        click(app.getString(R.string.theme_send_button_label))
        Thread.sleep(300); pump(50)
        // The chat screen says it, naming the contact as its header does.
        assertTrue(app.getString(R.string.error_blocked_cannot_send, "Olivia") in ComposeTree.texts(nodes()))
        assertEquals("", viewModel.draftInput.value)
        assertFalse(received(peer) { "hello owl" in it })
    }

    /** Whether a message whose text (or [part] of its envelope) passes [check] reaches [peer]'s queue (opened with the peer's key) within 5 s. */
    private fun received(peer: StandInPeer, part: (JSONObject) -> String = { it.optString("text") }, check: (String) -> Boolean): Boolean {
        val texts = ArrayList<String>()
        repeat(100) {
            if (texts.none(check)) {
                Thread.sleep(50); pump(50)
                val items = peer.pull()
                for (i in 0 until items.length()) texts += part(JSONObject(ZionCipher.decrypt(items.getJSONObject(i).getString("blob"), peer.e2e.first, appE2eKey)))
            }
        }
        return texts.any(check)
    }

    @Test
    fun swipedMessageGoesOutQuotedAboveTheReply() {
        ChatHistory.add(app, IdentityStore.getInstance(app).accountId(), "owl#3", ZionMessage(id = 42, peer = "owl#3", text = "swipe me", isOutgoing = true, at = 10))
        val (peer, viewModel) = typeToPeer("yes")
        swipeRight("swipe me")
        assertEquals(42L, viewModel.draftCount.value?.id)
        click(app.getString(R.string.theme_send_button_label))
        assertTrue(received(peer) { it == "> [self] swipe me\n\nyes" })
        assertNull(viewModel.draftCount.value)
    }

    @Test
    fun messageTimerIsPickedInTheInputBarAndATimedMessageLeavesTheChatWhenItRunsOut() {
        val account = IdentityStore.getInstance(app).accountId()
        ChatHistory.add(app, account, "owl#3", ZionMessage(id = 45, peer = "owl#3", text = "gone soon", isOutgoing = true, at = 10, expiresAt = System.currentTimeMillis() + 1_500L))
        val (_, viewModel) = typeToPeer("")
        click("+")
        click(app.getString(R.string.chat_attach_timer))
        click("15s")
        assertEquals(15_000L, viewModel.chatExpiry.value)
        assertTrue("gone soon" in ComposeTree.texts(nodes()))
        repeat(100) { if (ChatHistory.getItems(app, account, "owl#3").isNotEmpty()) { Thread.sleep(100); pump(50) } }
        pump()
        assertTrue("gone soon" !in ComposeTree.texts(nodes()))
        assertTrue(ChatHistory.getItems(app, account, "owl#3").isEmpty())
    }

    @Test
    fun messageIsForwardedToAnotherChatPickedFromItsActionSheet() {
        val account = IdentityStore.getInstance(app).accountId()
        val (owl, elk) = StandInPeer() to StandInPeer()
        ZionPairingManager.get(app).saveContactsPublic(listOf(ZionContact("owl#3", owl.e2e.second, "owl#3", 1L, owl.token, owl.queue), ZionContact("elk#5", elk.e2e.second, "elk#5", 1L, elk.token, elk.queue)))
        ZionCrypto.saveContactKey(app, "elk#5", elk.e2e.second)
        ChatHistory.add(app, account, "owl#3", ZionMessage(id = 43, peer = "owl#3", text = "pass it on ", isOutgoing = true, at = 10))
        ChatHistory.add(app, account, "elk#5", ZionMessage(id = 44, peer = "elk#5", text = "hi", isOutgoing = false, at = 10))
        openChat("owl#3")
        longPress("pass it on ")
        click(app.getString(R.string.message_action_forward))
        click("elk#5")
        assertTrue(received(elk) { it == app.getString(R.string.forward_message_prefix, "pass it on") })
        assertEquals(0, owl.pull().length())
    }

    @Test
    fun linkInAMessageOpensAfterItsWarning() {
        ChatHistory.add(app, IdentityStore.getInstance(app).accountId(), "owl#3", ZionMessage(id = 46, peer = "owl#3", text = "https://example.org/page", isOutgoing = false, at = 10))
        typeToPeer("")
        // A tap on the link (its first letter, past the row's 16 dp padding) asks first; its Open hands the link to a browser.
        val at = node("https://example.org/page").boundsInWindow.let { it.left + 16f * app.resources.displayMetrics.density + 2f to it.center.y }
        val view = ComposeTree.roots(controller.get().window.decorView).first() as View
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) { view.dispatchTouchEvent(MotionEvent.obtain(0L, action * 50L, action, at.first, at.second, 0)); pump(20) }
        pump()
        click(app.getString(R.string.dialog_external_link_confirm))
        val opened = shadowOf(controller.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://example.org/page", opened.action to opened.dataString)
    }

    @Test
    fun stickerPickedFromTheInputBarGoesToThePeer() {
        val (peer, _) = typeToPeer("")
        click("+")
        click("🎭")
        // The sheet shows the sticker art (read off the main thread); a tap on one sends it as the bar's media go, as a sticker.
        fun red(): SemanticsNode? {
            val global = WindowManagerGlobal.getInstance()
            global.viewRootNames.forEach { name -> ComposeTree.roots(global.getRootView(name)).forEach { it.measureAndLayoutForTest() } }
            return nodes().firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("red") }
        }
        repeat(50) { if (red() == null) { Thread.sleep(20); pump(20) } }
        red()!!.config[SemanticsActions.OnClick].action!!.invoke()
        val red = java.util.Base64.getEncoder().encodeToString(app.assets.open("stickers/red.png").use { it.readBytes() })
        assertTrue(received(peer, { it.optString("contentKind") + " " + it.optString("mediaB64") }) { it == "sticker $red" })
    }

    @Test
    fun stickerSheetClosesFromItsTopButton() {
        typeToPeer("")
        click("+")
        click("🎭")
        click(app.getString(R.string.button_close))
        assertTrue(app.getString(R.string.chat_attach_sticker) !in ComposeTree.texts(nodes()))
    }

    /** owl#3, a peer at the stand-in, paired with its key; the app's root shows the chat list. */
    private fun homeWithOwl(): Pair<StandInPeer, ChatViewModel> {
        val peer = StandInPeer()
        ZionPairingManager.get(app).saveContactsPublic(listOf(ZionContact("owl#3", peer.e2e.second, "owl#3", 1L, peer.token, peer.queue)))
        ZionCrypto.saveContactKey(app, "owl#3", peer.e2e.second)
        val viewModel = ChatViewModel(app)
        viewModel.screenState.value = LaunchState.CHATS
        controller.get().setContent { ZionApp(viewModel, controller.get()) }
        ComposeTree.settle()
        return peer to viewModel
    }

    @Test
    fun temporaryChatIsStartedFromTheHomeAndItsRequestReachesThePeer() {
        val (peer, viewModel) = homeWithOwl()
        click(app.getString(R.string.temp_chat_row_empty))
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(" Owl#3 "))
        pump()
        click("24h")
        click(app.getString(R.string.button_start))
        val account = IdentityStore.getInstance(app).accountId()
        val lane = TempLaneStore.listTempLanes(app, account).single() as String
        assertTrue(received(peer) { it.matches(Regex("ZION::TEMP_CHAT::REQ\\|${Regex.escape(lane)}\\|TC-[0-9A-Z]{5}\\|\\d+")) })
        assertEquals(86_400_000L, TempLaneStore.getDurationMs(app, account, lane))
        assertTrue(TempLaneStore.isInitiatedLocally(app, account, lane))
        assertEquals(lane, viewModel.currentChatPeer())
    }

    /** owl#3's temp-chat request for [lane] pushed into the app's inbound queue and pulled, as the app's queue sync does. */
    private fun requestFrom(peer: StandInPeer, lane: String) {
        val frame = ZionProtocol.tempChatRequestKey(lane, "TC-AB2CD", System.currentTimeMillis() + 3_600_000L)
        peer.send(app, appE2eKey, frame, 88L)
        runBlocking { InboundMessages.syncBlobs(app, false) }
        // The list lays its new row out on a later layout pass.
        pump()
        ComposeTree.roots(controller.get().window.decorView).forEach { it.measureAndLayoutForTest() }
    }

    @Test
    fun incomingTemporaryChatRequestIsAcceptedFromTheChatList() {
        val (peer, viewModel) = homeWithOwl()
        requestFrom(peer, "temp:0a1b2c3d4e5f")
        assertEquals(listOf("owl#3" to "TC-AB2CD"), viewModel.tempChatRequests().map { it.contactId to it.tempCode })
        click(app.getString(R.string.temp_chat_accept))
        assertTrue(received(peer) { it == ZionProtocol.tempChatAckKey("temp:0a1b2c3d4e5f") })
        val account = IdentityStore.getInstance(app).accountId()
        assertEquals(listOf("temp:0a1b2c3d4e5f"), TempLaneStore.listTempLanes(app, account))
        assertEquals(TransitionState.ACTIVE, TempLaneStore.getState(app, account, "temp:0a1b2c3d4e5f"))
        assertEquals("temp:0a1b2c3d4e5f", viewModel.currentChatPeer())
    }

    @Test
    fun textTypedInAnAcceptedTemporaryChatGoesOutUnderItsLaneAndTheAnswerLandsThere() {
        val (peer, viewModel) = homeWithOwl()
        requestFrom(peer, "temp:0a1b2c3d4e5f")
        click(app.getString(R.string.temp_chat_accept))
        type("in the lane")
        click(app.getString(R.string.theme_send_button_label))
        assertTrue(received(peer, { it.optString("chatLane") + " " + it.optString("text") }) { it == "temp:0a1b2c3d4e5f in the lane" })
        peer.send(app, appE2eKey, "back in the lane", 91L, "temp:0a1b2c3d4e5f")
        runBlocking { InboundMessages.syncBlobs(app, false) }
        pump()
        assertEquals(setOf("in the lane", "back in the lane"), ChatHistory.getItems(app, IdentityStore.getInstance(app).accountId(), "temp:0a1b2c3d4e5f").map { it.text }.toSet())
        // The open chat shows the answer as it arrives.
        assertTrue(viewModel.contacts.any { it.text == "back in the lane" })
    }

    @Test
    fun incomingTemporaryChatRequestIsRejectedAndItsLaneDiscarded() {
        val (peer, viewModel) = homeWithOwl()
        requestFrom(peer, "temp:0a1b2c3d4e5f")
        click(app.getString(R.string.temp_chat_reject))
        assertTrue(received(peer) { it == ZionProtocol.tempChatRejectKey("temp:0a1b2c3d4e5f") })
        assertTrue(TempLaneStore.listTempLanes(app, IdentityStore.getInstance(app).accountId()).isEmpty())
        assertTrue(viewModel.tempChatRequests().isEmpty())
    }

    /** The chat with owl#3 (a contact at the stand-in) open, holding the stored messages [texts] (ids 60, 61, ...). */
    private fun chatWith(vararg texts: String): Pair<StandInPeer, ChatViewModel> {
        val account = IdentityStore.getInstance(app).accountId()
        texts.forEachIndexed { i, text -> ChatHistory.add(app, account, "owl#3", ZionMessage(id = 60L + i, peer = "owl#3", text = text, isOutgoing = true, at = 10L + i)) }
        return typeToPeer("")
    }

    @Test
    fun contactIsRenamedFromTheChatMenu() {
        val (_, viewModel) = chatWith("hoot")
        click("⋮")
        click(app.getString(R.string.action_rename))
        nodes().last { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Night Owl"))
        pump()
        click(app.getString(R.string.button_save))
        // The name the header and the chat list ask for.
        assertEquals("Night Owl", viewModel.displayNameFor("owl#3"))
        assertNull(viewModel.draftText.value)
    }

    @Test
    fun contactIsBlockedAndUnblockedFromTheChatMenu() {
        val (peer, viewModel) = chatWith()
        val account = IdentityStore.getInstance(app).accountId()
        click("⋮")
        click(app.getString(R.string.action_block))
        assertTrue(BlockStore.isBlocked(app, account, "owl#3"))
        assertFalse(viewModel.canSendTo("owl#3"))
        // What the blocked contact sends is not kept.
        peer.send(app, appE2eKey, "let me in", 91L)
        runBlocking { InboundMessages.syncBlobs(app, false) }
        assertTrue(ChatHistory.getItems(app, account, "owl#3").isEmpty())
        click("⋮")
        click(app.getString(R.string.action_unblock))
        assertFalse(BlockStore.isBlocked(app, account, "owl#3"))
    }

    @Test
    fun conversationIsDeletedFromTheChatMenuAndTheChatCloses() {
        val (_, viewModel) = chatWith("old talk")
        click("⋮")
        click(app.getString(R.string.action_delete))
        assertTrue(ChatHistory.getItems(app, IdentityStore.getInstance(app).accountId(), "owl#3").isEmpty())
        assertEquals(LaunchState.CHATS, viewModel.screenState.value)
        assertTrue("old talk" !in ComposeTree.texts(nodes()))
    }

    @Test
    fun chatMutedFromItsHeaderPostsNoNewMessageNotification() {
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")
        chatWith()
        click(app.getString(R.string.notifications_state_off))
        click("1h")
        // Messages kept unread in the muted chat and in another, then the processor's notifier (NotificationSink, as ChatEngine gets it) for each.
        val account = IdentityStore.getInstance(app).accountId()
        ChatHistory.add(app, account, "owl#3", ZionMessage(id = 70, peer = "owl#3", text = "hush", isOutgoing = false, at = 20))
        ChatHistory.add(app, account, "elk#5", ZionMessage(id = 71, peer = "elk#5", text = "psst", isOutgoing = false, at = 21))
        NotificationSink(app, 0).invoke("owl#3", "hush")
        NotificationSink(app, 0).invoke("elk#5", "psst")
        val shown = shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications.flatMap { n ->
            listOfNotNull(n.extras.getCharSequence("android.text")) + n.extras.getCharSequenceArray("android.textLines").orEmpty()
        }.joinToString()
        assertTrue(shown, "psst" in shown && "hush" !in shown)
    }

    @Test
    fun pickedMessagesAreDeletedTogetherForBothSides() {
        val (peer, _) = chatWith("one", "two", "three")
        click("⋮")
        click(app.getString(R.string.action_select_mode))
        click("one")
        click("three")
        click(app.getString(R.string.button_delete))
        val texts = deleteFrames(peer, 60L, 62L)
        assertTrue("$texts", texts.containsAll(listOf(ZionProtocol.MSG_DELETE_PREFIX + "60", ZionProtocol.MSG_DELETE_PREFIX + "62")))
        assertEquals(listOf("two"), ChatHistory.getItems(app, IdentityStore.getInstance(app).accountId(), "owl#3").map { it.text })
    }
}
