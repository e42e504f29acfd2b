/*
 * Sends one media message from start to end. The bytes are first sanitized by kind and then either
 * inlined as Base64 or uploaded encrypted to a relay. The resulting payload is encrypted for the
 * contact, size-checked and pushed. Only after a successful push is the message stored, its
 * plaintext wiped, reported through onResult and registered for retry. Sanitize or key failures
 * return null, while size and push failures throw IllegalStateException carrying an error code.
 */
package zion.internal

import com.bravirel.app.pairing.ensureContactPublicKey
import android.content.Context
import android.util.Base64
import com.bravirel.app.crypto.ZionCrypto
import com.bravirel.app.crypto.ZionPrivacyCrypto
import com.bravirel.app.pairing.ZionContact
import com.bravirel.app.pairing.ZionPairingManager
import java.util.Arrays
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import zion.internal.IdentityStore as AccountServiceHolder

internal suspend fun sendMediaJob(
    context: Context,
    recipientId: String,
    ttlMillis: Long?,
    ephemeralTimer: Long?,
    mediaBytes: ByteArray,
    mediaType: String?,
    caption: String?,
    explicitContact: ZionContact,
    messageText: String,
    messageId: Long,
    onResult: (ZionMessage) -> Unit,
    onProgress: ((Int) -> Unit)?,
): SendResult? {
    val appContext = context.applicationContext

    // Audio goes through detectAudio, and other kinds except video go through MediaSanitizer.
    // Video is passed through unchanged with a 104,857,600-byte cap; its mime is the trimmed input
    // if it starts with "video/", otherwise "video/mp4".
    val sanitized = if (MediaUtils.mediaTypeFromMime(mediaType) == "audio") {
        val cleaned = MediaUtils2.detectAudio(mediaType, mediaBytes)
        if (cleaned == null) {
            ErrorUtils.fail("media_sanitize_failed")
            return null
        }
        SanitizedMedia(cleaned.mime, "audio", cleaned.bytes)
    } else if (MediaUtils.mediaTypeFromMime(mediaType) == "video") {
        if (mediaBytes.size > 100 * 1024 * 1024) {
            ErrorUtils.fail("video_too_large")
            return null
        }
        SanitizedMedia(
            mediaType?.trim()?.takeIf { it.startsWith("video/") } ?: "video/mp4",
            "video",
            mediaBytes,
        )
    } else {
        MediaSanitizer.sanitize(mediaType, mediaBytes)
            ?: run {
                ErrorUtils.fail("media_sanitize_failed")
                return null
            }
    }
    val type = sanitized.type
    val mime = sanitized.mime

    val myId = AccountServiceHolder.getInstance(appContext).accountId()
    // The recipient id is normalized, so " Abc " becomes "abc"; a blank id falls back to the
    // contact's id.
    val recipientDisplayId = recipientId.trim().lowercase().takeIf(String::isNotBlank)
        ?: explicitContact.contactId

    val textForStorage = messageText.trim()
    // A blank caption becomes null. The caption travels as fileName, while the payload's caption
    // field carries the message text.
    val captionForWire = caption
        ?.trim()
        ?.takeIf { it.isNotBlank() }

    val messageBytes = sanitized.bytes
    // Temp-lane recipients use their own id as the policy id; that non-null value later sets
    // hasTimer and whitelist-only caching.
    val lifecyclePolicyId = if (ChatKeys.isTempLane(recipientDisplayId)) recipientDisplayId else null
    val canInliner = !RelayUrls.requiresUpload(type, mime)

    val mediaPayload: ZionPrivacyCrypto.MediaPayload
    if (canInliner) {
        val base64 = Base64.encodeToString(messageBytes, Base64.NO_WRAP)
        mediaPayload = ZionPrivacyCrypto.MediaPayload(
            kind = type,
            mime = mime,
            mediaB64 = base64,
            caption = textForStorage,
            fileName = captionForWire,
        )
    } else {
        // Without a caption, the upload name defaults to "video.mp4" for video and "photo.jpg"
        // otherwise.
        val caption64 = captionForWire ?: if (type == "video") "video.mp4" else "photo.jpg"
        // The upload runs on the IO dispatcher, and a missing progress callback becomes a no-op.
        // The relay id, key, IV and URL then go into the payload for the recipient.
        val uploadResult: ShareResult = withContext(Dispatchers.IO) {
            encryptAndUploadMedia(appContext, messageBytes, onProgress ?: {}, caption64, mime, false)
        }
        mediaPayload = ZionPrivacyCrypto.MediaPayload(
            kind = type,
            mime = mime,
            caption = textForStorage,
            fileName = captionForWire,
            relayFileId = uploadResult.fileId,
            relayKeyB64 = uploadResult.keyB64,
            relayIvB64 = uploadResult.ivB64,
            relayDownloadUrl = uploadResult.url,
        )
    }

    // A positive ttlMillis wins; zero, negative or null falls back to ephemeralTimer.
    val ttlOrTimer = if (ttlMillis != null && ttlMillis > 0L) {
        ChatKeys.withTimer(textForStorage, ttlMillis)
    } else {
        ChatKeys.withExpiry(textForStorage, ephemeralTimer)
    }
    val now = System.currentTimeMillis()
    val pairingManager = ZionPairingManager.get(appContext)
    val base = pairingManager.ensureContactPublicKey(explicitContact)
    // A contact still lacking a key after ensureContactPublicKey aborts the send before anything
    // is encrypted.
    if (base.publicKey.isBlank()) {
        ErrorUtils.fail("encrypt_failed")
        return null
    }
    val ciphertextB64 = ZionCrypto.encryptForContact(
        appContext, base, ttlOrTimer,
        messageId, now, lifecyclePolicyId, mediaPayload,
    )
    if (ciphertextB64 == null) {
        ErrorUtils.fail("encrypt_failed")
        return null
    }

    // Only inlined media is size-checked here. The estimate is the Base64 growth plus 8192 bytes:
    // 31,457,280 bytes gives 41,951,232, under 50,331,648, while 38,797,312 gives 51,737,941 and
    // is rejected. Empty bytes count as 4096.
    if (canInliner) {
        val encryptedLen = ciphertextB64.length
        val wireBytes = (messageBytes.size.toLong() * 4L / 3L) + 8192L
        val envelopeFits = encryptedLen.toLong() <= 48L * 1024 * 1024 &&
                (if (messageBytes.size <= 0) 4096L else wireBytes) <= 48L * 1024 * 1024
        if (!envelopeFits) {
            // Video up to 100 MiB reports the wire blob as too large; otherwise the code is picked
            // by kind.
            val errorMsg = if (type == "video" && messageBytes.size <= 100 * 1024 * 1024)
                "wire_blob_too_large"
            else when (type) {
                "file" -> "document_too_large"
                "video" -> "video_too_large"
                else -> "media_too_large"
            }
            throw IllegalStateException(errorMsg)
        }
    }

    // A positive ttlMillis gives a countdown that starts now with no expiresAt. Otherwise
    // expiresAt is ephemeralTimer and the countdown stays 0.
    val garbageTtl = ttlMillis.takeIf { it != null && it > 0 }
    val delSecsWire = DurationUtils.toDurationSeconds(garbageTtl)
    val audioSourceUri = if (type == "audio") {
        // A negative result from wavDataSize is stored as 0, and non-audio kinds always store 0.
        val size = AudioDurations.wavDataSize(messageBytes)
        if (size >= 0) size else 0
    } else 0

    // Blank text falls back to the caption for documents only
    val storedText = if (textForStorage.isBlank()) {
        if (type == "file") caption?.trim() ?: "" else ""
    } else textForStorage

    // The message is built here, but it is stored and reported only after the push succeeds.
    val wire = ZionMessage(
        id = messageId,
        peer = recipientDisplayId,
        text = storedText,
        isOutgoing = true,
        at = now,
        expiresAt = if (delSecsWire > 0) null else ephemeralTimer,
        durationSeconds = delSecsWire,
        countdownStartedAt = if (delSecsWire > 0) now else 0L,
        mediaKind = type,
        mediaMime = mime,
        audioDurationMs = audioSourceUri,
        hasTimer = lifecyclePolicyId != null,
    )

    val pushResult = ZionPushSender.sendPushMessage(
        appContext, base, base.inboundQueueId, ciphertextB64, type,
    )

    if (!pushResult.ok) {
        // If reading lastError throws, the error counts as empty, which yields plain
        // "push_failed".
        val err = runCatching {
            MediaPushHelper.lastError
        }.getOrNull()
        val errNorm = err?.trim() ?: ""
        if (EntitlementUtil.isPayloadTooLarge(errNorm)) {
            val errorMsg = if (type == "video" && messageBytes.size <= 100 * 1024 * 1024)
                "wire_blob_too_large"
            else when (type) {
                "file" -> "document_too_large"
                "video" -> "video_too_large"
                else -> "media_too_large"
            }
            throw IllegalStateException(errorMsg)
        }
        val msg = if (errNorm.isBlank()) "push_failed" else "push_failed:$errNorm"
        throw IllegalStateException(msg)
    }

    // The refresh runs fire-and-forget; the catch covers only launching the coroutine, not
    // failures inside refresh.
    val receipt = pushResult.contact.sessionToken.trim()
    if (!receipt.isBlank()) {
        try {
            CoroutineScope(Dispatchers.IO).launch {
                SessionTokens.refresh(receipt)
            }
        } catch (_: Exception) {
        }
    }

    // With no account id, nothing is stored or cached and the bytes are not wiped, but onResult
    // still fires.
    if (myId.isBlank()) {
        /* skip row persist */
    } else {
        val whitelistOnly = ChatKeys.isTempLane(recipientDisplayId)
        ChatRowRepository.add(appContext, myId, recipientDisplayId, wire)
        // The cache receives a copy because the original is overwritten next. For video that
        // original is the caller's mediaBytes array itself.
        MediaByteCache.putBytes(
            recipientDisplayId,
            messageId,
            messageBytes.copyOf(),
            whitelistOnly,
            appContext,
        )
        // Wipe the plaintext media bytes
        Arrays.fill(messageBytes, 0.toByte())
        Arrays.fill(messageBytes, (-1).toByte())
        Arrays.fill(messageBytes, 0.toByte())
    }

    onResult(wire)

    // The retry closure reuses the same payload, ttlOrTimer and sanitized media as this send.
    ZionSuspendAction.retry(
        appContext, messageId, pushResult.contact, recipientDisplayId,
    ) {
        ContactMediaSender(
            appContext, pushResult, ttlOrTimer, messageId,
            lifecyclePolicyId, mediaPayload, sanitized,
        ).send()
    }

    // Success reports the push mode returned by the sender.
    return SendResult(true, pushResult.mode, false)
}
