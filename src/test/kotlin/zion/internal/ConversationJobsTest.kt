package zion.internal

import android.content.ClipboardManager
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
import com.bravirel.app.MainActivity
import com.bravirel.app.R
import com.bravirel.app.crypto.ZionCrypto
import com.bravirel.app.pairing.ZionContact
import com.bravirel.app.pairing.ZionPairingManager
import com.bravirel.app.testing.ComposeTree
import com.bravirel.core.crypto.ZionCipher
import org.json.JSONArray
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
        var items = JSONArray()
        repeat(100) {
            if (items.length() == 0) {
                Thread.sleep(50); pump(50)
                items = peer.pull()
            }
        }
        val blob = items.getJSONObject(0).getString("blob")
        assertEquals(ZionProtocol.MSG_DELETE_PREFIX + "41", ZionCipher.decrypt(blob, peer.e2e.first, ZionCrypto.publicKeyBase64(app)))
        assertTrue(viewModel.contacts.none { it.id == 41L })
    }

    /** The chat with owl#3, a peer at the stand-in, open; its draft field (the EditText the input bar hosts) holds [text]. */
    private fun typeToPeer(text: String): Pair<StandInPeer, ChatViewModel> {
        val peer = StandInPeer()
        ZionPairingManager.get(app).saveContactsPublic(listOf(ZionContact("owl#3", peer.e2e.second, "owl#3", 1L, peer.token, peer.queue)))
        ZionCrypto.saveContactKey(app, "owl#3", peer.e2e.second)
        val viewModel = openChat("owl#3")
        fun field(v: View): TextFieldView? = v as? TextFieldView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { field(g.getChildAt(it)) } }
        field(controller.get().window.decorView)!!.setText(text)
        pump()
        return peer to viewModel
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
    fun textToABlockedPeerIsRefusedAndTheDraftCleared() {
        BlockStore.setState(app, IdentityStore.getInstance(app).accountId(), "owl#3", ContactState.BLOCKED)
        val (peer, viewModel) = typeToPeer("hello owl")
        click(app.getString(R.string.theme_send_button_label))
        Thread.sleep(300); pump(50)
        assertEquals(app.getString(R.string.error_blocked_cannot_send, "owl#3"), viewModel.statusMessage.value)
        assertEquals("", viewModel.draftInput.value)
        assertFalse(received(peer) { "hello owl" in it })
    }

    /** Whether a message whose text passes [check] reaches [peer]'s queue (opened with the peer's key) within 5 s. */
    private fun received(peer: StandInPeer, check: (String) -> Boolean): Boolean {
        val texts = ArrayList<String>()
        repeat(100) {
            if (texts.none(check)) {
                Thread.sleep(50); pump(50)
                val items = peer.pull()
                for (i in 0 until items.length()) texts += JSONObject(ZionCipher.decrypt(items.getJSONObject(i).getString("blob"), peer.e2e.first, appE2eKey)).optString("text")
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
}
