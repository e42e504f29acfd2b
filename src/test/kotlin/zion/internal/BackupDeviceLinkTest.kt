package zion.internal

import android.net.Uri
import android.os.Looper
import com.bravirel.app.R
import com.bravirel.app.devicelink.DeviceLinkCrypto
import com.bravirel.app.devicelink.DeviceLinkProtocol
import com.bravirel.app.devicelink.DeviceLinkStore
import com.bravirel.app.testing.TestServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.time.Duration
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/** The encrypted chat backup (export, import) and linking a desktop that receives the identity vault. */
@RunWith(RobolectricTestRunner::class)
class BackupDeviceLinkTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StandInAccount.reset(app, "zion_identity_enc", "zion_settings_enc", "zion_device_link_enc")
    }

    /** The account "fox#7": keys, session and one chat with bob. */
    private fun account(): IdentityStore {
        val store = IdentityStore.getInstance(app)
        val pair = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()
        IdentityKeys.store(app, Base64.getEncoder().encodeToString(pair.private.encoded), Base64.getEncoder().encodeToString(pair.public.encoded))
        store.prefs.edit().putString("zion_session_token", "tok-1").putString("zion_nickname_base", "Fox").putInt("zion_nickname_number", 7).commit()
        ChatHistory.setItems(app, "fox#7", "bob", listOf(ZionMessage(1, "bob", "hi bob", true, 100)))
        return store
    }

    @Suppress("UNCHECKED_CAST")
    private fun import(uri: Uri, passphrase: String): RestoreResult = runBlocking {
        coroutineScope(BackupCoroutine(app, "Fox#7", uri, passphrase, null, 2) as suspend CoroutineScope.() -> Any?) as RestoreResult
    }

    @Test
    fun backupExportsEncryptedAndImportsOnlyWithItsPassword() {
        account()
        val file = File(app.filesDir, "chats.zbk")
        val uri = Uri.fromFile(file)
        val viewModel = ChatViewModel(app)

        runBlocking { uploadFileFromUri(viewModel, app, "Fox#7", uri, "long passphrase", "chats.zbk") }

        val envelope = JSONObject(file.readText())
        assertEquals("zion-chat-backup-v2", envelope.getString("format"))
        assertEquals(600000, envelope.getInt("kdfIterations"))
        assertFalse(file.readText().contains("hi bob"))
        val entry = viewModel.backupHistory.single()
        assertEquals(listOf(uri.toString(), "chats.zbk", "1", "1"), listOf(entry.uri, entry.fileName, "${entry.chatCount}", "${entry.messageCount}"))

        ChatHistory.delete(app, "fox#7", "bob")
        assertEquals(app.getString(R.string.backup_error_wrong_passphrase), import(uri, "wrong passphrase").message)
        assertTrue(ChatHistory.getItems(app, "fox#7", "bob").isEmpty())

        val restored = import(uri, "long passphrase")
        assertEquals(1, restored.restoredConversations)
        assertEquals(listOf("hi bob"), ChatHistory.getItems(app, "fox#7", "bob").map { it.text })
    }

    @Test
    fun backupChecksUserPassphraseAndFormatBeforeRestoring() {
        account()
        val file = File(app.filesDir, "other.zbk")
        file.writeText(JSONObject().put("format", "other").toString())
        val uri = Uri.fromFile(file)
        assertEquals(app.getString(R.string.backup_error_passphrase_required), import(uri, "  ").message)
        assertEquals(app.getString(R.string.backup_error_unknown_format), import(uri, "pass").message)
        file.writeText("not json")
        assertEquals(app.getString(R.string.backup_error_invalid_file), import(uri, "pass").message)

        // The first, unencrypted format is imported as it is, into the current account.
        file.writeText("""{"format":"zion-chat-backup","chats":{"Ann":[{"id":5,"text":"old","outgoing":false}]}}""")
        assertEquals(1, import(uri, "pass").restoredMessages)
        assertEquals(listOf(5L), ChatHistory.getItems(app, "fox#7", "ann").map { it.at })
    }

    /** The desktop's side: it opens a sync session with its own key pair, as the server's /create takes it. */
    private fun desktopSession(desktop: DeviceLinkCrypto.EphemeralKeyPair): String {
        val body = JSONObject().put("receiverEphemeralPubKey", desktop.publicKeyBase64).put("receiverDeviceId", "pc-1").toString()
        val call = Request.Builder().url(DeviceLinkProtocol.deviceSyncChannelBase() + "/create").post(body.toRequestBody("application/json".toMediaType())).build()
        return OkHttpClient().newCall(call).execute().use { JSONObject(it.body!!.string()).getString("sessionId") }
    }

    private fun linkAndWait(viewModel: ChatViewModel, qr: String) {
        viewModel.submitLinkPayload(app, qr)
        repeat(200) {
            if (!viewModel.isSyncing() && viewModel.screenState.value == LaunchState.SETTINGS || viewModel.qrError.value != null) return
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    @Test
    fun linkedDesktopReceivesTheIdentityVault() {
        val store = account()
        val desktop = DeviceLinkCrypto.generateEphemeralKeyPair()
        val sessionId = desktopSession(desktop)
        val viewModel = ChatViewModel(app)

        linkAndWait(viewModel, "zion://link?deviceLink=$sessionId")

        assertNull(viewModel.qrError.value)
        assertEquals("[SYNC COMPLETE]", viewModel.qrStatus.value)
        assertEquals(setOf("pc-1", DeviceLinkStore.getLocalDeviceId(app)), viewModel.discoveredPeers.map { it.deviceId }.toSet())
        val fingerprint = DeviceFingerprint.getInstance(app).get()
        assertEquals(mapOf("pc-1" to "desktop", DeviceLinkStore.getLocalDeviceId(app) to "android"), TestServer.standIn.accountDevices(fingerprint))

        // The desktop decrypts the push with its private key and the sender's ephemeral public key.
        val push = TestServer.standIn.pushedVault(sessionId)!!
        val agreement = KeyAgreement.getInstance("ECDH").apply {
            init(KeyFactory.getInstance("EC").generatePrivate(PKCS8EncodedKeySpec(Base64.getDecoder().decode(desktop.privateKeyBase64))))
            doPhase(KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(push.getString("senderEphemeralPubKey")))), true)
        }
        val sealed = Base64.getDecoder().decode(push.getString("encrypted"))
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(agreement.generateSecret().copyOf(32), "AES"), GCMParameterSpec(128, sealed, 0, 12))
        val vault = JSONObject(String(cipher.doFinal(sealed, 12, sealed.size - 12)))

        assertEquals(DeviceLinkStore.getDeviceLinkKeyB64(app), vault.getString("deviceLinkKeyB64"))
        assertEquals(DeviceLinkStore.getLocalDeviceId(app), push.getString("senderDeviceId"))
        val inner = vault.getJSONObject("vault")
        assertEquals("tok-1", inner.getJSONObject("identity").getString("sessionToken"))
        assertEquals(store.publicKey, inner.getJSONObject("webKeys").getString("publicKey"))
        val privateKey = Base64.getEncoder().encodeToString(IdentityKeys.loadPrivateKey(app)!!.encoded)
        assertEquals(privateKey, inner.getJSONObject("webKeys").getString("privateKey"))
        assertEquals("hi bob", inner.getJSONObject("chats").getJSONArray("bob").getJSONObject(0).getString("text"))
    }

    @Test
    fun unknownSessionSendsNothingAndExpiredQrIsRefused() {
        account()
        val viewModel = ChatViewModel(app)
        linkAndWait(viewModel, "ds-0000aaaa")
        assertEquals("[TRANSFER FAILED]", viewModel.qrStatus.value)
        assertTrue(viewModel.qrError.value!!.contains("404"))
        assertNull(DeviceLinkStore.getDeviceLinkKeyB64(app))

        // An expired full QR code is not read as one; its text is no session id either.
        val expired = JSONObject().put("v", 1).put("sessionId", "ds-1234abcd").put("pubKey", "k").put("channelBase", "c").put("exp", 1)
        val qr = DeviceLinkProtocol.DEVICE_LINK_PREFIX + Base64.getEncoder().encodeToString(expired.toString().toByteArray())
        assertNull(DeviceLinkProtocol.parseDeviceLinkQr(qr))
        assertNull(DeviceLinkProtocol.parseDeviceLinkSessionId(qr))
        assertEquals("ds-1234abcd", DeviceLinkProtocol.parseDeviceLinkSessionId("?deviceLink=ds-1234abcd&x=1"))
    }
}
