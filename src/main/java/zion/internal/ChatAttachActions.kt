package zion.internal

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import com.bravirel.app.R
import com.bravirel.app.pairing.ZionPairingManager
import kotlinx.coroutines.launch

/**
 * The chat input bar's attach and voice actions for the open chat (ChatScreen passes them to ChatInputBar). A photo
 * or video from the gallery, a document, a camera capture and content pasted or given by the keyboard become
 * [ChatViewModel.pickedMediaUri], whose preview the chat shows; a recorded voice note goes out through [sendVoiceNote].
 */
class ChatAttachActions(
    val takePhoto: () -> Unit,
    val pickImage: () -> Unit,
    val pickVideo: () -> Unit,
    val pickDocument: () -> Unit,
    val receive: (Uri) -> Unit,
    val sendVoice: (ByteArray) -> Unit,
    /** True while a voice note is being sent (the bar hides its "+" meanwhile). */
    val sending: MutableState<Boolean>,
)

@Composable
fun rememberChatAttachActions(viewModel: ChatViewModel): ChatAttachActions {
    val context = LocalContext.current
    val receive: (Uri?) -> Unit = { uri -> if (uri != null) viewModel.pickedMediaUri.value = uri }
    val gallery = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia(), receive)
    val document = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument(), receive)
    // The camera writes into a new cache file (MediaPushHelper.createCameraCaptureUri); a cancelled capture leaves none.
    val capture = remember { mutableStateOf<Uri?>(null) }
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        val uri = capture.value
        capture.value = null
        if (saved) receive(uri) else if (uri != null) runCatching { context.contentResolver.delete(uri, null, null) }
    }
    val shoot = { capture.value = MediaPushHelper.createCameraCaptureUri(context).also { camera.launch(it) } }
    val cameraPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> if (granted) shoot() }
    // The microphone permission is asked (once a run) when a chat opens without it; a refusal shows error_voice_permission
    // (DispatchingLambda kind 6).
    val micGranted = remember { mutableStateOf(isGranted(context, Manifest.permission.RECORD_AUDIO)) }
    val micPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        micGranted.value = granted
        if (!granted) {
            val s = context.getString(R.string.error_voice_permission)
            viewModel.setStatusMessage(s)
            Toast.makeText(context, s, Toast.LENGTH_LONG).show()
        }
    }
    LaunchedEffect(Unit) {
        if (!micGranted.value && !micAsked) {
            micAsked = true
            micPermission.launch(Manifest.permission.RECORD_AUDIO)
        }
    }
    val sending = remember { mutableStateOf(false) }
    return remember(viewModel) {
        ChatAttachActions(
            takePhoto = { if (isGranted(context, Manifest.permission.CAMERA)) shoot() else cameraPermission.launch(Manifest.permission.CAMERA) },
            pickImage = { gallery.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) },
            pickVideo = { gallery.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly)) },
            pickDocument = { document.launch(arrayOf("*/*")) },
            receive = { receive(it) },
            sendVoice = { viewModel.sendVoiceNote(it, "audio/mp4", sending) },
            sending = sending,
        )
    }
}

/** Whether this run already asked for the microphone. */
private var micAsked = false

private fun isGranted(context: Context, permission: String) =
    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

/**
 * Sends the recorded voice note [bytes] ([mime]) to the open chat as the bar's voice callback does (PairingActionLambda
 * kind 0, which stays out): one send at a time ([ChatViewModel.started]); none while media are off or the subscription
 * blocks sending; the peer must be one the chat can send to (else error_wait_for_accept), a group must exist and be
 * open to this device, a contact must be paired; then [VoiceSendJob] runs, and its end clears [sending].
 */
fun ChatViewModel.sendVoiceNote(bytes: ByteArray, mime: String, sending: MutableState<Boolean>) {
    sending.value = true
    val done = StateSetterAction(sending, 8)
    if (!started.compareAndSet(false, true)) {
        done()
        return
    }
    val stop = { started.set(false); done() }
    val context = appContext
    val peer = currentPeer
    when {
        !mediaEnabled.value -> stop()
        isSubscriptionBlocked -> {
            setStatusMessage(getLocalizedString(R.string.error_subscription_send_blocked))
            stop()
        }
        !canSendTo(peer) || peer.isBlank() -> {
            setStatusMessage(getStringFormatted(R.string.error_wait_for_accept, peer))
            stop()
        }
        else -> {
            val name = peer.lowercase(java.util.Locale.ROOT)
            val isGroup = GroupStore.isGroupReference(name)
            if (isGroup) {
                val group = GroupStore.findGroupByPrefixedName(context, name)
                if (group == null || !group.isAccessible()) {
                    setStatusMessage(getLocalizedString(R.string.error_group_not_found))
                    stop()
                    return
                }
            } else if (ZionPairingManager.get(context).findByContactId(TempLaneStore.resolveContactId(context, activeChatId, name)) == null) {
                stop()
                return
            }
            viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
                VoiceSendJob(isGroup, context, name, bytes, mime, this@sendVoiceNote, done, null).invoke(this)
            }
        }
    }
}
