/*
 * Sends one media attachment to a group chat as a suspendable job that returns whether the send
 * succeeded. It resolves the group and rejects missing or unaccepted ones, then normalizes the
 * bytes by media kind and caches a copy. It records an unsent outgoing message through onRecord,
 * then builds an envelope: small payloads are inlined as base64 and large ones are encrypted and
 * uploaded first. After GroupEventRouter sends the envelope, a success marks the stored chat row
 * as sent.
 */
package zion.internal

import android.content.Context
import android.util.Base64
import java.net.URI
import java.util.Arrays
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import zion.internal.IdentityStore as AccountServiceHolder
import zion.internal.MediaUtils as ContentTypeUtils

/**
 * The conversationId doubles as the message id, and the chat row update after sending matches on
 * it.
 */
class MediaUploadJob(
    private val context: Context,
    private val groupName: String,
    private val mimeType: String?,
    private val data: ByteArray,
    private val conversationId: Long,
    private val text: String,
    private val onRecord: (ZionMessage) -> Unit,
    private val fileName: String?,
    private val uploadAction: Function1<*, *>,
) : suspend (CoroutineScope) -> Boolean {

    /**
     * Throws IllegalStateException through error() for a missing or unaccepted group, a failed
     * sanitize or an oversized video, so onRecord is never called in those cases.
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val ctx = context.applicationContext
        // The trimmed, lowercased name is the key for the group lookup, the byte cache, the TTL,
        // the message peer and the chat rows, so all of them must agree on this form.
        val name = groupName.trim().lowercase(Locale.ROOT)
        val group = GroupStore.findGroupByPrefixedName(ctx, name)
        if (group == null) {
            error("group_not_found")
        }
        if (!group.isAccessible()) {
            error("group_not_accepted")
        }
        val audio = ContentTypeUtils.mediaTypeFromMime(mimeType) == "audio"
        val media: SanitizedMedia
        if (audio) {
            val detected = MediaUtils2.detectAudio(mimeType, data)
            if (detected == null) {
                error("sanitize_failed")
            }
            media = SanitizedMedia(detected.mime, "audio", detected.bytes)
        } else if (ContentTypeUtils.mediaTypeFromMime(mimeType) == "video") {
            // The limit is 100 MiB and applies only to video; audio and other kinds rely on their
            // own sanitizers.
            if (data.size > 104857600) {
                error("video_too_large")
            }
            val normalized = mimeType?.trim()
            val videoMime =
                if (normalized != null && normalized.startsWith("video/", false)) normalized else "video/mp4"
            media = SanitizedMedia(videoMime, "video", data)
        } else {
            media = MediaSanitizer.sanitize(mimeType, data) ?: error("sanitize_failed")
        }
        val mediaType = media.type
        val sanitizedMime = media.mime
        val sanitizedBytes = media.bytes
        val mediaFileSafe = sanitizedBytes.copyOf()
        val contentTypeMedia = ContentTypeUtils.normalizeMediaType(
            if (mediaType.isBlank()) ContentTypeUtils.mediaTypeFromMime(sanitizedMime) else mediaType
        )
        val size = mediaFileSafe.size
        // Large payloads are uploaded separately instead of being inlined as base64
        val chunked = when {
            contentTypeMedia == "video" -> true
            // Payloads above 5 MiB (or empty ones) are uploaded only when RelayUrls classifies the
            // kind and mime as a media file; otherwise they stay inline.
            size <= 0 || size > 5_242_880 -> RelayUrls.isMediaFile(mediaType, sanitizedMime)
            else -> {
                // The estimate is the base64 length plus 8 KiB of slack, e.g. 3,000,000 bytes
                // gives 4,000,000 + 8,192 = 4,008,192, well below the 48 MiB cut-off, so it is
                // inlined.
                val encodedSize = if (size <= 0) 4096L else (size * 4L / 3L + 8192L)
                if (encodedSize > 50_331_648L) RelayUrls.isMediaFile(mediaType, sanitizedMime) else false
            }
        }
        MediaByteCache.putBytes(name, conversationId, mediaFileSafe, false, ctx)
        val timestamp = System.currentTimeMillis()
        val durationMs = if (mediaType == "audio") {
            val n = AudioDurations.wavDataSize(sanitizedBytes)
            // Negative results from the parser are clamped to 0, and non-audio kinds always get 0.
            if (n < 0) 0 else n
        } else {
            0
        }
        var captionText = text.trim()
        if (captionText.isBlank()) {
            // Only "file" media falls back to the trimmed file name as caption; other kinds keep
            // an empty caption.
            captionText =
                if (mediaType == "file") fileName?.trim()
                    ?: "" else ""
        }
        val repo = AccountServiceHolder.getInstance(ctx)
        val session = repo.sessionToken()
        val sender = MessageTrust.normalize(session ?: "", Locale.ROOT)
        val ttl = GroupEventRouter.getGroupTtl(ctx, name)
        val expiresAt = GroupChecker.expiresAt(ttl, timestamp)
        // A missing or blank session token yields a null sender rather than an empty string.
        val senderField = if (sender.isBlank()) null else sender
        val zm = ZionMessage(
            id = conversationId,
            peer = name,
            text = captionText,
            isOutgoing = true,
            at = timestamp,
            expiresAt = expiresAt,
            sent = false,
            mediaKind = mediaType,
            mediaMime = sanitizedMime,
            audioDurationMs = durationMs,
            sender = senderField
        )
        // The message is recorded as unsent before any upload, so the caller sees it even if the
        // upload or send fails later.
        onRecord.invoke(zm)
        val envelope: GroupMediaEnvelope
        if (!chunked) {
            // Flag 2 is Base64.NO_WRAP, so the inline payload carries no line breaks.
            val base64 = Base64.encodeToString(
                mediaFileSafe,
                2
            )
            envelope = GroupMediaEnvelope(
                mediaType,
                sanitizedMime,
                captionText,
                fileName?.trim()
                    ?.takeIf { !it.isBlank() },
                base64,
                null, null, null, null,
                durationMs, 0
            )
        } else {
            val uploadName =
                fileName?.trim()?.takeIf { !it.isBlank() }
                    ?: if (mediaType == "video") "video.mp4" else "photo.jpg"
            // The encryption and network upload run on the IO dispatcher, and the returned key and
            // IV travel in the envelope so receivers can decrypt.
            val uploaded = withContext(
                Dispatchers.IO
            ) { encryptAndUploadMedia(ctx, mediaFileSafe, uploadAction as (Int) -> Unit, uploadName, sanitizedMime, true) }
            val fileField = fileName?.trim()?.takeIf { !it.isBlank() }
            val mediaFile = uploaded.fileId
            val mediaUrlRaw = uploaded.url.trim()
            val relayPath = when {
                mediaUrlRaw.isBlank() -> mediaUrlRaw
                mediaUrlRaw.startsWith(
                    "http://",
                    true
                ) || mediaUrlRaw.startsWith("https://", true) -> {
                    val result = runCatching {
                        URI(RelayUrls.normalizeRelayUrl(mediaUrlRaw)).path
                    }
                    val path = result.getOrNull() ?: ""
                    if (path.startsWith(
                            "/api/media/",
                            false
                        )
                    ) path else mediaUrlRaw
                }

                mediaUrlRaw.startsWith("/", false) -> RelayUrls.normalizeRelayPath(mediaUrlRaw)
                else -> RelayUrls.normalizeRelayPath("/$mediaUrlRaw")
            }
            envelope = GroupMediaEnvelope(
                mediaType,
                sanitizedMime,
                captionText,
                fileField,
                null,
                mediaFile,
                relayPath,
                uploaded.keyB64,
                uploaded.ivB64,
                durationMs, 0
            )
        }
        // Overwrite the sanitized bytes once they are no longer needed
        Arrays.fill(sanitizedBytes, 0.toByte())
        // Only the sanitized array is overwritten; mediaFileSafe, made by copyOf, stays intact.
        Arrays.fill(sanitizedBytes, (-1).toByte())
        Arrays.fill(sanitizedBytes, 0.toByte())
        val zmResult = zm
        val result = GroupEventRouter.sendMessageWithDefaults(
            ctx,
            name,
            zmResult,
            envelope
        ) as Boolean
        // Nothing is changed on failure, so the row recorded earlier keeps sent = false.
        if (result) {
            val owner = AccountServiceHolder.getInstance(ctx).accountId()
            if (!owner.isBlank()) {
                val chatItems = ChatRowRepository.getItems(ctx, owner, name)
                val newerTopmost = ArrayList<ZionMessage>(
                    if (chatItems is Collection<*>) chatItems.size else 10
                )
                for (item in chatItems) {
                    val entry = item
                    newerTopmost.add(
                        if (entry.id == conversationId && entry.isOutgoing) entry.copy(
                            sent = true
                        ) else entry
                    )
                }
                ChatRowRepository.setItems(ctx, owner, name, newerTopmost)
            }
        }
        return result
    }
}
