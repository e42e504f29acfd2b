package zion.internal

import android.os.Looper
import android.view.WindowManagerGlobal
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.bravirel.app.MainActivity
import com.bravirel.app.R
import com.bravirel.app.testing.ComposeTree
import com.bravirel.app.testing.TestServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.bravirel.app.pairing.ZionPairingManager
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import java.security.Signature
import java.util.Base64
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The home list (its entries, expiry banner and names) and the settings' media gallery behind the licence gate, as ZionApp hosts them. */
@RunWith(RobolectricTestRunner::class)
class HomeSettingsJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        StandInAccount.reset(app, "zion_chats_enc", "zion_chat_pins_enc", "zion_identity_enc", "zion_entitlement_enc")
        ZionPairingManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        if (AppServices.isConnected) AppServices.socket.setOnline(false)
        controller.pause().stop().destroy(); settle()
    }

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

    /** The app's root on [screen], for the account "acct#1" (the identity's nickname, which the start reads). */
    private fun show(screen: LaunchState): ChatViewModel {
        IdentityStore.getInstance(app).prefs.edit().putString("zion_nickname_base", "acct").putInt("zion_nickname_number", 1).commit()
        val viewModel = ChatViewModel(app)
        viewModel.screenState.value = screen
        activity.setContent { ZionApp(viewModel, activity) }
        settle()
        return viewModel
    }

    private fun message(id: Long, peer: String, at: Long, kind: String? = null, text: String = "", outgoing: Boolean = false) =
        ZionMessage(id = id, peer = peer, text = text, isOutgoing = outgoing, at = at, mediaKind = kind)

    @Test
    fun chatListShowsUnreadChatsAndOpensOne() {
        ChatHistory.add(app, "acct#1", "bob", message(1, "bob", 10, text = "hi"))
        ChatHistory.add(app, "acct#1", "bob", message(2, "bob", 20, text = "there"))
        ChatHistory.add(app, "acct#1", "carol", message(3, "carol", 30, text = "mine", outgoing = true))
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
        ChatHistory.saveItem(app, "acct#1", "bob", message(1, "bob", 10, text = "lunch at noon?"))
        ChatHistory.saveItem(app, "acct#1", "carol", message(2, "carol", 20, text = "hello"))
        ChatHistory.saveItem(app, "acct#1", "dave", message(3, "dave", 30, text = "bye"))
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
    fun mediaGalleryShowsTheChatsPicturesAndVideosNewestFirstAndOpensOne() {
        ChatHistory.add(app, "acct#1", "bob", message(1, "bob", 100, "image"))
        MediaByteCache.putBytes("bob", 1L, app.assets.open("stickers/red.png").use { it.readBytes() }, false, app)
        ChatHistory.add(app, "acct#1", "bob", message(2, "bob", 200, text = "no media"))
        ChatHistory.add(app, "acct#1", "bob", message(3, "bob", 250, "file"))
        ChatHistory.add(app, "acct#1", "carol", message(4, "carol", 300, "video"))
        ChatHistory.add(app, "acct#1", "carol", message(5, "carol", 400, "image", "[Contenuto multimediale bloccato dalle impostazioni di privacy]"))
        val viewModel = show(LaunchState.SETTINGS)

        click(app.getString(R.string.settings_row_media_gallery))
        repeat(100) { if (viewModel.pairingLinks.value.isEmpty()) { Thread.sleep(20); settle() } }
        assertEquals(listOf(4L, 1L), viewModel.pairingLinks.value.map { it.message.id })
        assertEquals(listOf("carol", "bob"), viewModel.pairingLinks.value.map { it.tag })
        assertTrue(texts().toString(), texts().containsAll(listOf("carol", "bob")))
        assertEquals(false, viewModel.pairingLinksLoading.value)
        // A tap on a tile opens it in the media viewer; its back returns to the grid.
        nodes().first { it.config.getOrNull(SemanticsActions.OnClick) != null && "bob" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
            .config[SemanticsActions.OnClick].action!!.invoke()
        settle()
        assertTrue(texts().toString(), app.getString(R.string.media_viewer_download) in texts() && "carol" !in texts())
        click("←")
        assertTrue(texts().toString(), "carol" in texts())
    }

    @Test
    fun aLongPressedChatIsPinnedToTheTopAndUnpinned() {
        ChatHistory.add(app, "acct#1", "bob", message(1, "bob", 20, text = "new", outgoing = true))
        ChatHistory.add(app, "acct#1", "carol", message(2, "carol", 10, text = "old", outgoing = true))
        show(LaunchState.CHATS)
        fun order() = texts().filter { it == "bob" || it == "carol" }
        assertEquals(listOf("bob", "carol"), order())

        fun pinMenu(chat: String) {
            nodes().first { it.config.getOrNull(SemanticsActions.OnLongClick) != null && chat in ComposeTree.texts(listOf(it)) }
                .config[SemanticsActions.OnLongClick].action!!.invoke()
            settle()
        }
        pinMenu("carol")
        click(app.getString(R.string.chat_pin_to_top))
        assertEquals(listOf("carol", "bob"), order())
        pinMenu("carol")
        click(app.getString(R.string.chat_unpin_from_top))
        assertEquals(listOf("bob", "carol"), order())
    }

    @Test
    fun aPinnedChatDraggedAboveAnotherKeepsItsPlace() {
        ChatHistory.add(app, "acct#1", "bob", message(1, "bob", 20, text = "new", outgoing = true))
        ChatHistory.add(app, "acct#1", "carol", message(2, "carol", 10, text = "old", outgoing = true))
        ChatPins.setPinned(app, "acct#1", "bob", true)
        ChatPins.setPinned(app, "acct#1", "carol", true)
        show(LaunchState.CHATS)
        fun order() = texts().filter { it == "bob" || it == "carol" }
        assertEquals(listOf("bob", "carol"), order())
        // carol's handle is dragged up past bob's row.
        val (bob, carol) = nodes().filter { "≡" in ComposeTree.texts(listOf(it)) }.map { it.boundsInRoot.center }
        val root = ComposeTree.roots(activity.window.decorView).first() as android.view.View
        val t = android.os.SystemClock.uptimeMillis()
        var y = carol.y
        fun touch(action: Int, at: Long) = root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, at, action, carol.x, y, 0))
        touch(android.view.MotionEvent.ACTION_DOWN, t)
        repeat(10) { y -= (carol.y - bob.y) * 0.13f; touch(android.view.MotionEvent.ACTION_MOVE, t + 16L * (it + 1)) }
        touch(android.view.MotionEvent.ACTION_UP, t + 200L)
        settle()
        assertEquals(listOf("carol", "bob"), order())
        assertEquals(0, ChatPins.pinIndex(app, "acct#1", "carol"))
        assertEquals(1, ChatPins.pinIndex(app, "acct#1", "bob"))
    }

    /** The signed-in account (fox#7) on the chat list, its session's event stream open; the list's view model. */
    private fun signedInList(): ChatViewModel {
        StandInAccount.signIn(app)
        runBlocking { ZionSessionManager.awaitSessionStart(app) }
        ZionSessionManager.onForeground(app)
        return show(LaunchState.CHATS)
    }

    private val me get() = IdentityStore.getInstance(app).getSessionToken()!!

    /**
     * The peer sends a signed pairing message of [type] ("pairing_request", ...) to the session [to] through the stand-in;
     * the app's device goes away and comes back to the foreground (its session's event stream reopens and takes it).
     */
    private fun StandInPeer.pair(to: String, nickname: String, type: String = "pairing_request") {
        val ts = System.currentTimeMillis().toString()
        val sig = Signature.getInstance("SHA256withECDSA").run {
            initSign(auth.private); update("$token:$to:$type:$ts".toByteArray()); Base64.getEncoder().encodeToString(sign())
        }
        val payload = JSONObject().put("mySessionToken", token).put("myPublicKey", e2e.second).put("myNickname", nickname).put("myQueueId", queue)
        StandInAccount.post("/pair/send", JSONObject().put("fromSessionToken", token).put("toSessionToken", to).put("type", type)
            .put("ts", ts).put("sig", sig).put("payload", Base64.getEncoder().encodeToString(payload.toString().toByteArray())))
        AppServices.socket.setOnline(false)
        ZionSessionManager.onForeground(app)
    }

    /** The types of the pairing messages in the peer's session inbox. */
    private fun StandInPeer.inbox(): List<String> {
        val items = JSONObject(StandInAccount.call(okhttp3.Request.Builder().url("${TestServer.standIn.url()}/session/inbox")
            .header("Authorization", "Bearer $token").build())).getJSONArray("messages")
        return (0 until items.length()).map { items.getJSONObject(it).getString("type") }
    }

    /** Runs main-looper tasks (a sheet may be open: no settle) until [what] gives a value; the list's texts are laid out. */
    private fun <T : Any> pumpUntil(what: () -> T?): T {
        repeat(200) { windowNodes(20); what()?.let { return it }; Thread.sleep(20) }
        throw AssertionError("timed out: ${texts()}")
    }

    @Test
    fun incomingPairingRequestsAreRejectedOrAcceptedFromTheList() {
        signedInList()
        val owl = StandInPeer()
        owl.pair(me, "owl")
        pumpUntil { texts().takeIf { "owl" in it } }
        assertTrue(app.getString(R.string.section_incoming) in texts())
        ComposeTree.click(nodes(), app.getString(R.string.button_reject))
        pumpUntil { owl.inbox().takeIf { "pairing_reject" in it } }
        assertTrue("owl" !in texts())

        val elk = StandInPeer()
        elk.pair(me, "elk")
        pumpUntil { texts().takeIf { "elk" in it } }
        ComposeTree.click(nodes(), app.getString(R.string.button_accept))
        val contact = pumpUntil { ZionPairingManager.get(app).findBySessionToken(elk.token) }
        assertEquals(elk.e2e.second, contact.publicKey)
        assertTrue(elk.inbox().contains("pairing_accept"))
        assertTrue("elk" !in texts())
    }

    @Test
    fun anIncomingPairingRequestIsAcceptedInItsSheet() {
        signedInList()
        val owl = StandInPeer()
        owl.pair(me, "owl")
        val body = app.getString(R.string.pairing_incoming_body, "owl")
        pumpUntil { windowNodes(1).takeIf { body in ComposeTree.texts(it) } }
        ComposeTree.click(windowNodes(1), app.getString(R.string.button_accept))
        val contact = pumpUntil { ZionPairingManager.get(app).findBySessionToken(owl.token) }
        assertEquals(owl.e2e.second, contact.publicKey)
    }

    @Test
    fun pullingTheListDownRunsTheContactSync() {
        val viewModel = signedInList()
        val root = ComposeTree.roots(activity.window.decorView).first() as android.view.View
        val bounds = nodes().first { app.getString(R.string.chats_empty) in ComposeTree.texts(listOf(it)) }.boundsInRoot
        val x = bounds.center.x
        var y = bounds.top
        val t = android.os.SystemClock.uptimeMillis()
        fun touch(action: Int, at: Long) = root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, at, action, x, y, 0))
        touch(android.view.MotionEvent.ACTION_DOWN, t)
        repeat(12) { y += 40f; touch(android.view.MotionEvent.ACTION_MOVE, t + 16L * (it + 1)) }
        touch(android.view.MotionEvent.ACTION_UP, t + 250L)
        pumpUntil { viewModel.lastSyncMillis.takeIf { it > 0L } }
    }

    @Test
    fun aSentPairingRequestIsListedAndCancelled() {
        val viewModel = signedInList()
        val owl = StandInPeer()
        viewModel.startPairingSender(owl.token)
        pumpUntil { texts().takeIf { owl.token in it } }
        assertTrue(app.getString(R.string.section_outbound) in texts())
        ComposeTree.click(nodes(), app.getString(R.string.button_cancel))
        pumpUntil { texts().takeIf { owl.token !in it } }
        assertEquals(ContactState.NONE, BlockStore.getState(app, IdentityStore.getInstance(app).getOwnerId(), owl.token))
        // Owl's accept, coming after the cancel, makes no contact.
        ZionPairingManager.get(app).onPairingAcceptIncoming(JSONObject().put("mySessionToken", owl.token).put("myPublicKey", owl.e2e.second).put("fromSessionToken", me))
        assertTrue(ZionPairingManager.get(app).listContacts().isEmpty())
    }

    /** Clicks the clickable node (a button drawn around its content) that holds [text]. */
    private fun clickAround(text: String) {
        generateSequence(nodes().first { text in ComposeTree.texts(listOf(it)) }) { it.parent }
            .first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    @Test
    fun pairingButtonOpensMyPairingCode() {
        val viewModel = show(LaunchState.CHATS)
        clickAround("⬡")
        assertEquals(LaunchState.PAIRING, viewModel.screen)
        assertTrue(texts().toString(), app.getString(R.string.pairing_tab_my_code) in texts())
    }

    @Test
    fun addContactSendsThePairingRequestToTheIdTypedAndNamesWhatItRefuses() {
        val viewModel = signedInList()
        val owl = StandInPeer()
        click(app.getString(R.string.dialog_new_contact_title))
        fun send(id: String) {
            nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(id))
            click(app.getString(R.string.dialog_send_pairing_confirm))
        }
        send(" ")
        assertTrue(texts().toString(), app.getString(R.string.error_nickname_invalid) in texts())
        send("owl")
        pumpUntil { texts().takeIf { app.getString(R.string.error_user_not_found) in it } }
        send(owl.token)
        pumpUntil { owl.inbox().takeIf { "pairing_request" in it } }
        // The field closes and the request waits among the sent ones (its accept is taken).
        pumpUntil { texts().takeIf { owl.token in it && app.getString(R.string.section_outbound) in it } }
        assertEquals(false, viewModel.addContactOpen.value)
        // A second request to owl is refused while the first waits; once owl rejects it, owl may be asked again.
        click(app.getString(R.string.dialog_new_contact_title))
        send(owl.token)
        assertTrue(texts().toString(), app.getString(R.string.error_request_already_sent, owl.token) in texts())
        owl.pair(me, "owl", "pairing_reject")
        pumpUntil { owl.takeIf { BlockStore.getState(app, IdentityStore.getInstance(app).getOwnerId(), owl.token) == ContactState.NONE } }
        send(owl.token)
        pumpUntil { owl.inbox().takeIf { types -> types.count { it == "pairing_request" } == 2 } }
    }

    @Test
    fun anExistingContactsIdTypedInNewContactOpensItsChat() {
        val viewModel = signedInList()
        val owl = StandInPeer()
        val id = "0f0e0d0c-0000-4000-8000-000000000002"
        ZionPairingManager.get(app).saveContactsPublic(listOf(com.bravirel.app.pairing.ZionContact(id, owl.e2e.second, "owl#3", 1L, owl.token, owl.queue)))
        ChatHistory.add(app, viewModel.activeChatId, id, message(1, id, 10, text = "hi"))
        click(app.getString(R.string.dialog_new_contact_title))
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(owl.token))
        click(app.getString(R.string.dialog_send_pairing_confirm))

        assertEquals(LaunchState.CHAT to id, viewModel.screen to viewModel.currentPeerState.value)
        assertEquals(ContactState.NONE, BlockStore.getState(app, IdentityStore.getInstance(app).getOwnerId(), owl.token))
        assertTrue("pairing_request" !in owl.inbox())
    }

    @Test
    fun contactAndGroupChatsShowTheirNamesInTheListAndTheHeader() {
        val id = "0f0e0d0c-0000-4000-8000-000000000001"
        ZionPairingManager.get(app).saveContactsPublic(listOf(com.bravirel.app.pairing.ZionContact(id, "", "owl#3", 1L, "tok", customName = "Owl")))
        GroupStore.saveGroups(app, arrayListOf(ZionGroup("g_01", "Team", "", listOf<String>(), "", 1L, true, MembershipState.ACCEPTED, listOf<String>(), null, 0L)))
        ChatHistory.add(app, "acct#1", id, message(1, id, 10, text = "hi"))
        ChatHistory.add(app, "acct#1", "group:g_01", message(2, "group:g_01", 20, text = "all"))
        show(LaunchState.CHATS)
        assertTrue(texts().toString(), texts().containsAll(listOf("Owl (1)", "Team (1)")))
        click("Team (1)")
        assertTrue(texts().toString(), "Team" in texts() && "group:g_01" !in texts())
    }

    @Test
    fun aLicenceEndingInTwoDaysShowsTheHomeBannerUntilDismissed() {
        StoreEntitlement.prefs(app).edit().putLong("license_expires_at", System.currentTimeMillis() + 49L * 3_600_000L).commit()
        val viewModel = show(LaunchState.CHATS)
        viewModel.refreshEntitlement()
        val banner = app.getString(R.string.entitlement_countdown_banner_urgent_apk, 2)
        pumpUntil { texts().takeIf { banner in it } }
        clickAround(app.getString(R.string.entitlement_countdown_renew_short))
        assertTrue(banner !in texts())
    }

    @Test
    fun aPlaySubscriptionInItsGraceShowsTheOverlayWhoseRenewAndSnoozeAreJoined() {
        // A Play install (its trial running) whose subscription ended an hour ago.
        StoreEntitlement.prefs(app).edit().putString("channel_kind", "PLAY_STORE").putBoolean("play_subscription_active", true)
            .putLong("play_subscription_expires_at", System.currentTimeMillis() - 3_600_000L).commit()
        val viewModel = show(LaunchState.CHATS)
        viewModel.refreshEntitlement()
        pumpUntil { texts().takeIf { app.getString(R.string.subscription_grace_title) in it } }
        // Renew runs the Play purchase as the settings' row does (Play Billing, which no Play Store answers here).
        ClientHolder.context = null
        clickAround(app.getString(R.string.button_renew_subscription))
        repeat(20) { if (ClientHolder.context == null) { Thread.sleep(25); settle() } }
        assertEquals(app, ClientHolder.context)
        clickAround(app.getString(R.string.grace_snooze_button))
        assertTrue(app.getString(R.string.subscription_grace_title) !in texts())
        val hiddenFor = app.getSharedPreferences("zion_grace_prefs", 0).getLong("grace_hidden_until", 0L) - System.currentTimeMillis()
        assertTrue(hiddenFor in 5L * 3_600_000L..6L * 3_600_000L)
        viewModel.updateEntitlementState()
        settle()
        assertTrue(app.getString(R.string.subscription_grace_title) !in texts())
    }
}
