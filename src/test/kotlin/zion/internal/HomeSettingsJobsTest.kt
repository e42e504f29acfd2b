package zion.internal

import android.os.Looper
import android.view.WindowManagerGlobal
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.bravirel.app.MainActivity
import com.bravirel.app.R
import com.bravirel.app.testing.ComposeTree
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

/** The home list and the settings' media gallery behind the licence gate, as ZionApp hosts them. */
@RunWith(RobolectricTestRunner::class)
class HomeSettingsJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        StandInAccount.reset(app, "zion_chats_enc")
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After
    fun tearDown() { controller.pause().stop().destroy(); settle() }

    private fun settle() = ComposeTree.settle()

    /** The screen's nodes; Robolectric draws nothing, so a lazy grid filled after a state change is laid out first. */
    private fun nodes(): List<SemanticsNode> {
        ComposeTree.roots(activity.window.decorView).forEach { it.measureAndLayoutForTest() }
        return ComposeTree.nodes(activity.window.decorView)
    }

    private fun texts() = ComposeTree.texts(nodes())

    private fun click(text: String) {
        ComposeTree.click(nodes(), text)
        settle()
    }

    /** The app's root on [screen], for the account "acct". */
    private fun show(screen: LaunchState): ChatViewModel {
        val viewModel = ChatViewModel(app)
        viewModel.activeChatId = "acct"
        viewModel.screenState.value = screen
        activity.setContent { ZionApp(viewModel, activity) }
        settle()
        return viewModel
    }

    private fun message(id: Long, peer: String, at: Long, kind: String? = null, text: String = "", outgoing: Boolean = false) =
        ZionMessage(id = id, peer = peer, text = text, isOutgoing = outgoing, at = at, mediaKind = kind)

    @Test
    fun chatListShowsUnreadChatsAndOpensOne() {
        ChatHistory.add(app, "acct", "bob", message(1, "bob", 10, text = "hi"))
        ChatHistory.add(app, "acct", "bob", message(2, "bob", 20, text = "there"))
        ChatHistory.add(app, "acct", "carol", message(3, "carol", 30, text = "mine", outgoing = true))
        val viewModel = show(LaunchState.CHATS)

        assertTrue(texts().toString(), "bob (2)" in texts() && "carol" in texts())
        click("bob (2)")
        assertEquals(LaunchState.CHAT, viewModel.screen)
        assertEquals("bob", viewModel.currentPeerState.value)
    }

    /** Nodes of the sheet windows (a sheet is a window of its own), laid out after at most [tasks] main-looper tasks. */
    private fun windowNodes(tasks: Int = 300): List<SemanticsNode> {
        repeat(tasks) { shadowOf(Looper.getMainLooper()).runOneTask() }
        val global = WindowManagerGlobal.getInstance()
        val sheets = global.viewRootNames.map { global.getRootView(it) }.filter { it !== activity.window.decorView }
        sheets.forEach { view -> ComposeTree.roots(view).forEach { it.measureAndLayoutForTest() } }
        return sheets.flatMap { ComposeTree.nodes(it) }
    }

    @Test
    fun searchFindsChatsByNameOrMessageAndOpensOne() {
        ChatHistory.saveItem(app, "acct", "bob", message(1, "bob", 10, text = "lunch at noon?"))
        ChatHistory.saveItem(app, "acct", "carol", message(2, "carol", 20, text = "hello"))
        ChatHistory.saveItem(app, "acct", "dave", message(3, "dave", 30, text = "bye"))
        val viewModel = show(LaunchState.CHATS)

        ComposeTree.click(nodes(), app.getString(R.string.home_search_picker_title))
        ComposeTree.click(windowNodes(), app.getString(R.string.home_search_picker_chats))
        fun type(text: String) = windowNodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        type("LUNCH")
        repeat(100) { if (viewModel.statusMap.isEmpty()) { Thread.sleep(20); windowNodes(20) } }
        val found = ComposeTree.texts(windowNodes())
        assertTrue(found.toString(), "lunch at noon?" in found && "hello" !in found && "bye" !in found)
        type("car")
        ComposeTree.click(windowNodes(), "carol")
        windowNodes()
        assertEquals(LaunchState.CHAT, viewModel.screen)
        assertEquals("carol", viewModel.currentPeerState.value)
    }

    @Test
    fun mediaGalleryShowsTheChatsPicturesAndVideosNewestFirst() {
        ChatHistory.add(app, "acct", "bob", message(1, "bob", 100, "image"))
        ChatHistory.add(app, "acct", "bob", message(2, "bob", 200, text = "no media"))
        ChatHistory.add(app, "acct", "bob", message(3, "bob", 250, "file"))
        ChatHistory.add(app, "acct", "carol", message(4, "carol", 300, "video"))
        ChatHistory.add(app, "acct", "carol", message(5, "carol", 400, "image", "[Contenuto multimediale bloccato dalle impostazioni di privacy]"))
        val viewModel = show(LaunchState.SETTINGS)

        click(app.getString(R.string.settings_row_media_gallery))
        repeat(100) { if (viewModel.pairingLinks.value.isEmpty()) { Thread.sleep(20); settle() } }
        assertEquals(listOf(4L, 1L), viewModel.pairingLinks.value.map { it.message.id })
        assertEquals(listOf("carol", "bob"), viewModel.pairingLinks.value.map { it.tag })
        assertTrue(texts().toString(), texts().containsAll(listOf("carol", "bob")))
        assertEquals(false, viewModel.pairingLinksLoading.value)
    }
}
