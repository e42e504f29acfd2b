package com.bravirel.app

import android.app.AlarmManager
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.bravirel.app.messaging.ZionWatchdogReceiver
import com.bravirel.app.platform.AndroidSocketAuthKeyStore
import com.bravirel.app.testing.ComposeTree
import com.bravirel.app.testing.TestServer
import com.bravirel.core.crypto.TotpManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import zion.internal.AppLockPrefs
import zion.internal.AppLockState
import zion.internal.AppScope
import zion.internal.ChatViewModel
import zion.internal.DataCollector
import zion.internal.EncryptedPrefsStore
import zion.internal.IdentityStore
import zion.internal.IntroSlides
import zion.internal.KeyTemplateBuilder
import zion.internal.LaunchState
import zion.internal.PasswordHasher
import zion.internal.StandInAccount
import zion.internal.StoreEntitlement
import zion.internal.ZionApp
import java.security.SecureRandom

/** The start path behind the licence gate: the start's work, first launch creates the account, a forgotten master password is reset. */
@RunWith(RobolectricTestRunner::class)
class StartPathTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private var controller: ActivityController<MainActivity>? = null

    /** The activity is taken down, so the next test's screens compose on their own. */
    @After
    fun tearDown() { controller?.pause()?.stop()?.destroy(); settle(); AppLockState.unlock() }

    @Before
    fun setUp() {
        StandInAccount.reset(app, "zion_identity_enc", "zion_crypto_enc", "zion_settings_enc", "zion_entitlement_enc")
    }

    private fun settle() = ComposeTree.settle()

    /** MainActivity (its licence gate up) with the app's root set in it, as MainActivityTest begins behind the gate. */
    private fun behindGate(): Pair<MainActivity, ChatViewModel> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { controller = it }.get()
        settle()
        val viewModel = ChatViewModel(app)
        activity.setContent { ZionApp(viewModel, activity) }
        settle()
        return activity to viewModel
    }

    private fun nodes(activity: MainActivity) = ComposeTree.nodes(activity.window.decorView)

    private fun texts(activity: MainActivity) = ComposeTree.texts(activity.window.decorView)

    private fun click(activity: MainActivity, id: Int) {
        ComposeTree.click(nodes(activity), app.getString(id))
        settle()
    }

    private fun type(activity: MainActivity, vararg values: String) {
        values.forEachIndexed { i, value ->
            nodes(activity).filter { it.config.getOrNull(SemanticsActions.SetText) != null }[i]
                .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
            settle()
        }
    }

    /** Lets the looper run until [done] holds (at most 5 s: the start waits 1.5 s before its last steps). */
    private fun settleUntil(done: () -> Boolean) { for (i in 0 until 100) { if (done()) break; Thread.sleep(50); settle() } }

    private fun hash(secret: String) = KeyTemplateBuilder(PasswordHasher.instance, SecureRandom(), DataCollector(2)).hash(secret.toCharArray())

    @Test
    fun openingAndUnlockingRunsTheStartWork() {
        StandInAccount.signIn(app)
        // A new process: AppScope's start (connect, push and the watchdog alarm) has not run yet.
        AppScope.started.set(false)
        val (activity, viewModel) = behindGate()
        type(activity, "correct horse")
        click(activity, R.string.unlock)
        assertEquals(LaunchState.CHATS, viewModel.screen)

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val watchdog = { alarms.scheduledAlarms.any { shadowOf(it.operation).savedIntent.component?.className == ZionWatchdogReceiver::class.java.name } }
        settleUntil { watchdog() && viewModel.chatState.value.isNotEmpty() }
        assertTrue(watchdog())
        assertEquals("FOX#7", viewModel.chatState.value)
        // Without Play services: keep-alive and LibrePush; Tor's setting is off, so no Tor.
        val services = generateSequence { shadowOf(app).nextStartedService }.map { it.component!!.shortClassName.substringAfterLast('.') }.toList()
        assertTrue(services.toString(), services.containsAll(listOf("ZionKeepAliveService", "ZionLibrePushService")) && "ZionTorService" !in services)
    }

    @Test
    fun theStartLocksTheAppAndBlocksAnEndedTrial() {
        StandInAccount.signIn(app)
        AppLockPrefs.setLockEnabled(app, true)
        // A Play install whose trial ended long ago, with no subscription.
        StoreEntitlement.prefs(app).edit().putString("channel_kind", "PLAY_STORE").putLong("play_trial_started_at", 1L).commit()
        val (_, viewModel) = behindGate()
        settleUntil { viewModel.showEntitlementBlock.value }
        assertTrue(viewModel.appLocked.value && viewModel.showEntitlementBlock.value)
    }

    @Test
    fun firstLaunchCreatesTheAccount() {
        val (activity, viewModel) = behindGate()
        assertEquals(LaunchState.FIRST_LAUNCH, viewModel.screen)

        click(activity, R.string.privacy_read_agreed)
        type(activity, "short", "short")
        click(activity, R.string.privacy_password_confirm_button)
        assertTrue(app.getString(R.string.error_password_min_length) in texts(activity))
        type(activity, "correct horse", "correct horse")
        // The generation step pulses without end, which Robolectric's frames never finish: the root is
        // taken down before "Set password" runs, and the step's result is read from the view model.
        val setPassword = nodes(activity).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty()
            .any { it.text == app.getString(R.string.privacy_password_confirm_button) } }.config[SemanticsActions.OnClick].action!!
        activity.setContent { }
        settle()
        setPassword.invoke()
        for (i in 0 until 100) { if (!viewModel.busy.value) break; Thread.sleep(50); settle() }
        val store = IdentityStore.getInstance(app)
        assertTrue(store.hasIdentity())
        assertEquals(null, viewModel.searchText)
        assertEquals(store.getNickname(), viewModel.chatState.value)
        assertEquals(AndroidSocketAuthKeyStore(app).publicKeySpkiBase64(), TestServer.standIn.sessionKey(store.getSessionToken()!!))
        viewModel.finishFirstLaunchOnboarding()
        assertEquals(LaunchState.ONBOARDING, viewModel.screen)
    }

    @Test
    fun forgottenPasswordIsResetWithTheRecoveryAnswer() {
        val store = IdentityStore.getInstance(app)
        store.storeMasterPasswordHash("old password")
        store.prefs.edit().putString("zion_recovery_question", "First pet?")
            .putString("zion_recovery_answer_hash", hash("blue")).commit()
        val (activity, viewModel) = behindGate()
        assertEquals(LaunchState.UNLOCK, viewModel.screen)

        click(activity, R.string.forgot_password)
        click(activity, R.string.reset_password_method_recovery)
        assertTrue("First pet?" in texts(activity))
        type(activity, "green")
        click(activity, R.string.reset_password_verify)
        assertTrue(app.getString(R.string.error_recovery_answer_wrong) in texts(activity))
        type(activity, " Blue ")
        click(activity, R.string.reset_password_verify)
        type(activity, "new password", "new password")
        click(activity, R.string.reset_password_confirm)

        assertEquals(LaunchState.CHATS, viewModel.screen)
        val check = ChatViewModel(app)
        check.confirmMasterUnlockPassword("old password")
        assertEquals(LaunchState.UNLOCK, check.screen)
        check.confirmMasterUnlockPassword("new password")
        assertEquals(LaunchState.CHATS, check.screen)
    }

    @Test
    fun authenticatorCodeMustBeValidToReset() {
        val store = IdentityStore.getInstance(app)
        store.storeMasterPasswordHash("old password")
        val (activity, viewModel) = behindGate()
        click(activity, R.string.forgot_password)
        click(activity, R.string.reset_password_method_totp)
        assertEquals(app.getString(R.string.error_totp_not_configured), viewModel.searchText)

        val secret = TotpManager.generateSecret()
        store.prefs.edit().putString("zion_totp_secret", secret).commit()
        click(activity, R.string.reset_password_method_totp)
        type(activity, "12345678")
        click(activity, R.string.reset_password_verify)
        assertTrue(app.getString(R.string.error_totp_invalid) in texts(activity))
        type(activity, TotpManager.generateSignedCode(secret))
        click(activity, R.string.reset_password_verify)
        assertTrue(app.getString(R.string.reset_password_new_password) in texts(activity))
        assertEquals(LaunchState.UNLOCK, viewModel.screen)
    }

    @Test
    fun principlesFollowTheIntroSlidesUntilAccepted() {
        val (activity, viewModel) = behindGate()
        viewModel.finishFirstLaunchOnboarding()
        settle()
        click(activity, R.string.button_skip)
        assertTrue(app.getString(R.string.principles_header) in texts(activity))
        repeat(IntroSlides.all.size - 1) { click(activity, R.string.button_next) }
        click(activity, R.string.button_principles_continue)
        assertEquals(LaunchState.CHATS, viewModel.screen)
        assertTrue(EncryptedPrefsStore.getPrefs(app, "zion_settings_enc").getBoolean("principles_seen", false))

        viewModel.finishFirstLaunchOnboarding()
        settle()
        click(activity, R.string.button_skip)
        assertFalse(app.getString(R.string.principles_header) in texts(activity))
    }

    @Test
    fun principlesComeBackAtStartOnceUnlocked() {
        IdentityStore.getInstance(app).storeMasterPasswordHash("correct horse")
        EncryptedPrefsStore.getPrefs(app, "zion_settings_enc").edit().putBoolean("onboarding_completed", true).commit()
        val (activity, _) = behindGate()
        assertFalse(app.getString(R.string.principles_header) in texts(activity))
        type(activity, "correct horse")
        click(activity, R.string.unlock)
        assertTrue(app.getString(R.string.principles_header) in texts(activity))
    }
}
