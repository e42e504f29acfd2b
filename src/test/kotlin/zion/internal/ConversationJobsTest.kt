package zion.internal

import android.content.ClipboardManager
import android.os.Looper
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
import org.junit.After
import org.junit.Assert.assertEquals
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

    @Before
    fun setUp() {
        StandInAccount.signIn(app)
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
}
