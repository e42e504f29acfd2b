package zion.internal

import android.content.Intent
import android.media.MediaRecorder
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.activity.compose.setContent
import android.os.Looper
import androidx.core.content.FileProvider
import com.bravirel.app.MainActivity
import com.bravirel.app.R
import com.bravirel.app.pairing.ZionContact
import com.bravirel.app.testing.ComposeTree
import com.bravirel.app.pairing.ZionPairingManager
import com.bravirel.app.testing.TestServer
import com.bravirel.core.crypto.ZionCipher
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.util.Base64

/** An MP4 audio file as the recorder leaves it: an "ftyp" box and some payload. */
private fun voiceFile(): ByteArray = byteArrayOf(0, 0, 0, 24) + "ftypM4A ".toByteArray() + ByteArray(4000) { (it % 251).toByte() }

/** Media and voice: record and send a voice message from the input bar, send media (picked, through the relay), view and save media. */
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

    private fun click(text: String) { ComposeTree.click(ComposeTree.nodes(activity!!.get().window.decorView), text); ComposeTree.settle() }

    /** The peer owl#3, made at the stand-in and paired. */
    private fun peer() = StandInPeer().also { p ->
        ZionPairingManager.get(app).saveContactsPublic(listOf(ZionContact("owl#3", p.e2e.second, "owl#3", 1L, p.token, p.queue)))
    }

    /** The one media envelope the app pushed to [peer]'s queue, decrypted (opening a chat pushes a frame of its own first). */
    private fun envelope(peer: StandInPeer): JSONObject {
        val items = peer.pull()
        return (0 until items.length()).map { JSONObject(ZionCipher.decrypt(items.getJSONObject(it).getString("blob"), peer.e2e.first, appE2eKey)) }.single { it.has("contentKind") }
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
        MediaByteCache.clearAll()
        // FileProvider keeps each authority's roots across tests; every test has its own data directory.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /** The platform recorder as a device leaves it: stopping it finalizes the MP4 file it was recording into. */
    @Implements(MediaRecorder::class)
    class FileWritingMediaRecorder : ShadowMediaRecorder() {
        @Implementation
        override fun stop() { File(outputPath).writeBytes(voiceFile()); super.stop() }
    }

    @Test
    @Config(shadows = [FileWritingMediaRecorder::class])
    fun voiceRecordedWithTheBarsMicIsCheckedAndSentToThePeerInline() {
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val peer = peer()
        val viewModel = openChat("owl#3")
        click("+")
        // A press on the mic (in the opened attach panel) starts the recorder.
        ComposeTree.roots(activity!!.get().window.decorView).forEach { it.measureAndLayoutForTest() }
        val mic = ComposeTree.nodes(activity!!.get().window.decorView).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "🎤" } }.boundsInRoot.center
        val view = ComposeTree.roots(activity!!.get().window.decorView).first() as android.view.View
        fun touch(action: Int) { view.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, action, mic.x, mic.y, 0)); ComposeTree.settle() }
        touch(MotionEvent.ACTION_DOWN)
        assertTrue(texts().toString(), "🔴" in texts())
        Thread.sleep(1_200L)
        // Lifting the finger ends the recording; its checked bytes go to the peer.
        touch(MotionEvent.ACTION_UP)
        // The send ends (the next may start) once the message is marked sent.
        awaitUi { !viewModel.started.get() && viewModel.contacts.any { it.sent } }
        val envelope = envelope(peer)
        assertEquals("audio" to "audio/mp4", envelope.getString("contentKind") to envelope.getString("mime"))
        assertArrayEquals(voiceFile(), Base64.getDecoder().decode(envelope.getString("mediaB64")))
        val stored = ChatHistory.getItems(app, "fox#7", "owl#3").single()
        assertEquals(envelope.getString("messageId"), stored.id.toString())
        assertTrue(stored.sent && stored.mediaKind == "audio")
    }

    @Test
    fun tooShortVoiceIsDroppedWithItsError() {
        val recorder = VoiceRecorder(app)
        recorder.recorder.mediaRecorder = MediaRecorder()
        recorder.recorder.file = File(app.cacheDir, "short.m4a").apply { writeBytes(voiceFile()) }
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
            sendMediaJob(app, "owl#3", null, null, video.copyOf(), "video/mp4", "clip-café.mp4", ZionPairingManager.get(app).findByContactId("owl#3")!!, "look", 42L, {}, null)
        }
        assertTrue(result!!.delivered)

        // The envelope names the relay file and its key; the relay holds only the AES-GCM ciphertext.
        val envelope = envelope(peer)
        assertEquals("video" to "look", envelope.getString("contentKind") to envelope.getString("text"))
        val upload = generateSequence { TestServer.takeRequest() }.first { it.path == "/api/media/upload" }
        assertEquals("clip-café.mp4", upload.getHeader("X-Original-Name"))
        val stored = StandInAccount.http.newCall(Request.Builder().url(envelope.getString("relayDownloadUrl")).build()).execute().use { it.body!!.bytes() }
        val cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, javax.crypto.spec.SecretKeySpec(Base64.getDecoder().decode(envelope.getString("relayKeyB64")), "AES"),
            javax.crypto.spec.GCMParameterSpec(128, Base64.getDecoder().decode(envelope.getString("relayIvB64"))))
        assertArrayEquals(video, cipher.doFinal(stored))
        assertTrue(envelope.getString("relayDownloadUrl").endsWith("/api/media/download/" + envelope.getString("relayFileId")))
        assertFalse(envelope.has("mediaB64"))
    }

    @Test
    fun videoReceivedThroughTheRelayIsFetchedDecryptedAndShownInTheViewer() {
        val peer = peer()
        val video = byteArrayOf(0, 0, 0, 24) + "ftypisom".toByteArray() + ByteArray(20_000) { (it % 13).toByte() }
        // The peer puts the video, sealed with its AES-GCM key, on the stand-in's relay; its envelope names the file and the key.
        val (key, iv) = ByteArray(32) { it.toByte() } to ByteArray(12) { 7 }
        val cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, javax.crypto.spec.SecretKeySpec(key, "AES"), javax.crypto.spec.GCMParameterSpec(128, iv))
        val upload = JSONObject(StandInAccount.call(Request.Builder().url(TestServer.standIn.url() + "/api/media/upload").post(cipher.doFinal(video).toRequestBody()).build()))
        peer.send(app, appE2eKey, "clip", 77L, media = mapOf("contentKind" to "video", "mime" to "video/mp4", "relayFileId" to upload.getString("fileId"),
            "relayDownloadUrl" to upload.getString("downloadUrl"), "relayKeyB64" to Base64.getEncoder().encodeToString(key), "relayIvB64" to Base64.getEncoder().encodeToString(iv)))
        runBlocking { InboundMessages.syncBlobs(app, false) }
        openChat("owl#3")
        // Its bubble fetches and opens the file; the viewer then shows the video instead of waiting ("…").
        awaitUi { MediaByteCache.getBytes(77L, "owl#3")?.contentEquals(video) == true }
        click("clip")
        assertTrue(texts().toString(), app.getString(R.string.media_viewer_download) in texts() && "…" !in texts())
    }

    @Test
    fun receivedPhotoOpensInTheViewerAndIsSavedToTheGallery() {
        val photo = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47) + ByteArray(64)
        ChatHistory.add(app, "fox#7", "owl#3", ZionMessage(6L, "owl#3", "sunset", false, 1L, mediaKind = "image", mediaMime = "image/png"))
        MediaByteCache.putBytes("owl#3", 6L, photo, false, app)
        peer()
        openChat("owl#3")
        // A tap on the photo opens the viewer; its Save writes the photo to the gallery, which then opens it.
        click("sunset")
        click(app.getString(R.string.media_viewer_download))
        awaitUi { ShadowToast.getTextOfLatestToast() == "Saved to gallery" }
        val view = shadowOf(app).nextStartedActivity
        // No viewer takes image/png here, so the generic image viewer is asked.
        assertEquals(Intent.ACTION_VIEW to "image/*", view.action to view.type)
        assertArrayEquals(photo, app.contentResolver.openInputStream(view.data!!)!!.use { it.readBytes() })
    }

    @Test
    fun receivedDocumentOpensInAnotherAppAndIsSavedToDownloads() {
        val pdf = "%PDF-1.4\n".toByteArray() + ByteArray(300) { (it % 97).toByte() }
        ChatHistory.add(app, "fox#7", "owl#3", ZionMessage(8L, "owl#3", "report.pdf", false, 1L, mediaKind = "file", mediaMime = "application/pdf"))
        MediaByteCache.putBytes("owl#3", 8L, pdf, false, app)
        val reader = android.content.ComponentName("org.pdf", "org.pdf.View")
        shadowOf(app.packageManager).addActivityIfNotPresent(reader)
        shadowOf(app.packageManager).addIntentFilterForActivity(reader, android.content.IntentFilter(Intent.ACTION_VIEW, "application/pdf").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        peer()
        openChat("owl#3")
        // A tap on the document opens its card; the card's Open hands it to a PDF reader.
        click("report.pdf")
        ComposeTree.nodes(activity!!.get().window.decorView).last { n -> n.config.getOrNull(androidx.compose.ui.semantics.SemanticsActions.OnClick) != null &&
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == app.getString(R.string.media_viewer_open) } }.config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action!!.invoke()
        var view: Intent? = null
        awaitUi { view = view ?: generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }; view != null }
        assertEquals("application/pdf", view!!.type)
        assertArrayEquals(pdf, app.contentResolver.openInputStream(view!!.data!!)!!.use { it.readBytes() })
        // Its Download writes it to Downloads/ZION and says so.
        click(app.getString(R.string.media_viewer_download_label))
        awaitUi { ShadowToast.getTextOfLatestToast() == app.getString(R.string.document_saved) }
        val row = shadowOf(app.contentResolver).insertStatements.single().contentValues
        assertEquals(listOf("report.pdf", "application/pdf", "Download/ZION"), listOf("_display_name", "mime_type", "relative_path").map(row::getAsString))
        assertArrayEquals(pdf, app.contentResolver.openInputStream(shadowOf(app.contentResolver).updateStatements.last().uri)!!.use { it.readBytes() })
    }

    @Test
    fun pickedDocumentIsPreviewedAndSentToThePeer() {
        val peer = peer()
        val viewModel = openChat("owl#3")
        val pdf = "%PDF-1.4\n".toByteArray() + ByteArray(3000) { (it % 97).toByte() }
        // The bar's "+" then its document button start the document picker; the picked item's preview opens over the chat.
        click("+")
        click("📎")
        val picker = shadowOf(activity!!.get()).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        val picked = FileProvider.getUriForFile(app, "com.bravirel.app.fileprovider", File(app.cacheDir, "report.pdf").apply { writeBytes(pdf) })
        shadowOf(activity!!.get()).receiveResult(picker.intent, android.app.Activity.RESULT_OK, Intent().setData(picked))
        awaitUi { "report.pdf" in texts() }
        assertTrue(app.getString(R.string.document_preview_title) in texts())

        click(app.getString(R.string.theme_send_button_label))
        awaitUi { viewModel.pickedMediaUri.value == null && viewModel.contacts.any { it.sent } }
        val envelope = envelope(peer)
        assertEquals("file" to "application/pdf", envelope.getString("contentKind") to envelope.getString("mime"))
        assertArrayEquals(pdf, Base64.getDecoder().decode(envelope.getString("mediaB64")))
        // The open chat shows the sent document at once.
        assertTrue(texts().toString(), "report.pdf" in texts())
    }
}
