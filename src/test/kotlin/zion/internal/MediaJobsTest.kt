package zion.internal

import android.content.Intent
import android.media.MediaRecorder
import android.net.Uri
import androidx.activity.compose.setContent
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import com.bravirel.app.MainActivity
import com.bravirel.app.R
import com.bravirel.app.pairing.ZionContact
import com.bravirel.app.testing.ComposeTree
import com.bravirel.app.pairing.ZionPairingManager
import com.bravirel.app.testing.TestServer
import com.bravirel.core.crypto.ZionCipher
import okhttp3.Request
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Base64

/** Media and voice: record and send a voice message, send media through the relay, save media to the gallery. */
@RunWith(RobolectricTestRunner::class)
class MediaJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var appE2eKey: String
    private var activity: org.robolectric.android.controller.ActivityController<out androidx.activity.ComponentActivity>? = null

    /** The chat with [peer] open in the app's root, behind the licence gate. */
    private fun openChat(peer: String): ChatViewModel {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().also { activity = it }
        val viewModel = ChatViewModel(app)
        viewModel.openChat(peer)
        controller.get().setContent { ZionApp(viewModel, controller.get()) }
        ComposeTree.settle()
        return viewModel
    }

    /** Runs the main looper until [done] holds (the media work runs off the main thread), at most 10 s. */
    private fun awaitUi(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000L
        while (!done() && System.currentTimeMillis() < deadline) { ComposeTree.settle(); Thread.sleep(20) }
        assertTrue(texts().toString(), done())
    }

    private fun texts() = ComposeTree.texts(activity!!.get().window.decorView)

    /** The peer owl#3, made at the stand-in and paired. */
    private fun peer() = StandInPeer().also { p ->
        ZionPairingManager.get(app).saveContactsPublic(listOf(ZionContact("owl#3", p.e2e.second, "owl#3", 1L, p.token, p.queue)))
    }

    /** The one envelope the app pushed to [peer]'s queue, decrypted. */
    private fun envelope(peer: StandInPeer): JSONObject {
        val items = peer.pull()
        assertEquals(1, items.length())
        return JSONObject(ZionCipher.decrypt(items.getJSONObject(0).getString("blob"), peer.e2e.first, appE2eKey))
    }

    @Before
    fun setUp() {
        appE2eKey = StandInAccount.signIn(app)
    }

    @After
    fun tearDown() {
        activity?.pause()?.stop()?.destroy()?.also { repeat(400) { shadowOf(Looper.getMainLooper()).runOneTask() } }
        AppServices.client()?.setOnline(false)
        StandInAccount.clearStores(app)
    }

    /** An MP4 audio file as the recorder leaves it: an "ftyp" box and some payload. */
    private fun m4a(): ByteArray = byteArrayOf(0, 0, 0, 24) + "ftypM4A ".toByteArray() + ByteArray(4000) { (it % 251).toByte() }

    @Test
    fun recordedVoiceIsCheckedAndSentToThePeerInline() {
        val peer = peer()
        val viewModel = ChatViewModel(app)
        viewModel.currentPeerState.value = "owl#3"
        // The recording ran 2.5 s into the file the recorder wrote; stopping it checks the capture and opens the preview.
        val recorder = VoiceRecorder(app)
        recorder.recorder.mediaRecorder = MediaRecorder()
        recorder.recorder.file = File(app.cacheDir, "voice.m4a").apply { writeBytes(m4a()) }
        recorder.recorder.startedAt = System.currentTimeMillis() - 2_500L
        recorder.setState(RecordingState.RECORDING)
        recorder.finishRecording { throw AssertionError(it) }
        assertEquals(RecordingState.PREVIEW, recorder.getState())
        val voice = recorder.recordedBytes.value!!

        // Sent as the chat's voice callback launches it.
        val sending = mutableStateOf(true)
        viewModel.started.set(true)
        runBlocking { VoiceSendJob(false, app, "owl#3", voice.copyOf(), recorder.mimeType.value!!, viewModel, StateSetterAction(sending, 8), null).invoke(this) }

        val envelope = envelope(peer)
        assertEquals("audio" to "audio/mp4", envelope.getString("contentKind") to envelope.getString("mime"))
        assertArrayEquals(voice, Base64.getDecoder().decode(envelope.getString("mediaB64")))
        val stored = ChatHistory.getItems(app, "fox#7", "owl#3").single()
        assertEquals(envelope.getString("messageId"), stored.id.toString())
        assertTrue(stored.sent && stored.mediaKind == "audio")
        assertEquals(listOf(stored.id), viewModel.contacts.map { it.id })
        assertFalse(sending.value || viewModel.started.get())
    }

    @Test
    fun tooShortVoiceIsDroppedWithItsError() {
        val recorder = VoiceRecorder(app)
        recorder.recorder.mediaRecorder = MediaRecorder()
        recorder.recorder.file = File(app.cacheDir, "short.m4a").apply { writeBytes(m4a()) }
        recorder.recorder.startedAt = System.currentTimeMillis() - 600L
        var error: String? = null
        recorder.finishRecording { error = it }
        assertEquals("voice_too_short", error)
        assertEquals(RecordingState.IDLE, recorder.getState())
        assertEquals(null, recorder.recordedBytes.value)
    }

    @Test
    fun videoGoesEncryptedThroughTheMediaRelay() {
        val peer = peer()
        val video = byteArrayOf(0, 0, 0, 24) + "ftypisom".toByteArray() + ByteArray(20_000) { (it % 13).toByte() }
        val result = runBlocking {
            sendMediaJob(app, "owl#3", null, null, video.copyOf(), "video/mp4", "clip.mp4", ZionPairingManager.get(app).findByContactId("owl#3")!!, "look", 42L, {}, null)
        }
        assertTrue(result!!.delivered)

        // The envelope names the relay file and its key; the relay holds only the AES-GCM ciphertext.
        val envelope = envelope(peer)
        assertEquals("video" to "look", envelope.getString("contentKind") to envelope.getString("text"))
        val upload = generateSequence { TestServer.takeRequest() }.first { it.path == "/api/media/upload" }
        assertEquals("clip.mp4", upload.getHeader("X-Original-Name"))
        val stored = StandInAccount.http.newCall(Request.Builder().url(envelope.getString("relayDownloadUrl")).build()).execute().use { it.body!!.bytes() }
        val cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, javax.crypto.spec.SecretKeySpec(Base64.getDecoder().decode(envelope.getString("relayKeyB64")), "AES"),
            javax.crypto.spec.GCMParameterSpec(128, Base64.getDecoder().decode(envelope.getString("relayIvB64"))))
        assertArrayEquals(video, cipher.doFinal(stored))
        assertTrue(envelope.getString("relayDownloadUrl").endsWith("/api/media/download/" + envelope.getString("relayFileId")))
        assertFalse(envelope.has("mediaB64"))
    }

    @Test
    fun savedPhotoGoesToTheGalleryAndOpens() {
        val photo = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47) + ByteArray(64)
        val message = ZionMessage(5L, "owl#3", "", false, 1L, mediaKind = "image", mediaMime = "image/png")
        val pending = mutableStateOf<ByteArray?>(photo)
        val saving = mutableStateOf(false)
        var dismissed = false
        // The storage permission was granted: the pending save runs.
        PermissionResultHandler(app, { throw AssertionError("denied") }, pending, kotlinx.coroutines.MainScope(), saving, false,
            { dismissed = true }, message, "photo.png").invoke(true)
        val deadline = System.currentTimeMillis() + 10_000L
        while (!dismissed && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

        assertFalse(saving.value)
        assertEquals(null, pending.value)
        assertEquals("Saved to gallery", ShadowToast.getTextOfLatestToast())
        val view = shadowOf(app).nextStartedActivity
        // No viewer takes image/png here, so the generic image viewer is asked.
        assertEquals(Intent.ACTION_VIEW to "image/*", view.action to view.type)
        assertArrayEquals(photo, app.contentResolver.openInputStream(view.data!!)!!.use { it.readBytes() })
    }

    @Test
    fun pickedDocumentIsPreviewedAndSentToThePeer() {
        val peer = peer()
        val viewModel = openChat("owl#3")
        val pdf = "%PDF-1.4\n".toByteArray() + ByteArray(3000) { (it % 97).toByte() }
        // The item the input bar's attach hands to the chat: its preview opens over the chat.
        viewModel.pickedMediaUri.value = Uri.fromFile(File(app.cacheDir, "report.pdf").apply { writeBytes(pdf) })
        awaitUi { "report.pdf" in texts() }
        assertTrue(app.getString(R.string.document_preview_title) in texts())

        ComposeTree.click(ComposeTree.nodes(activity!!.get().window.decorView), app.getString(R.string.theme_send_button_label))
        awaitUi { viewModel.pickedMediaUri.value == null && viewModel.contacts.any { it.sent } }
        // Opening the chat pushed its own frame first; the media envelope is the one with a content kind.
        val items = peer.pull()
        val envelope = (0 until items.length()).map { JSONObject(ZionCipher.decrypt(items.getJSONObject(it).getString("blob"), peer.e2e.first, appE2eKey)) }.single { it.has("contentKind") }
        assertEquals("file" to "application/pdf", envelope.getString("contentKind") to envelope.getString("mime"))
        assertArrayEquals(pdf, Base64.getDecoder().decode(envelope.getString("mediaB64")))
        assertTrue("report.pdf" !in texts())
    }
}
