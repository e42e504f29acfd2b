package com.bravirel.app

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import com.bravirel.app.devicelink.DeviceLinkStore
import com.bravirel.app.testing.ComposeTree
import com.bravirel.app.testing.TestServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import zion.internal.AppServices
import zion.internal.ChatHistory
import zion.internal.ChatViewModel
import zion.internal.IdentityStore
import zion.internal.LaunchState
import zion.internal.LicenseStore
import zion.internal.StandInAccount
import zion.internal.ThemeNameResolver
import zion.internal.ZionApp
import zion.internal.ZionMessage
import java.util.concurrent.TimeUnit

/** The start as Android joins it: ZionApplication, then MainActivity with its intents and gates. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private val launched = ArrayList<ActivityController<MainActivity>>()

    @Before
    fun setUp() = TestServer.reset()

    /** Compose's UI dispatcher outlives the test: its screens are taken down so that none is left mid-frame. */
    @After
    fun tearDown() { launched.forEach { it.pause().stop().destroy() }; settle() }

    private fun launch(intent: Intent = Intent(app, MainActivity::class.java)): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { launched += it }.get().also { settle() }

    private fun settle() = ComposeTree.settle()

    private fun nodes(activity: MainActivity) = ComposeTree.nodes(activity.window.decorView)

    private fun texts(activity: MainActivity) = ComposeTree.texts(activity.window.decorView)

    private fun click(activity: MainActivity, text: String) {
        ComposeTree.click(nodes(activity), text)
        settle()
    }

    private fun type(activity: MainActivity, text: String) {
        nodes(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        settle()
    }

    /** Waits for work the screen started off the main thread (a server call) to show [text]. */
    private fun awaitText(activity: MainActivity, text: String): Boolean {
        repeat(100) { if (text in texts(activity)) return true; Thread.sleep(50); settle() }
        return false
    }

    @Test
    fun processStartPreparesChannelsAndRuntime() {
        assertTrue(app is ZionApplication)
        val manager = app.getSystemService(NotificationManager::class.java)!!
        assertNotNull(manager.getNotificationChannel("zion_messages_v11"))
        assertNotNull(manager.getNotificationChannel("zion_service_v2"))
        assertTrue(AppServices.initialized)
    }

    @Test
    fun sideloadWithoutLicenceShowsActivationAndKeepsTaps() {
        val intent = Intent(app, MainActivity::class.java).putExtra("zion_peer", " Bob ")
            .setData(Uri.parse("zion://link?deviceLink=sess-1"))
        val activity = launch(intent)

        assertTrue(app.getString(R.string.license_activation_title) in texts(activity))
        // Without an account the tap waits (no chat opens); the device link is kept.
        val viewModel = ViewModelProvider(activity)[ChatViewModel::class.java]
        assertEquals("", viewModel.currentPeerState.value)
        assertFalse(viewModel.screen == LaunchState.CHAT)
        assertEquals("sess-1", DeviceLinkStore.consumePendingSessionId(app))
    }

    @Test
    fun licenceServerRefusesTheCode() {
        val activity = launch()
        type(activity, "abcd-1234")
        nodes(activity).filter { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
            .forEach { it.config[SemanticsActions.OnClick].action!!.invoke() }
        settle()
        click(activity, app.getString(R.string.license_activate_button))

        assertTrue(texts(activity).toString(), awaitText(activity, "Codice licenza non valido"))
        val request = TestServer.licences.server.takeRequest(5, TimeUnit.SECONDS)!!
        assertTrue(request.path!!.endsWith("/license/activate"))
        assertEquals("ABCD-1234", JSONObject(request.body.readUtf8()).getString("licenseCode"))
        assertFalse(LicenseStore.hasLicense(app))
    }

    @Test
    fun masterPasswordUnlocksBehindTheGate() {
        IdentityStore.getInstance(app).storeMasterPasswordHash("correct horse")
        val activity = launch()
        val viewModel = ChatViewModel(app)
        // The test begins behind the licence gate: the app's own root, in its host activity.
        activity.setContent { ZionApp(viewModel, activity) }
        settle()
        assertEquals(viewModel.screen.toString(), LaunchState.UNLOCK, viewModel.screen)

        type(activity, "wrong")
        click(activity, app.getString(R.string.unlock))
        assertTrue(app.getString(R.string.error_master_password_wrong) in texts(activity))
        assertEquals(LaunchState.UNLOCK, viewModel.screen)

        type(activity, "correct horse")
        click(activity, app.getString(R.string.unlock))
        assertEquals(LaunchState.CHATS, viewModel.screen)
    }

    @Test
    fun aNotificationTappedWhileClosedOpensItsChatOnlyAfterTheMasterPassword() {
        StandInAccount.signIn(app)
        ChatHistory.add(app, "fox#7", "owl#3", ZionMessage(id = 1L, peer = "owl#3", text = "hi", isOutgoing = false, at = 10L))
        val activity = launch(Intent(app, MainActivity::class.java).putExtra("zion_peer", "owl#3"))
        val viewModel = ViewModelProvider(activity)[ChatViewModel::class.java]
        activity.setContent { ZionApp(viewModel, activity) }
        settle()
        assertEquals(LaunchState.UNLOCK to "", viewModel.screen to viewModel.currentPeerState.value)
        assertEquals(1, ChatHistory.countItems(app, "fox#7"))

        type(activity, "correct horse")
        click(activity, app.getString(R.string.unlock))
        assertEquals(LaunchState.CHAT to "owl#3", viewModel.screen to viewModel.currentPeerState.value)
        assertEquals(0, ChatHistory.countItems(app, "fox#7"))
    }

    @Test
    fun aGroupInviteTappedWhileClosedIsPromptedOnlyAfterTheMasterPassword() {
        StandInAccount.signIn(app)
        ThemeNameResolver.savePendingInvite(app, JSONObject().put("groupId", "g_01").put("groupName", "Team").put("groupKeyB64", "a2V5").toString(), "owl#3")
        val activity = launch(Intent(app, MainActivity::class.java).putExtra("zion_group_invite", "g_01"))
        val viewModel = ViewModelProvider(activity)[ChatViewModel::class.java]
        activity.setContent { ZionApp(viewModel, activity) }
        settle()
        assertEquals(LaunchState.UNLOCK to null, viewModel.screen to viewModel.pendingInvite.value)

        type(activity, "correct horse")
        click(activity, app.getString(R.string.unlock))
        assertEquals("g_01", viewModel.pendingInvite.value?.groupId)
    }
}
