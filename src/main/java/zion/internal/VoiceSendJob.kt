/*
 * Sends a recorded voice clip on the IO dispatcher, through MediaUploadJob when internal is true
 * or through sendMediaJob to a paired contact otherwise. It then reloads the chat on
 * Main.immediate and dispatches the sender action. On any failure it logs when debug logging is
 * enabled, shows a localized status message and still dispatches the sender. VoiceSendJob only
 * holds the arguments and runs this routine in the scope it is given.
 */
package zion.internal

import android.content.Context
import com.bravirel.app.R
import com.bravirel.app.pairing.ZionPairingManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import zion.internal.DebugLog as MessageTicker
import zion.internal.EntitlementUtil as ClientSupport

private suspend fun CoroutineScope.runVoiceSendJob(
    internal: Boolean,
    context: Context,
    sessionId: String,
    snapshot: ByteArray,
    fileName: String,
    owner: ChatViewModel,
    sender: StateSetterAction
) {
    try {
        // The same id serves as the message id on both paths and as the key for the read-state
        // update after delivery.
        val timestamp = IdUtils.nextId()
        if (internal) {
            val delivered = withContext(Dispatchers.IO) {
                MediaUploadJob(
                    context,
                    sessionId,
                    fileName,
                    snapshot,
                    timestamp,
                    "",
                    PendingStep(owner, sessionId, 2),
                    null,
                    MediaSendCallback(4)
                ).invoke(this)
            }
            // The read state is updated only when the upload reports delivery, and the update runs
            // on Main.immediate.
            if (delivered) {
                withContext(Dispatchers.Main.immediate) {
                    owner.updateChatReadState(
                        timestamp,
                        sessionId
                    )
                }
            }
        } else {
            // A missing pairing throws contact_not_found, which ends in the catch block's status
            // mapping.
            val contactId = TempLaneStore.resolveContactId(context, owner.activeChatId, sessionId)
            val contact = ZionPairingManager.get(context).findByContactId(contactId)
                ?: throw IllegalStateException("contact_not_found")
            val pendingTimestamp = owner.getPendingTimestamp()
            // A null or non-positive pending value gives a null duration, while ttlMillis below
            // still receives the raw value.
            val duration = pendingTimestamp?.takeIf { it > 0L }
            val timeout = DurationUtils.toDurationSeconds(duration)
            // An expiry is passed only when the converted timeout is not positive. A pending value
            // of 5000 then gives the current time plus 5000.
            val expiresAt = if (timeout > 0) null else owner.getPendingTimestamp()?.takeIf { it > 0L }?.plus(System.currentTimeMillis())
            val delivered = withContext(Dispatchers.IO) {
                sendMediaJob(
                    context,
                    mediaType = fileName,
                    mediaBytes = snapshot,
                    recipientId = sessionId,
                    explicitContact = contact,
                    messageId = timestamp,
                    messageText = "",
                    ttlMillis = pendingTimestamp,
                    ephemeralTimer = expiresAt,
                    onProgress = MediaSendCallback(8),
                    onResult = PendingStep(owner, sessionId, 3),
                    caption = null
                )
            }
            // A null result counts as not delivered.
            if (delivered?.delivered == true) {
                owner.updateChatReadState(timestamp, sessionId)
            }
        }
        withContext(Dispatchers.Main.immediate) {
            owner.reloadChat()
        }
        // The sender action runs after both success and failure, so the caller sees the job end
        // either way.
        owner.dispatchSecondary(sender)
    } catch (throwable: Throwable) {
        // Output goes to the installed sink if one exists, otherwise to stdout with the stack
        // trace.
        if (MessageTicker.enabled) {
            val sink = MessageTicker.sink
            if (sink != null) {
                sink.invoke(LogLevel.WARN, "[ZION_VOICE] send failed", throwable)
            } else if (MessageTicker.enabled) {
                // No log sink installed: fall back to stdout
                println("ZION_DEBUG WARN: [ZION_VOICE] send failed")
                throwable.printStackTrace()
            }
        }
        // The checks run in order: media size, then sanitize failure, then ValidationException.
        // Every other error maps to the generic send-failed string.
        val shareMessage = when {
            ClientSupport.isMediaSizeError(throwable) -> owner.getLocalizedString(R.string.error_media_beta_limit)
            throwable.message == "media_sanitize_failed" -> owner.getLocalizedString(R.string.error_voice_record_failed)
            throwable is ValidationException -> owner.getLocalizedString(R.string.error_media_rejected)
            else -> {
                val message = throwable.message
                if (message != null && message.contains("push_failed", false)) {
                    owner.getLocalizedString(R.string.error_media_send_failed)
                } else {
                    owner.getLocalizedString(R.string.error_media_send_failed)
                }
            }
        }
        withContext(Dispatchers.Main.immediate) {
            owner.setStatusMessage(shareMessage)
        }
        owner.dispatchSecondary(sender)
    }
}

/**
 * The voice send as the chat's voice callback launches it: [runVoiceSendJob] for the recorded
 * [snapshot] of MIME type [fileName] to the chat [sessionId] (a group when [internal]).
 */
class VoiceSendJob(
    private val internal: Boolean,
    private val context: Context,
    private val sessionId: String,
    private val snapshot: ByteArray,
    private val fileName: String,
    private val owner: ChatViewModel,
    private val sender: StateSetterAction,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs the routine in the caller's scope; the completion argument is never used.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        scope.runVoiceSendJob(internal, context, sessionId, snapshot, fileName, owner, sender)
    }
}
