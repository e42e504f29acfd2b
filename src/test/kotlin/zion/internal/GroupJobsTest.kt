package zion.internal

import android.view.WindowManagerGlobal
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import com.bravirel.app.MainActivity
import com.bravirel.app.R
import com.bravirel.app.pairing.ZionContact
import com.bravirel.app.pairing.ZionPairingManager
import com.bravirel.app.testing.ComposeTree
import com.bravirel.app.testing.TestServer
import com.bravirel.core.crypto.ZionCipher
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import android.os.Looper
import java.security.KeyPairGenerator
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/** Groups between the app's account and peer accounts at the stand-in server: create, invite, join, relay, cancel invite, and the jobs of the chat header menu (details, add members, timer, leave, destroy, transfer admin, purge). */
@RunWith(RobolectricTestRunner::class)
// A tall screen: the header menu's sheet shows every row and timer preset.
@Config(qualifiers = "h1000dp")
class GroupJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var appE2eKey: String
    private lateinit var me: String

    /** A second account: its session, inbound queue and E2E keys at the stand-in, paired with the app. */
    private inner class Peer(name: String) {
        val auth = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()
        val e2e = ZionCipher.generateKeyPair()
        val token = StandInAccount.post("/session/create", JSONObject().put("pubKey", Base64.getEncoder().encodeToString(auth.public.encoded))).getString("sessionToken")
        val queue = StandInAccount.post("/queue/create", JSONObject().put("sessionToken", token)).getString("queueId")
        val contact = ZionContact(name, e2e.second, name, 1L, token, queue).also { ZionPairingManager.get(app).saveContactsPublic(ZionPairingManager.get(app).listContacts() + it) }

        private var queueSeen = 0
        private var inboxSeen = 0

        /** The control messages the app sent end to end to this peer's queue since the last look, decrypted. */
        fun controls() = peerItems(JSONObject(get("/queue/pull?queueId=$queue", token)).getJSONArray("messages"))
            .drop(queueSeen).also { queueSeen += it.size }
            .map { JSONObject(ZionCipher.decrypt(it.getString("blob"), e2e.first, appE2eKey)).getString("text") }
            // The running app also sends its one-dot reachability notes (ContactMessageSender): not control messages.
            .filter { it != "\u00b7" }.map { JSONObject(it) }

        /** How many items wait in this peer's queue that [controls] has not returned yet. */
        fun unread() = JSONObject(get("/queue/pull?queueId=$queue", token)).getJSONArray("messages").length() - queueSeen

        /** The group frames the server relayed to this peer since the last look, opened with [groupKey]. */
        fun relayed(groupKey: String) = peerItems(JSONObject(get("/session/inbox", token)).getJSONArray("messages"))
            .drop(inboxSeen).also { inboxSeen += it.size }
            .filter { it.optString("type") == "group" }.map { JSONObject(open(it.getString("blob"), groupKey)) }

        fun join(groupId: String) = StandInAccount.post("/group/join", JSONObject().put("groupId", groupId).put("userSessionToken", token))

        /** [text] sent to the app end to end, as this peer's app sends it (its envelope pushed to the app's inbound queue). */
        fun send(text: String) = StandInAccount.post("/queue/push", JSONObject().put("queueId", IdentityStore.getInstance(app).getInboundQueueId())
            .put("blob", "E2E:v2:" + ZionCipher.encrypt(JSONObject().put("v", 1).put("senderId", contact.contactId).put("text", text).put("timestamp", 5_000L)
                .put("messageId", "${++sent}").toString(), e2e.first, appE2eKey)).put("fromSessionToken", token))
        private var sent = 90

        /** [frame] relayed to [group]'s joined members, sealed with the group key as this peer's app seals it. */
        fun relay(group: ZionGroup, frame: JSONObject) = StandInAccount.post("/group/relay", JSONObject().put("groupId", group.groupId)
            .put("blob", MediaUtils2.encryptAesGcm(frame.put("groupId", group.groupId).toString(), group.groupKeyB64)).put("senderSessionToken", token))
    }

    /** The app's receive path: its inbound queue (end-to-end messages), then its session inbox (relayed items, server events). */
    private fun receive() = runBlocking { InboundMessages.syncBlobs(app, false); InboundMessages.syncPendingMessages(app, false) }

    private fun peerItems(array: JSONArray) = (0 until array.length()).map { array.getJSONObject(it) }

    private fun get(path: String, bearer: String) = StandInAccount.call(Request.Builder().url(TestServer.standIn.url() + path).header("Authorization", "Bearer $bearer").build())

    /** A relayed blob ("GROUP:v1:" + base64 of IV and AES-GCM text) opened with the group key. */
    private fun open(blob: String, keyB64: String): String {
        val bytes = Base64.getDecoder().decode(blob.removePrefix("GROUP:v1:"))
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(Base64.getDecoder().decode(keyB64), "AES"), GCMParameterSpec(128, bytes, 0, 12))
        return String(cipher.doFinal(bytes, 12, bytes.size - 12))
    }

    private fun await(what: String, check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000L
        while (!check()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < deadline)
            Thread.sleep(50)
        }
    }

    @Before
    fun setUp() {
        GroupStore.saveGroups(app, ArrayList<ZionGroup>())
        appE2eKey = StandInAccount.signIn(app)
        me = IdentityStore.getInstance(app).getSessionToken()!!
    }

    private var controller: ActivityController<MainActivity>? = null
    private val viewModel by lazy { ChatViewModel(app) }

    @After
    fun tearDown() {
        controller?.run { pause().stop().destroy() }
        // The main looper runs what the app handed it (a test without screens too: the receive path refreshes the chat list).
        pump()
        AppServices.client()?.setOnline(false)
        // FileProvider keeps each authority's roots across tests; every test has its own data directory.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /** Runs at most [tasks] main-looper tasks (the sheets keep posting frames: see ConversationJobsTest). */
    private fun pump(tasks: Int = 400) = repeat(tasks) { shadowOf(Looper.getMainLooper()).runOneTask() }

    /** Semantics nodes of every window (each sheet is a window of its own), laid out first (a sheet's list shows rows that came later). */
    private fun nodes() = WindowManagerGlobal.getInstance().let { g -> g.viewRootNames.map { g.getRootView(it) } }
        .onEach { v -> ComposeTree.roots(v).forEach { it.measureAndLayoutForTest() } }.flatMap { ComposeTree.nodes(it) }

    private fun click(text: String) { ComposeTree.click(nodes(), text); pump() }

    private fun awaitUi(what: String, check: () -> Boolean) = await(what) { pump(50); check() }

    /** The chat of group [groupId] open in the app's root (behind the licence gate), by the app's key "group:<id>" (ZionGroup.toGroupTopic). */
    private fun openGroupChat(groupId: String) {
        viewModel.openChat("group:$groupId")
        if (controller == null) {
            controller = Robolectric.buildActivity(MainActivity::class.java).setup().also { c -> c.get().setContent { ZionApp(viewModel, c.get()) } }
            ComposeTree.settle()
        } else pump()
    }

    /** The app open as its user finds it: MainActivity's own view model in its root (behind the licence gate), on [chat]. */
    private fun openApp(chat: String): ChatViewModel {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return ViewModelProvider(controller!!.get())[ChatViewModel::class.java].also { m ->
            m.openChat(chat)
            controller!!.get().setContent { ZionApp(m, controller!!.get()) }
            ComposeTree.settle()
        }
    }

    /** The group chat open and its header menu (⋮) open. */
    private fun openMenu(groupId: String) {
        openGroupChat(groupId)
        click("⋮")
    }

    /** Picks [peer] in the new-admin sheet and confirms with [button]. */
    private fun pickNewAdmin(peer: Peer, button: Int) {
        click("#${peer.contact.contactId} — ${peer.contact.displayName()}")
        click(app.getString(button))
    }

    /** The create job (ContactSyncJob mode 1), its members registered at the server, each invited end to end. */
    private fun createGroup(name: String, vararg peers: Peer): ZionGroup {
        val group = runBlocking { ContactSyncJob(app, name, ArrayList(peers.map { it.contact }), 1).run() } as ZionGroup
        await("group registered") { TestServer.standIn.group(group.groupId)?.second?.keys?.containsAll(peers.map { it.token }) == true }
        await("invites sent") { peers.all { it.unread() > 0 } }
        return group
    }

    /** The group "Team" made with [peers] (createGroup), each of them joined at the server. */
    private fun joinedGroup(vararg peers: Peer) = createGroup("Team", *peers).also { g -> peers.forEach { it.join(g.groupId) } }

    /** A group id of the app's form, new to the stand-in (which keeps its groups from test to test). */
    private fun newGroupId() = "g_%016x".format(java.util.Random().nextLong())

    /** [owner]'s group "Owls" ([groupId]) at the server, which the app joined, stored here with [owner] its admin. */
    private fun peersGroup(owner: Peer, groupId: String = newGroupId()): ZionGroup {
        StandInAccount.post("/group/add_member", JSONObject().put("groupId", groupId).put("adminSessionToken", owner.token).put("memberIds", JSONArray(listOf(me))))
        StandInAccount.post("/group/join", JSONObject().put("groupId", groupId).put("userSessionToken", me))
        return ZionGroup(groupId, "Owls", Base64.getEncoder().encodeToString(ByteArray(32)), listOf(owner.token), owner.token, 1L, false, MembershipState.ACCEPTED, listOf(me), null, 0L)
            .also { GroupStore.updateGroup(app, it) }
    }

    /**
     * [owner]'s group "Owls" ([groupId]) made at the server with this account invited, its invite sent end to end and taken
     * in, then the invite notification tapped and the app unlocked: MainActivity's own view model, with the privacy prompt showing.
     */
    private fun openInvite(owner: Peer, groupId: String): ChatViewModel {
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")
        StandInAccount.post("/group/add_member", JSONObject().put("groupId", groupId).put("adminSessionToken", owner.token).put("memberIds", JSONArray().put(me)))
        val key = Base64.getEncoder().encodeToString(ByteArray(32) { it.toByte() })
        owner.send(GroupMessageCodec.buildGroupInvite(ZionGroup(groupId, "Owls", key, listOf(owner.token, me), owner.token, 1L, false, listOf<String>(), null, 0)))
        runBlocking { InboundMessages.syncBlobs(app, false) }
        assertTrue(ChatHistory.getItems(app, "fox#7", owner.contact.contactId).isEmpty())
        val tap = shadowOf(shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications.single().contentIntent).savedIntent
        controller = Robolectric.buildActivity(MainActivity::class.java, tap).setup()
        val activityModel = ViewModelProvider(controller!!.get())[ChatViewModel::class.java]
        // The tap waits for the unlock; past it, the invite is put before the user.
        activityModel.screenState.value = LaunchState.CHATS
        ComposeTree.settle()
        assertEquals(groupId, activityModel.pendingInvite.value!!.groupId)
        controller!!.get().setContent { ZionApp(activityModel, controller!!.get()) }
        awaitUi("privacy prompt shown") { app.getString(R.string.group_invite_privacy_body, "Owls") in ComposeTree.texts(nodes()) }
        return activityModel
    }

    /** The app's root (behind the licence gate): with [groupsOn] the settings' Groups switch flipped on first; then the home list's "New group" tapped. */
    private fun openHomeAndTapNewGroup(groupsOn: Boolean) {
        viewModel.screenState.value = if (groupsOn) LaunchState.SETTINGS else LaunchState.CHATS
        controller = Robolectric.buildActivity(MainActivity::class.java).setup().also { c -> c.get().setContent { ZionApp(viewModel, c.get()) } }
        ComposeTree.settle()
        if (groupsOn) {
            val all = nodes()
            val at = all.indexOfFirst { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == app.getString(R.string.settings_row_groups) } }
            all.drop(at).first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }.config[SemanticsActions.OnClick].action!!.invoke()
            viewModel.screenState.value = LaunchState.CHATS
            pump()
        }
        click(app.getString(R.string.group_create_title))
    }

    @Test
    fun ownerCreatesAGroupFromTheHomeListInvitingTheMembersWhoJoin() {
        val owl = Peer("owl#3")
        val cat = Peer("cat#9")
        openHomeAndTapNewGroup(groupsOn = true)
        assertTrue(viewModel.isGroupInviteEnabled())
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(" Team "))
        pump()
        click(owl.contact.displayName())
        click(cat.contact.displayName())
        click(app.getString(R.string.group_create_confirm))

        awaitUi("group created") { GroupStore.loadGroups(app).isNotEmpty() }
        val group = GroupStore.loadGroups(app).single() as ZionGroup
        assertTrue(group.groupId.matches(Regex("g_[0-9a-f]{16}")))
        assertEquals("Team" to setOf(owl.token, cat.token), group.groupName to group.memberTokens.toSet())
        await("group registered") { TestServer.standIn.group(group.groupId)?.second?.size == 3 }
        assertEquals(me to mapOf(me to "accepted", owl.token to "invited", cat.token to "invited"), TestServer.standIn.group(group.groupId))
        await("invites sent") { owl.unread() > 0 && cat.unread() > 0 }
        val invite = owl.controls().single()
        assertEquals(listOf("group_invite", group.groupId, group.groupKeyB64, me), listOf("kind", "groupId", "groupKeyB64", "ownerSessionToken").map { invite.getString(it) })
        assertEquals(group.groupId, cat.controls().single().getString("groupId"))
        // The new group is a row of the home list.
        awaitUi("listed") { "Team" in ComposeTree.texts(nodes()) }
        assertTrue(owl.join(group.groupId).getBoolean("ok"))
        assertEquals("accepted", TestServer.standIn.group(group.groupId)!!.second[owl.token])
    }

    @Test
    fun newGroupWithGroupsOffOpensNoSheetAndSaysWhy() {
        openHomeAndTapNewGroup(groupsOn = false)
        assertEquals(app.getString(R.string.group_create_disabled), viewModel.statusMessage.value)
        assertFalse(app.getString(R.string.group_create_confirm) in ComposeTree.texts(nodes()))
    }

    @Test
    fun adminAddsMembersFromTheHeaderMenuAndOnlyNewOnesAreInvited() {
        val owl = Peer("owl#3")
        val group = createGroup("Team", owl)
        owl.controls()
        val cat = Peer("cat#9")
        openMenu(group.groupId)

        click(app.getString(R.string.action_add_group_members))
        // Both contacts picked: the member owl and the new cat.
        nodes().filter { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }.forEach { it.config[SemanticsActions.OnClick].action!!.invoke() }
        pump()
        click(app.getString(R.string.group_add_members_confirm))

        var invites = listOf<JSONObject>()
        awaitUi("cat invited") { invites += cat.controls(); invites.isNotEmpty() }
        assertEquals(group.groupId, invites.single().getString("groupId"))
        assertTrue(owl.controls().none { it.getString("kind") == "group_invite" })
        assertEquals(listOf(owl.token, cat.token), GroupStore.findGroup(app, group.groupId)!!.memberTokens)
        await("cat registered") { TestServer.standIn.group(group.groupId)!!.second[cat.token] == "invited" }
    }

    @Test
    fun groupMessageTypedInTheInputBarIsRelayedToJoinedMembersAndKeptInTheGroupChat() {
        val owl = Peer("owl#3")
        val fox = Peer("fox#4")
        val group = joinedGroup(owl, fox)
        openGroupChat(group.groupId)
        fun field(v: android.view.View): TextFieldView? = v as? TextFieldView ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { field(g.getChildAt(it)) } }
        field(controller!!.get().window.decorView)!!.setText("hello team")
        pump()

        click(app.getString(R.string.theme_send_button_label))

        var relayed = listOf<JSONObject>()
        awaitUi("text relayed and marked sent") { relayed += owl.relayed(group.groupKeyB64); relayed.isNotEmpty() && viewModel.contacts.singleOrNull()?.sent == true }
        val stored = ChatHistory.getItems(app, IdentityStore.get(app).nicknameKey, group.toGroupTopic()).single()
        for (frame in listOf(relayed.single(), fox.relayed(group.groupKeyB64).single())) {
            assertEquals(listOf("group_message", "hello team", me, "${stored.id}"), listOf("kind", "content", "senderSessionToken", "messageId").map { frame.getString(it) })
            assertFalse(frame.has("expiresAt"))
        }
        assertEquals("hello team" to true, stored.text to stored.isOutgoing)
    }

    @Test
    fun membersGroupMessageRelayedAndCopiedEndToEndIsKeptOnceAndShownInTheOpenGroupChat() {
        val owl = Peer("owl#3")
        val group = joinedGroup(owl)
        // The member's app seals a message with the group key, relays it and sends its paired members a copy end to end.
        fun relay(id: Long, text: String) = MediaUtils2.encryptAesGcm(JSONObject().put("kind", "group_message").put("groupId", group.groupId).put("content", text)
            .put("senderSessionToken", owl.token).put("messageId", id).put("timestamp", 5_000L).toString(), group.groupKeyB64)
            .also { StandInAccount.post("/group/relay", JSONObject().put("groupId", group.groupId).put("blob", it).put("senderSessionToken", owl.token)) }
        owl.send(JSONObject().put("kind", "group_message").put("groupId", group.groupId).put("blob", relay(77L, "hi all")).toString())
        // The queue pull (the copy) and the inbox pull (the relayed item and the copy's deliver event) keep it once, nothing in owl's chat.
        receive()
        val kept = ChatHistory.getItems(app, "fox#7", group.toGroupTopic()).single()
        assertEquals(listOf<Any?>(77L, "hi all", false, owl.token), listOf(kept.id, kept.text, kept.isOutgoing, kept.sender))
        assertTrue(ChatHistory.getItems(app, "fox#7", "owl#3").isEmpty())

        // In the open group chat, the next relayed message comes as the session's "group" event (its pull: TaskCoroutine kind 7).
        openGroupChat(group.groupId)
        relay(79L, "still there?")
        ZionSyncClient.fetchSessionState(AppServices.client()!!, me)
        awaitUi("shown in the group chat") { viewModel.contacts.any { it.id == 79L && it.text == "still there?" } }
    }

    @Test
    fun pictureAttachedInAGroupChatOpenedFromTheHomeListIsRelayedToJoinedMembersAndShown() {
        val owl = Peer("owl#3")
        val fox = Peer("fox#4")
        val group = joinedGroup(owl, fox)
        // The mic granted: the chat asks for nothing, so the next started activity is the gallery picker.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        viewModel.screenState.value = LaunchState.CHATS
        controller = Robolectric.buildActivity(MainActivity::class.java).setup().also { c -> c.get().setContent { ZionApp(viewModel, c.get()) } }
        ComposeTree.settle()
        click("Team")
        click("+")
        click("◎")
        val png = java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val picked = androidx.core.content.FileProvider.getUriForFile(app, "com.bravirel.app.fileprovider", java.io.File(app.cacheDir, "sunset.png").apply { writeBytes(png) })
        shadowOf(controller!!.get()).run { receiveResult(nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(picked)) }
        awaitUi("previewed") { viewModel.pickedMediaUri.value != null && app.getString(R.string.theme_send_button_label) in ComposeTree.texts(nodes()) }
        click(app.getString(R.string.theme_send_button_label))

        var relayed = listOf<JSONObject>()
        awaitUi("picture relayed and marked sent") { relayed += owl.relayed(group.groupKeyB64); relayed.isNotEmpty() && viewModel.contacts.singleOrNull()?.sent == true }
        val shown = viewModel.contacts.single()
        assertEquals("image" to group.toGroupTopic(), shown.mediaKind to shown.peer)
        for (frame in listOf(relayed.single(), fox.relayed(group.groupKeyB64).single())) {
            assertEquals(listOf("group_message", "image", "${shown.id}"), listOf("kind", "contentKind", "messageId").map { frame.getString(it) })
            // The bytes relayed are those the chat's bubble reads (MediaByteCache under the message's chat key).
            org.junit.Assert.assertArrayEquals(MediaByteCache.getBytes(shown.id, shown.peer), Base64.getDecoder().decode(frame.getString("mediaB64")))
        }
        assertEquals(shown.id, ChatHistory.getItems(app, IdentityStore.get(app).nicknameKey, group.toGroupTopic()).single().id)
    }

    @Test
    fun voiceNoteInAGroupChatPassesTheSendChecksAndIsRelayedToJoinedMembers() {
        val owl = Peer("owl#3")
        val group = joinedGroup(owl)
        openGroupChat(group.groupId)
        // What the bar's mic hands on when the finger lifts (MediaJobsTest records it from the mic itself).
        val voice = byteArrayOf(0, 0, 0, 24) + "ftypM4A ".toByteArray() + ByteArray(4000) { (it % 251).toByte() }
        viewModel.sendVoiceNote(voice.copyOf(), "audio/mp4", androidx.compose.runtime.mutableStateOf(false))

        var relayed = listOf<JSONObject>()
        awaitUi("voice relayed") { relayed += owl.relayed(group.groupKeyB64); relayed.isNotEmpty() }
        assertEquals("audio", relayed.single().getString("contentKind"))
        org.junit.Assert.assertArrayEquals(voice, Base64.getDecoder().decode(relayed.single().getString("mediaB64")))
    }

    @Test
    fun adminSetsTheGroupTimerFromTheHeaderMenuAndLaterMessagesExpire() {
        val owl = Peer("owl#3")
        val group = joinedGroup(owl)
        openMenu(group.groupId)

        click(app.getString(R.string.group_message_timer_24h))

        val day = 86_400_000L
        var timer = listOf<JSONObject>()
        awaitUi("timer relayed") { timer += owl.relayed(group.groupKeyB64); timer.isNotEmpty() }
        assertEquals("group_timer_update" to day, timer.single().getString("kind") to timer.single().getLong("messageTimerTtlMs"))
        assertEquals(day, GroupStore.findGroup(app, group.groupId)!!.messageTimerTtlMs)
        runBlocking { GroupMessageSender(app, group.groupId, ZionMessage(42L, group.groupId, "soon gone", true, 5_000L), null, null).send() }
        assertEquals(5_000L + day, owl.relayed(group.groupKeyB64).single().getLong("expiresAt"))
    }

    @Test
    fun memberLeavesAndOwnerDestroysForEveryoneFromTheHeaderMenu() {
        val owl = Peer("owl#3")
        val owls = peersGroup(owl).groupId
        val mine = createGroup("Team", owl)
        owl.join(mine.groupId)

        openMenu(owls)
        // A member's menu has no admin rows.
        assertFalse(app.getString(R.string.action_destroy_group_for_all) in ComposeTree.texts(nodes()))
        click(app.getString(R.string.action_leave_group))
        awaitUi("left") { viewModel.screen == LaunchState.CHATS }
        openMenu(mine.groupId)
        click(app.getString(R.string.action_destroy_group_for_all))
        awaitUi("destroyed") { viewModel.screen == LaunchState.CHATS }

        assertEquals(mapOf(owl.token to "accepted"), TestServer.standIn.group(owls)!!.second)
        assertEquals("leave_group" to me, owl.controls().single { it.getString("kind") == "leave_group" }.let { it.getString("kind") to it.getString("userId") })
        assertNull(TestServer.standIn.group(mine.groupId))
        assertEquals("destroy_group", owl.relayed(mine.groupKeyB64).single().getString("kind"))
        assertTrue(GroupStore.loadGroups(app).isEmpty())
    }

    @Test
    fun adminTransfersTheGroupAndLeavesFromTheHeaderMenu() {
        val owl = Peer("owl#3")
        val fox = Peer("fox#4")
        val group = joinedGroup(owl, fox)
        openMenu(group.groupId)

        click(app.getString(R.string.action_transfer_admin_and_leave))
        pickNewAdmin(owl, R.string.button_transfer_admin)

        awaitUi("left") { viewModel.screen == LaunchState.CHATS }
        assertEquals(owl.token to mapOf(owl.token to "accepted", fox.token to "accepted"), TestServer.standIn.group(group.groupId))
        assertNull(GroupStore.findGroup(app, group.groupId))
        // The new admin is told it is one, the other member who is.
        val told = HashMap<Peer, JSONObject>()
        awaitUi("members told") { listOf(owl, fox).forEach { p -> p.controls().lastOrNull { it.has("newAdminSessionToken") }?.let { told[p] = it } }; told.size == 2 }
        assertEquals(listOf("you_are_now_admin", "transfer_admin_role"), listOf(owl, fox).map { told[it]!!.getString("kind") })
        assertEquals(owl.token, told[fox]!!.getString("newAdminSessionToken"))
    }

    @Test
    fun transferToAnInviteeNotYetJoinedIsRefusedAndTheChatStaysWithItsError() {
        val owl = Peer("owl#3")
        val group = createGroup("Team", owl)
        openMenu(group.groupId)

        click(app.getString(R.string.action_transfer_admin_and_leave))
        pickNewAdmin(owl, R.string.button_transfer_admin)

        awaitUi("refused, on the chat screen") { app.getString(R.string.error_group_transfer_failed) in ComposeTree.texts(nodes()) }
        assertEquals(LaunchState.CHAT, viewModel.screen)
        assertEquals(me, TestServer.standIn.group(group.groupId)!!.first)
        assertEquals(group.groupId, GroupStore.findGroup(app, group.groupId)!!.groupId)

        // Once the invitee joined, the same transfer goes through and leaves no error standing on the home.
        owl.join(group.groupId)
        click("⋮")
        click(app.getString(R.string.action_transfer_admin_and_leave))
        pickNewAdmin(owl, R.string.button_transfer_admin)
        awaitUi("left") { viewModel.screen == LaunchState.CHATS }
        assertTrue(app.getString(R.string.error_group_transfer_failed) !in ComposeTree.texts(nodes()))
    }

    @Test
    fun adminPurgesTheirMessagesForEveryoneAndAbandonsTheGroup() {
        val owl = Peer("owl#3")
        val group = joinedGroup(owl)
        runBlocking { GroupMessageSender(app, group.toGroupTopic(), ZionMessage(41L, group.toGroupTopic(), "mine", true, 1_000L), null, null).send() }
        openMenu(group.groupId)

        click(app.getString(R.string.action_purge_admin_messages_and_abandon))
        pickNewAdmin(owl, R.string.button_purge_and_transfer_admin)

        awaitUi("left") { viewModel.screen == LaunchState.CHATS }
        val expired = peerItems(JSONObject(get("/session/inbox", owl.token)).getJSONArray("messages")).single { it.getString("type") == "group_messages_expired" }
        assertEquals("[41]", expired.getJSONArray("messageIds").toString())
        assertEquals(owl.token, TestServer.standIn.group(group.groupId)!!.first)
        assertTrue(ChatHistory.getItems(app, IdentityStore.get(app).nicknameKey, group.toGroupTopic()).isEmpty())
    }

    @Test
    fun adminCancelsAPendingInvite() {
        val owl = Peer("owl#3")
        val group = createGroup("Team", owl)
        owl.controls()

        assertSame(InviteCancelled, runBlocking { cancelGroupInviteCoroutine(app, group.groupId, owl.token.uppercase()) })

        assertEquals(mapOf(me to "accepted"), TestServer.standIn.group(group.groupId)!!.second)
        assertTrue(GroupStore.findGroup(app, group.groupId)!!.allMemberTokens.isEmpty())
        assertEquals("CANCEL_GROUP_INVITE" to owl.token, owl.controls().single().let { it.getString("kind") to it.getString("userId") })
        assertEquals(403, StandInAccount.http.newCall(Request.Builder().url(TestServer.standIn.url() + "/group/join")
            .post(JSONObject().put("groupId", group.groupId).put("userSessionToken", owl.token).toString().toRequestBody("application/json".toMediaType())).build()).execute().use { it.code })
        // Gone already: dropped here only; another's group: refused.
        assertSame(InviteRemoved, runBlocking { cancelGroupInviteCoroutine(app, group.groupId, owl.token) })
        GroupStore.updateGroup(app, ZionGroup("g_00000000000000bb", "Owls", group.groupKeyB64, listOf(me), owl.token, 1L, false, MembershipState.ACCEPTED, listOf(me), null, 0L))
        assertSame(InviteFailed, runBlocking { cancelGroupInviteCoroutine(app, "g_00000000000000bb", me) })
    }

    @Test
    fun groupDetailsOpenFromTheHeaderMenuWithTheServerRosterAndDropACancelledInvite() {
        val owl = Peer("owl#3")
        val group = createGroup("Team", owl)
        openMenu(group.groupId)

        click(app.getString(R.string.action_group_details))
        // A member who is a contact is listed under the contact's name.
        awaitUi("members listed") { ComposeTree.texts(nodes()).containsAll(listOf("Team", me.lowercase(), "owl#3")) }

        // Only the invitee's row (pending) offers the cancel; its tap drops the row and the invitee at the server.
        val cancel = app.getString(R.string.action_cancel_group_invite)
        assertEquals(1, ComposeTree.texts(nodes()).count { it == cancel })
        click(cancel)
        awaitUi("invite cancelled") { TestServer.standIn.group(group.groupId)!!.second == mapOf(me to "accepted") }
        assertFalse("owl#3" in ComposeTree.texts(nodes()))
    }

    @Test
    fun invitedAccountJoinsAPeersGroupFromTheInviteNotification() {
        val owl = Peer("owl#3")
        val groupId = "g_00000000000000cc"
        // The invite notification's tap opens MainActivity, which puts the invite before the user: Share, then Accept joins it.
        val activityModel = openInvite(owl, groupId)
        assertFalse(app.getString(R.string.button_accept) in ComposeTree.texts(nodes()))
        click(app.getString(R.string.group_invite_privacy_share))
        awaitUi("invite shown") { "Owls" in ComposeTree.texts(nodes()) }
        click(app.getString(R.string.button_accept))
        await("joined") { TestServer.standIn.group(groupId)!!.second[me] == "accepted" }
        assertEquals(listOf(owl.token, me), GroupStore.findGroup(app, groupId)!!.let { listOf(it.ownerSessionToken, it.members.last()) })
        assertNull(ThemeNameResolver.findPendingInvite(app, groupId))
        awaitUi("group listed") { activityModel.groups.value.any { it.groupId == groupId } }
    }

    @Test
    fun acceptedInviteWhoseJoinTheServerRefusesIsNotKeptAndSaysWhy() {
        val owl = Peer("owl#3")
        val groupId = newGroupId()
        val activityModel = openInvite(owl, groupId)
        activityModel.screenState.value = LaunchState.CHATS
        // The owner cancelled the invite at the server before the answer.
        StandInAccount.post("/group/cancel_invite", JSONObject().put("groupId", groupId).put("adminSessionToken", owl.token).put("memberId", me))

        click(app.getString(R.string.group_invite_privacy_share))
        click(app.getString(R.string.button_accept))

        awaitUi("refused, on the home") { app.getString(R.string.error_group_not_found) in ComposeTree.texts(nodes()) }
        assertNull(GroupStore.findGroup(app, groupId))
        assertTrue(activityModel.groups.value.isEmpty())
    }

    @Test
    fun acceptedInviteWhoseJoinGetsNoAnswerIsKept() {
        val groupId = newGroupId()
        val activityModel = openInvite(Peer("owl#3"), groupId)
        activityModel.screenState.value = LaunchState.CHATS
        // The connection drops before the server answers the join.
        val joins = java.util.concurrent.atomic.AtomicInteger()
        TestServer.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = if (request.path != "/group/join") TestServer.standIn.dispatch(request)
                else MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST).also { joins.incrementAndGet() }
        }
        try {
            click(app.getString(R.string.group_invite_privacy_share))
            click(app.getString(R.string.button_accept))
            await("join sent") { joins.get() > 0 }
            Thread.sleep(1_000)
        } finally {
            TestServer.server.dispatcher = TestServer.standIn
        }
        awaitUi("group listed") { activityModel.groups.value.any { it.groupId == groupId } }
        assertEquals("Owls", GroupStore.findGroup(app, groupId)!!.groupName)
        assertFalse(app.getString(R.string.error_group_not_found) in ComposeTree.texts(nodes()))
    }

    @Test
    fun invitedAccountRejectsAnInviteAndTheOwnersAppDropsTheInvitee() {
        val owl = Peer("owl#3")
        val groupId = newGroupId()
        openInvite(owl, groupId)

        click(app.getString(R.string.group_invite_privacy_share))
        click(app.getString(R.string.button_reject))

        var told = listOf<JSONObject>()
        awaitUi("owner told") { told += owl.controls(); told.isNotEmpty() }
        assertEquals(listOf("REJECT_GROUP_INVITE", groupId, me), listOf("kind", "groupId", "userSessionToken").map { told.single().getString(it) })
        assertEquals(mapOf(owl.token to "accepted"), TestServer.standIn.group(groupId)!!.second)
        assertNull(ThemeNameResolver.findPendingInvite(app, groupId))
        // As an owner, the app takes such a refusal in: the invitee leaves its group.
        val cat = Peer("cat#9")
        val mine = createGroup("Team", cat)
        cat.send(JSONObject().put("kind", "REJECT_GROUP_INVITE").put("groupId", mine.groupId).put("userSessionToken", cat.token).toString())
        receive()
        assertTrue(GroupStore.findGroup(app, mine.groupId)!!.memberTokens.isEmpty())
        assertTrue(ChatHistory.getItems(app, "fox#7", "cat#9").isEmpty())
    }

    @Test
    fun invitePrivacyPromptsPausePutsTheInviteAwayAndTurnsGroupInvitesOff() {
        EncryptedPrefsStore.getPrefs(app, "zion_settings_enc").edit().putBoolean("groups_enabled", true).commit()
        val owl = Peer("owl#3")
        val groupId = newGroupId()
        val activityModel = openInvite(owl, groupId)

        click(app.getString(R.string.group_invite_privacy_pause))

        assertFalse(activityModel.isGroupInviteEnabled())
        assertFalse(EncryptedPrefsStore.getPrefs(app, "zion_settings_enc").getBoolean("groups_enabled", true))
        assertFalse(ComposeTree.texts(nodes()).any { it == "Owls" || it == app.getString(R.string.button_accept) })
        assertEquals(groupId, ThemeNameResolver.findPendingInvite(app, groupId)!!.groupId)
    }

    @Test
    fun adminRemovesAJoinedMemberFromTheGroupDetails() {
        val owl = Peer("owl#3")
        val group = joinedGroup(owl)
        openMenu(group.groupId)
        click(app.getString(R.string.action_group_details))
        awaitUi("members listed") { "owl#3" in ComposeTree.texts(nodes()) }

        // Only the joined member's row offers the remove (not the admin's own).
        assertEquals(1, ComposeTree.texts(nodes()).count { it == app.getString(R.string.button_remove) })
        click(app.getString(R.string.button_remove))

        awaitUi("removed") { "owl#3" !in ComposeTree.texts(nodes()) }
        assertEquals(mapOf(me to "accepted"), TestServer.standIn.group(group.groupId)!!.second)
        assertTrue(GroupStore.findGroup(app, group.groupId)!!.memberTokens.isEmpty())
    }

    @Test
    fun memberTakesInTheOwnersRelayedTimerRosterAndPurgeAndTheServersExpiry() {
        val owl = Peer("owl#3")
        val cat = Peer("cat#9")
        val group = peersGroup(owl)
        fun said(id: Long, by: Peer) = JSONObject().put("kind", "group_message").put("content", "m$id").put("senderSessionToken", by.token).put("messageId", id)
        listOf(said(1L, owl), said(2L, owl), said(3L, cat)).forEach { owl.relay(group, it) }
        receive()
        fun kept() = ChatHistory.getItems(app, "fox#7", group.toGroupTopic()).map { it.id }.sorted()
        assertEquals(listOf(1L, 2L, 3L), kept())

        // The owner's purge of message 1 (GroupMessagesExpiredCall) comes from the server.
        StandInAccount.post("/group/messages_expired", JSONObject().put("groupId", group.groupId).put("userSessionToken", owl.token).put("messageIds", JSONArray().put(1L)))
        receive()
        assertEquals(listOf(2L, 3L), kept())

        owl.relay(group, JSONObject().put("kind", "group_timer_update").put("messageTimerTtlMs", 86_400_000L).put("timerSetAt", 7_000L))
        owl.relay(group, JSONObject().put("kind", "group_members_roster").put("members", JSONArray(listOf(owl.token, me, cat.token))))
        owl.relay(group, JSONObject().put("kind", "purge_admin_messages").put("adminSessionToken", owl.token))
        receive()
        val stored = GroupStore.findGroup(app, group.groupId)!!
        assertEquals(listOf<Any?>(86_400_000L, 7_000L, listOf(owl.token, me, cat.token)), listOf(stored.messageTimerTtlMs, stored.messageTimerSetAt, stored.memberTokens))
        assertEquals(listOf(3L), kept())
    }

    @Test
    fun serversExpiryOnTheEventStreamDropsTheMessagesOfTheOpenGroupChat() {
        val owl = Peer("owl#3")
        val group = peersGroup(owl)
        for (id in 1L..2L) owl.relay(group, JSONObject().put("kind", "group_message").put("content", "m$id").put("senderSessionToken", owl.token).put("messageId", id))
        receive()
        openApp(group.toGroupTopic())
        awaitUi("shown") { ComposeTree.texts(nodes()).containsAll(listOf("m1", "m2")) }

        // The owner's purge of message 1 reaches the open app on its event stream, not by a pull.
        StandInAccount.post("/group/messages_expired", JSONObject().put("groupId", group.groupId).put("userSessionToken", owl.token).put("messageIds", JSONArray().put(1L)))

        awaitUi("expired") { "m1" !in ComposeTree.texts(nodes()) }
        assertEquals(listOf(2L), ChatHistory.getItems(app, "fox#7", group.toGroupTopic()).map { it.id })
    }

    @Test
    fun groupsDestroyedWhileTheAppIsOpenLeaveTheHomeListAndTheirOpenChatCloses() {
        val owl = Peer("owl#3")
        val open = peersGroup(owl)
        val listed = peersGroup(owl)
        val model = openApp(open.toGroupTopic())

        owl.send(JSONObject().put("kind", "destroy_group").put("groupId", open.groupId).toString())
        receive()
        awaitUi("chat closed") { model.screen == LaunchState.CHATS }
        awaitUi("other group listed") { ComposeTree.texts(nodes()).count { it == "Owls" } == 1 }
        owl.send(JSONObject().put("kind", "destroy_group").put("groupId", listed.groupId).toString())
        receive()
        awaitUi("row gone") { "Owls" !in ComposeTree.texts(nodes()) }
    }

    @Test
    fun memberDropsAGroupItsOwnerDestroyedRelayedOrEndToEnd() {
        val owl = Peer("owl#3")
        val relayed = peersGroup(owl)
        val copied = peersGroup(owl)
        owl.relay(relayed, JSONObject().put("kind", "group_message").put("content", "hi").put("senderSessionToken", owl.token).put("messageId", 5L))
        receive()

        owl.relay(relayed, JSONObject().put("kind", "destroy_group"))
        owl.send(JSONObject().put("kind", "destroy_group").put("groupId", copied.groupId).toString())
        receive()

        assertTrue(GroupStore.loadGroups(app).isEmpty())
        assertTrue(ChatHistory.getItems(app, "fox#7", relayed.toGroupTopic()).isEmpty())
        // The end-to-end copy is no message of owl's chat.
        assertTrue(ChatHistory.getItems(app, "fox#7", "owl#3").isEmpty())
    }

    @Test
    fun ownerDropsAMemberWhoLeftAndAMemberDropsTheGroupOfACancelledInvite() {
        val owl = Peer("owl#3")
        val mine = joinedGroup(owl)
        // LeaveGroupAction's notice from owl, and the CANCEL_GROUP_INVITE of owl's own group, end to end.
        owl.send(JSONObject().put("kind", "leave_group").put("groupId", mine.groupId).put("userId", owl.token).put("userSessionToken", owl.token).toString())
        val owls = peersGroup(owl)
        owl.send(JSONObject().put("kind", "CANCEL_GROUP_INVITE").put("groupId", owls.groupId).put("userId", me).put("userSessionToken", me).toString())
        receive()

        assertFalse(owl.token in GroupStore.findGroup(app, mine.groupId)!!.memberTokens)
        assertNull(GroupStore.findGroup(app, owls.groupId))
        assertTrue(ChatHistory.getItems(app, "fox#7", "owl#3").isEmpty())
    }

    @Test
    fun memberMadeAdminByTheOwnersHandOverGetsTheAdminRows() {
        val owl = Peer("owl#3")
        val group = peersGroup(owl)
        owl.send(JSONObject().put("kind", "you_are_now_admin").put("groupId", group.groupId).put("newAdminSessionToken", me).toString())
        receive()

        assertEquals(me, GroupStore.findGroup(app, group.groupId)!!.ownerSessionToken)
        openMenu(group.groupId)
        assertTrue(app.getString(R.string.action_destroy_group_for_all) in ComposeTree.texts(nodes()))
    }
}
