package zion.internal

import android.content.ClipboardManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bravirel.app.MainActivity
import com.bravirel.app.R
import com.bravirel.app.crypto.ZionCrypto
import com.bravirel.app.pairing.ZionContact
import com.bravirel.app.pairing.ZionPairingManager
import com.bravirel.app.testing.FakeAndroidKeyStore
import com.bravirel.app.testing.TestServer
import com.bravirel.core.crypto.ZionCipher
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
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
import java.security.KeyPairGenerator
import java.time.Duration
import java.util.Base64

/** The open conversation behind the licence gate, as ZionApp hosts it: the message action sheet. */
@RunWith(RobolectricTestRunner::class)
class ConversationJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val http = OkHttpClient()
    private lateinit var controller: ActivityController<MainActivity>

    private fun post(path: String, body: JSONObject) = JSONObject(http.newCall(Request.Builder().url(TestServer.standIn.url() + path)
        .post(body.toString().toRequestBody("application/json".toMediaType())).build()).execute().use { it.body!!.string() })

    private fun clearStores() {
        IdentityStore.instance = null
        for (name in listOf("zion_identity_enc", "zion_crypto_enc", "zion_contacts_enc", "zion_chats_enc", "zion_session_enc")) {
            EncryptedPrefsStore.getPrefs(app, name).edit().clear().commit()
        }
    }

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        TestServer.server
        TestServer.reset()
        clearStores()
        val store = IdentityStore.getInstance(app)
        store.storeMasterPasswordHash("correct horse")
        store.prefs.edit().putString("zion_nickname_base", "fox").putInt("zion_nickname_number", 7).commit()
        runBlocking { store.syncIdentity() }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy(); pump()
        AppServices.client()?.setOnline(false)
        clearStores()
    }

    private fun settle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    /** Runs at most [tasks] main-looper tasks: the action sheet's window keeps posting frames, which settle() would chase for ever. */
    private fun pump(tasks: Int = 400) {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(tasks) { looper.runOneTask() }
    }

    /** Semantics nodes of every window (the action sheet is a window of its own). */
    private fun nodes(): List<SemanticsNode> {
        fun root(v: View): ViewRootForTest? =
            v as? ViewRootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        val global = WindowManagerGlobal.getInstance()
        val out = ArrayList<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        global.viewRootNames.mapNotNull { root(global.getRootView(it)) }.forEach { walk(it.semanticsOwner.rootSemanticsNode) }
        return out
    }

    private fun node(text: String) = nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }

    private fun longPress(text: String) { node(text).config[SemanticsActions.OnLongClick].action!!.invoke(); pump() }

    private fun click(text: String) {
        nodes().first { n -> n.config.getOrNull(SemanticsActions.OnClick) != null &&
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }.config[SemanticsActions.OnClick].action!!.invoke()
        pump()
    }

    /** The conversation with [peer] open in the app's root. */
    private fun openChat(peer: String): ChatViewModel {
        val viewModel = ChatViewModel(app)
        viewModel.openChat(peer)
        controller.get().setContent { ZionApp(viewModel, controller.get()) }
        settle()
        return viewModel
    }

    @Test
    fun messageIsCopiedFromItsActionSheetAndDeletedForBothSides() {
        val account = IdentityStore.getInstance(app).accountId()
        val auth = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()
        val (peerPrivate, peerPublic) = ZionCipher.generateKeyPair()
        val token = post("/session/create", JSONObject().put("pubKey", Base64.getEncoder().encodeToString(auth.public.encoded))).getString("sessionToken")
        val queue = post("/queue/create", JSONObject().put("sessionToken", token)).getString("queueId")
        ZionPairingManager.get(app).saveContactsPublic(listOf(ZionContact("owl#3", peerPublic, "owl#3", 1L, token, queue)))
        ZionCrypto.saveContactKey(app, "owl#3", peerPublic)
        ChatHistory.add(app, account, "owl#3", ZionMessage(id = 41, peer = "owl#3", text = "  keep this  ", isOutgoing = true, at = 10))
        val viewModel = openChat("owl#3")

        longPress("  keep this  ")
        click(app.getString(R.string.message_action_copy))
        assertEquals("keep this", app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString())
        assertTrue(nodes().none { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == app.getString(R.string.message_action_copy) } })

        longPress("  keep this  ")
        click(app.getString(R.string.message_action_delete))
        assertTrue(ChatHistory.getItems(app, account, "owl#3").isEmpty())
        var items = JSONArray()
        repeat(100) {
            if (items.length() == 0) {
                Thread.sleep(50); pump(50)
                items = JSONObject(http.newCall(Request.Builder().url("${TestServer.standIn.url()}/queue/pull?queueId=$queue")
                    .header("Authorization", "Bearer $token").build()).execute().use { it.body!!.string() }).getJSONArray("messages")
            }
        }
        val blob = items.getJSONObject(0).getString("blob")
        assertEquals(ZionProtocol.MSG_DELETE_PREFIX + "41", ZionCipher.decrypt(blob, peerPrivate, ZionCrypto.publicKeyBase64(app)))
        assertTrue(viewModel.contacts.none { it.id == 41L })
    }
}
