/*
 * Collects app-wide helpers behind one small class: its instances carry an int `code` and
 * implement several callback interfaces with minimal behavior, while the companion object holds
 * the static utilities. Outgoing media comes in through prepareMedia. It reads the URI with
 * readUriBytes and queryDisplayName, classifies the content with isVideo, and passes it to
 * buildVideoPreview or prepareFromBytes; prepareFromBytes writes a cache file. Failures are raised
 * as message codes that describeMediaError turns into localized text. Entitlement checks combine
 * the install channel, a Play trial and subscription flags stored in the "zion_entitlement_enc"
 * preferences, and a license store. Runtime calls go through getRuntimeOrNull or requireRuntime,
 * which need AppServices initialized first.
 */
package zion.internal

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Typeface
import android.inputmethodservice.InputMethodService
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.view.WindowManager
import com.google.common.collect.ImmutableList
import com.google.firebase.components.ComponentRegistrar
import com.bravirel.app.R
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteOrder
import java.nio.ShortBuffer
import java.util.Locale
import org.json.JSONObject
import androidx.appcompat.view.menu.MenuBuilder as ListItem2
import com.google.firebase.components.Component as ComponentDefinition
import zion.internal.NetworkStatus as ConnectionStateHolder
import zion.internal.MediaUtils as MediaTypes

/**
 * Instances differ only by `code`, and none of the instance methods shown here read it. The
 * companion exposes shared instances with codes 0, 1, 2, 8 and 9 for callers that pass an instance
 * as a variant.
 */
class EntitlementUtil(val code: Int) : ComponentSource, ItemCallback, WindowBoundsProvider, SessionAware, ChatAware, StreamSource, RegistryAware, TimestampScaler, BufferFactory, ShortBufferProcessor, ShortBufferProcessor2 {
    /**
     * Declines every menu request, so this handler never claims an item.
     */
    override fun canHandle(request: ListItem2): Boolean {
        return false
    }

    /**
     * Chooses a strategy by comparing the two rates. A higher output rate, such as 44100 to 48000,
     * goes to UPSAMPLE, and a lower one goes to DOWNSAMPLE. Equal rates copy the samples
     * unchanged.
     */
    override fun resample(
        inBuffer: ShortBuffer,
        inSampleRate: Int,
        outBuffer: ShortBuffer,
        outSampleRate: Int,
        numChannels: Int,
    ) {
        if (inSampleRate < outSampleRate) {
            ShortBufferProcessor2.UPSAMPLE.resample(
                inBuffer,
                inSampleRate,
                outBuffer,
                outSampleRate,
                numChannels
            )
        } else if (inSampleRate > outSampleRate) {
            ShortBufferProcessor2.DOWNSAMPLE.resample(
                inBuffer,
                inSampleRate,
                outBuffer,
                outSampleRate,
                numChannels
            )
        } else if (inSampleRate == outSampleRate) {
            // Copies all of inBuffer's remaining samples. java.nio throws BufferOverflowException
            // if outBuffer has less room than that.
            outBuffer.put(inBuffer)
        } else {
            throw IllegalArgumentException("Illegal use of PassThroughAudioResampler")
        }
    }

    override fun onItemChanged(request: ListItem2, wasRemoved: Boolean) {}

    /**
     * Returns the bounds of the display the context belongs to, together with the density that
     * `scale` reports. An Activity gets window bounds computed for its API level. An
     * InputMethodService or Application gets the full real size of the default display.
     */
    override fun windowBounds(context: Context, scale: ContextScale): ScreenBounds {
        // Unwrap to the nearest Activity or InputMethodService; otherwise use the given context.
        var uiContext = context
        // Walks the baseContext chain until it reaches an Activity or InputMethodService, or a
        // null base. If the walk reaches a context that is not a ContextWrapper, it falls back to
        // the original context. For an Application, the walk steps to its base context, which is
        // not a wrapper, so uiContext becomes the Application again and passes the check below.
        while (true) {
            if (uiContext !is ContextWrapper) {
                uiContext = context
                break
            }
            if (uiContext is Activity || uiContext is InputMethodService) break
            val baseContext = uiContext.baseContext ?: break
            uiContext = baseContext
        }
        // Picks the bounds calculator by SDK level: 30 and up, exactly 29, exactly 28, or the base
        // calculator for anything older.
        if (uiContext is Activity) {
            val sdk = Build.VERSION.SDK_INT
            val rect = when {
                sdk >= 30 -> BoundsCalculatorApi30.INSTANCE.computeBounds(uiContext)
                sdk >= 29 -> LegacyBoundsCalculator.API_29.computeBounds(uiContext)
                sdk >= 28 -> LegacyBoundsCalculator.API_28.computeBounds(uiContext)
                else -> LegacyBoundsCalculator.BASE.computeBounds(uiContext)
            }
            val density = scale.density(uiContext)
            return ScreenBounds(WindowRect(rect), density)
        }
        // Any other context type, such as a plain Service, is rejected with
        // IllegalArgumentException.
        if (uiContext !is InputMethodService && uiContext !is Application) {
            throw IllegalArgumentException("Must provide a UiContext or Application Context")
        }
        // Uses the caller's original context here, not the unwrapped one. getRealSize includes
        // areas covered by system bars, so the rect spans the whole display starting at 0,0.
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        @Suppress("DEPRECATION")
        val defaultDisplay = windowManager.defaultDisplay
        val point = Point()
        defaultDisplay.getRealSize(point)
        val rect = Rect(0, 0, point.x, point.y)
        val density = scale.density(context)
        return ScreenBounds(rect, density)
    }

    /**
     * Passes timestamps through unchanged.
     */
    override fun scaleTimestamp(presentationTimeUs: Long): Long {
        return presentationTimeUs
    }

    /**
     * Keeps the first outBuffer.remaining() samples and drops the tail. For example, with 1000
     * samples in and room for 800, the input limit is lowered by 200, 800 samples are copied, and
     * the limit is restored. The position is then moved to the limit, so all 1000 input samples
     * count as consumed.
     */
    override fun process(inBuffer: ShortBuffer, outBuffer: ShortBuffer, numChannels: Int) {
        if (inBuffer.remaining() >= outBuffer.remaining()) {
            val limit = inBuffer.limit()
            val numSamplesToSkip = inBuffer.remaining() - outBuffer.remaining()
            inBuffer.limit(limit - numSamplesToSkip)
            outBuffer.put(inBuffer)
            inBuffer.limit(inBuffer.limit() + numSamplesToSkip)
            inBuffer.position(inBuffer.limit())
        } else {
            // An input shorter than the output cannot be cut to fit, so it is rejected.
            throw IllegalArgumentException("Illegal use of CutAudioStretcher")
        }
    }

    /**
     * Builds a new list in the registrar's order. Each component with a non-null name is replaced
     * by a copy whose factory is a SubscribeListener built from that name and the original
     * component. Unnamed components are added unchanged.
     */
    override fun getComponents(container: ComponentRegistrar): MutableList<ComponentDefinition<*>> {
        val output = mutableListOf<ComponentDefinition<*>>()
        container.components.forEach { registration ->
            val name = registration.name
            if (name != null) {
                val wrapped = name
                output.add(
                    (registration as ComponentDefinition<Any?>).withFactory(
                        SubscribeListener(1, name, registration),
                    )
                )
            } else {
                output.add(registration)
            }
        }
        return output
    }

    /**
     * When auth is not paused, this simply reports whether the connection state is CONNECTED. When
     * it is paused, it resumes auth and then starts the bootstrap, both with the application
     * context, and reads the state again afterwards. Any exception along the way yields false.
     */
    suspend fun awaitAuthState(context: Context): Boolean {
        if (ConnectionStateHolder.connectionState != ConnectionState2.AUTH_PAUSED) {
            return ConnectionStateHolder.connectionState == ConnectionState2.CONNECTED
        }
        return runCatching {
            // Resume the paused auth, then make sure the bootstrap is running.
            AuthBootstrap.resume(context.applicationContext)
            AuthBootstrap.start(context.applicationContext)
            ConnectionStateHolder.connectionState == ConnectionState2.CONNECTED
        }.getOrDefault(false)
    }

    /**
     * Returns null when the runtime gives no response. Unparseable JSON yields a failed result
     * with the error "invalid_json". Otherwise the result's fields are read from the response with
     * defaults, so missing keys never throw.
     */
    suspend fun addGroupMembers(groupId: String, actorId: String, memberIds: List<String>): GroupMembersResult? {
        val raw = requireRuntime().addGroupMembers(groupId, actorId, memberIds) ?: return null
        val response = try {
            JSONObject(raw.trim())
        } catch (e: Exception) {
            return GroupMembersResult(false, "", emptyList(), emptyList(), 0, "invalid_json")
        }
        // Entries of updatedMembers that are not objects are skipped, as are entries with a blank
        // userId. User ids are lowercased with Locale.ROOT. A missing role defaults to "member"
        // and a missing status to "accepted".
        val updated = ArrayList<GroupMemberUpdate>()
        val updatedArray = response.optJSONArray("updatedMembers")
        if (updatedArray != null) {
            for (i in 0 until updatedArray.length()) {
                val member = updatedArray.optJSONObject(i) ?: continue
                val userId = JsonCompat.getString("userId", member, "").lowercase(Locale.ROOT)
                if (!userId.isBlank()) {
                    updated.add(
                        GroupMemberUpdate(
                            userId,
                            member.optString("role", "member"),
                            member.optString("status", "accepted"),
                        )
                    )
                }
            }
        }
        // Uses "added" when it holds an array and falls back to "newMemberIds" only when it does
        // not, because optJSONArray returns null for a missing key or a non-array value.
        val addedArray = response.optJSONArray("added") ?: response.optJSONArray("newMemberIds")
        val added = ArrayList<String>()
        if (addedArray != null) {
            for (i in 0 until addedArray.length()) {
                // Ids are trimmed and lowercased, and blank entries are dropped. A list such as ["
                // Ab ", ""] becomes ["ab"].
                val id = addedArray.optString(i, "").trim().lowercase(Locale.ROOT)
                if (!id.isBlank()) {
                    added.add(id)
                }
            }
        }
        // Missing fields default to ok=false and notified=0. A blank error string becomes null, so
        // only a non-blank error is reported.
        val ok = response.optBoolean("ok", false)
        val resultGroupId = JsonCompat.getString("groupId", response, "")
        val notified = response.optInt("notified", 0)
        val error = JsonCompat.getString("error", response, "")
        val errorOrNull = if (!error.isBlank()) error else null
        return GroupMembersResult(ok, resultGroupId, added, updated, notified, errorOrNull)
    }

    override fun createBuffer(bytes: ByteArray, order: ByteOrder): BufferValue {
        return BufferValue(bytes, order)
    }

    /**
     * Shared instances, one per code value, usable from Java as static fields.
     */
    companion object {
        @JvmField
        val NONE = EntitlementUtil(0)
        @JvmField
        val ONE = EntitlementUtil(1)
        @JvmField
        val TWO = EntitlementUtil(2)
        @JvmField
        val EIGHT = EntitlementUtil(8)
        @JvmField
        val NINE = EntitlementUtil(9)

        /** The wait for paused auth that the message service's start runs ([awaitAuthState] of the instance). */
        suspend fun awaitAuthState(context: Context): Boolean = NONE.awaitAuthState(context)

        /** The device's battery saver is on (the background sync loops then poll less often); false before the app context is set. */
        fun isPowerSaveMode(): Boolean =
            (AppInitializer.appContext?.getSystemService(Context.POWER_SERVICE) as? android.os.PowerManager)?.isPowerSaveMode == true

        /**
         * Stores the UTF-8 bytes of the text and also keeps the source string on the block's utf8
         * field.
         */
        @JvmStatic
        fun encodeUtf8(text: String): ByteBlock {
            val block = ByteBlock(text.toByteArray(Charsets.UTF_8))
            block.utf8 = text
            return block
        }

        /**
         * Initializes AppServices before anything else because requireRuntime throws otherwise. A
         * null or blank push token is not sent to the runtime.
         */
        @JvmStatic
        fun syncPushToken(context: Context) {
            AppServices.init(context)
            val token = DeviceIdentityStore.getInstance(context).pushToken()
            if (token != null && !token.isBlank()) {
                requireRuntime().setPushToken(token)
            }
        }

        /**
         * Writes the trial start only once. Any stored value above zero is kept, so repeated calls
         * leave the first timestamp in place. `now` is taken before the check, but it is only used
         * on the first write.
         */
        @JvmStatic
        fun startPlayTrial(context: Context) {
            val now = System.currentTimeMillis()
            val preferences = getEntitlementPrefs(context)
            if (preferences.getLong("play_trial_started_at", 0L) > 0L) return
            preferences.edit().putLong("play_trial_started_at", now).apply()
        }

        /**
         * Resolution order: the filename's own extension, then the GIF signature in the bytes,
         * then known document MIME types, then video subtypes, then image or generic defaults. For
         * example, "Clip.MOV" gives "mov". A name without a dot, such as "README", yields an empty
         * extension and falls through to the later checks.
         */
        @JvmStatic
        fun guessExtension(
            mediaKind: String,
            mime: String?,
            filename: String?,
            bytes: ByteArray,
        ): String {
            if (filename != null) {
                val ext = filename.substringAfterLast('.', "").lowercase(Locale.ROOT).takeUnless { it.isBlank() }
                if (ext != null) return ext
            }

            // Sniff the GIF magic bytes.
            if (bytes.size >= 6 &&
                bytes[0] == 'G'.code.toByte() && bytes[1] == 'I'.code.toByte() &&
                bytes[2] == 'F'.code.toByte() && bytes[3] == '8'.code.toByte() &&
                (bytes[4] == '7'.code.toByte() || bytes[4] == '9'.code.toByte()) &&
                bytes[5] == 'a'.code.toByte()) return "gif"

            // Exact matches only. Parameters such as "text/plain; charset=utf-8" do not match and
            // fall through.
            when {
                mime == "application/pdf" -> return "pdf"
                mime == "text/plain" -> return "txt"
                mime == "application/zip" ||
                mime == "application/x-zip-compressed" -> return "zip"
                mime == "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> return "docx"
                mime == "application/msword" -> return "doc"
            }

            // Matches the video subtype by substring. "video/webm" gives webm and "video/3gpp"
            // gives 3gp, while any other video type, such as "video/quicktime", gives mp4.
            if (mime != null && mime.startsWith("video/")) {
                return when {
                    mime.contains("webm") -> "webm"
                    mime.contains("3gpp") -> "3gp"
                    else -> "mp4"
                }
            }

            // A mediaKind of "file" wins over the image checks, so a file with MIME type image/png
            // still gets "bin". Any unrecognized MIME type, or a null one, ends as "jpg".
            return when {
                mediaKind == "file" -> "bin"
                mime == "image/png" -> "png"
                mime == "image/webp" -> "webp"
                else -> "jpg"
            }
        }

        /**
         * Returns the first ThemeMode whose code matches, and SYSTEM for any unknown code.
         */
        @JvmStatic
        fun findChannelByCode(code: Int): ThemeMode {
            return ThemeMode.entries.find { it.code == code }
                ?: ThemeMode.SYSTEM
        }

        /**
         * Throws IllegalStateException via error() when the app services are not initialized.
         */
        @JvmStatic
        fun requireRuntime(): ZionSyncClient {
            return getRuntimeOrNull() ?: error("ZionRuntime not initialized \u2014 call ZionRuntime.ensure() first")
        }

        /**
         * Depends on getInstallChannel, which computes and stores the channel on first use.
         */
        @JvmStatic
        fun isSideloadBuild(context: Context): Boolean {
            return getInstallChannel(context) == InstallChannel.APK_SIDELoad
        }

        /** Opens the app services, and with them the runtime, from [context]. */
        @JvmStatic
        fun initFromContext(context: Context) {
            AppServices.init(context)
        }

        /**
         * The && short-circuits, so requireRuntime is not reached before initialization. Any
         * exception from isReady is turned into false.
         */
        @JvmStatic
        fun isRuntimeReady(): Boolean {
            return runCatching { AppServices.initialized && requireRuntime().isReady() }.getOrDefault(false)
        }

        /**
         * Exact message match only. Prefixed or suffixed variants are not recognized.
         */
        @JvmStatic
        fun isDocumentTooLarge(e: Throwable): Boolean {
            return e.message == "document_too_large"
        }

        /**
         * Also depends on the cached channel from getInstallChannel.
         */
        @JvmStatic
        fun isPlayStoreBuild(context: Context): Boolean {
            return getInstallChannel(context) == InstallChannel.PLAY_STORE
        }

        /**
         * True only on a Play build that is still inside the trial window and whose
         * play_subscription_active flag is not set. Calling this also starts the trial clock,
         * through getTrialExpiry.
         */
        @JvmStatic
        fun isTrialActive(context: Context, now: Long): Boolean {
            val trialEnd = getTrialExpiry(context)
            if (trialEnd != null && now < trialEnd) {
                if (!EncryptedPrefsStore.getPrefs(context.applicationContext, "zion_entitlement_enc").getBoolean("play_subscription_active", false)) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun isRuntimeAuthenticated(): Boolean {
            // Same pattern as isRuntimeReady: false before initialization and false on any
            // exception.
            return runCatching { AppServices.initialized && requireRuntime().isAuthenticated() }.getOrDefault(false)
        }

        /**
         * Treats sanitize and compress failures as size errors too, along with the exact size
         * codes and any message matched by isPayloadTooLarge. A null or blank message is never a
         * size error.
         */
        @JvmStatic
        fun isMediaSizeError(e: Throwable): Boolean {
            val message = e.message
            return message != null && !message.isBlank() && (message == "media_too_large" ||
                message == "video_too_large" || message == "document_too_large" || isPayloadTooLarge(message) ||
                message == "media_sanitize_failed" || message == "media_compress_failed")
        }

        @JvmStatic
        fun isRuntimeRegistered(): Boolean {
            // False before initialization or when isRegistered throws.
            return runCatching { AppServices.initialized && requireRuntime().isRegistered() }.getOrDefault(false)
        }

        /**
         * Checks three signals in order: a video/ MIME type, then a video file extension, then the
         * MIME type sniffed from the bytes. Sniffing is skipped when bytes is null. For example,
         * mime null and filename " Clip.MKV " is trimmed and lowercased to "clip.mkv" and returns
         * true.
         */
        @JvmStatic
        fun isVideo(mime: String?, filename: String?, bytes: ByteArray?): Boolean {
            val normalizedMime = mime?.trim()?.lowercase(Locale.ROOT)
            if ((normalizedMime ?: "").startsWith("video/")) return true
            val normalizedName = filename?.trim()?.lowercase(Locale.ROOT) ?: ""
            if (normalizedName.endsWith(".mp4") || normalizedName.endsWith(".mov") || normalizedName.endsWith(".webm") ||
                normalizedName.endsWith(".3gp") || normalizedName.endsWith(".mkv")) {
                return true
            }
            val sniffed = if (bytes != null) MediaTypes.sniffMimeType(bytes) else null
            return (sniffed ?: "").startsWith("video/")
        }

        /**
         * Mostly case-insensitive checks on the lowercased message. For example, "HTTP 413 Payload
         * Too Large" matches through "http 413". A blank message is never a match.
         */
        @JvmStatic
        fun isPayloadTooLarge(message: String): Boolean {
            if (message.isBlank()) return false
            val lower = message.lowercase(Locale.ROOT)
            return message == "wire_blob_too_large" || lower == "media_too_large" || lower.contains("blob_too_large") ||
                lower.contains("entity too large") || lower == "http_413" || lower.contains("http 413") ||
                lower.contains("payload too large") || lower.contains("request entity too large")
        }

        /** Reads the runtime's last notice without throwing. */
        @JvmStatic
        fun readLastNotice(): String? {
            return try {
                getRuntimeOrNull()?.lastNotice
            } catch (_: Throwable) {
                null
            }
        }

        /** Reads the runtime's last error without throwing. */
        @JvmStatic
        fun readLastError(): String? {
            return try {
                getRuntimeOrNull()?.lastError
            } catch (_: Throwable) {
                null
            }
        }

        @JvmStatic
        fun readUriBytes(context: Context, uri: Uri): ByteArray? {
            // Grants the app read access to the URI for itself. Failures are ignored, because many
            // URIs are already readable or do not support the grant.
            val resolver = context.contentResolver
            try {
                context.grantUriPermission(context.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } catch (_: Throwable) {
            }
            val mimePriority = listOf(
                "*/*",
                "image/*",
                "image/gif",
                "image/webp",
                "image/png",
                "image/jpeg",
                "video/*",
                "video/mp4",
                "video/webm",
                "video/3gpp",
            )
            // Each attempt is isolated with runCatching, so a provider that throws for one type
            // does not stop the later types.
            for (mime in mimePriority) {
                val bytes = runCatching {
                    resolver.openTypedAssetFileDescriptor(uri, mime, null)?.use { asset ->
                        asset.createInputStream().use { input -> input.readBytes() }
                    }
                }.getOrNull()
                if (bytes != null && bytes.isNotEmpty()) return bytes
            }
            // Falls back to a plain input stream and then to an untyped "r" descriptor. Null means
            // every route failed or returned no bytes. The whole content is read into memory.
            runCatching {
                resolver.openInputStream(uri)?.use { input ->
                    input.readBytes().takeIf { it.isNotEmpty() }
                }
            }.getOrNull()?.let { return it }
            runCatching {
                resolver.openAssetFileDescriptor(uri, "r")?.use { asset ->
                    asset.createInputStream().use { input -> input.readBytes() }
                }
            }.getOrNull()?.takeIf { it.isNotEmpty() }?.let { return it }
            return null
        }

        /** Builds a peer event line; the joined line is not used. */
        @JvmStatic
        fun logPeerEvent(variant: EntitlementUtil, eventId: Long?, peerName: String?) {
            val parts = buildList {
                add("t=${System.currentTimeMillis()}")
                if (eventId != null) add("id=$eventId")
                // Only the first 24 characters of the peer name go into the line.
                if (peerName != null) add("peer=${peerName.take(24)}")
            }
            parts.joinToString(" ")
        }

        /**
         * Returns a readable local file for a file: URI directly, with the flag false. Otherwise
         * it copies the content into cacheDir and returns the copy with the flag true. Three copy
         * routes are tried in turn: an untyped descriptor, typed video descriptors, and a plain
         * input stream. A failed copy deletes its file and returns null.
         */
        @JvmStatic
        fun copyVideoToCache(
            context: Context,
            uri: Uri,
            mime: String?,
            filename: String?,
            prefix: String?,
        ): CachedMediaFile? {
            val appCtx = context.applicationContext
            if (uri.scheme == "file") {
                val path = uri.path
                if (path != null) {
                    val localFile = File(path)
                    if (localFile.exists() && localFile.isFile && localFile.canRead()) {
                        return CachedMediaFile(localFile, false)
                    }
                }
            }
            try {
                appCtx.grantUriPermission(appCtx.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } catch (_: Throwable) {
            }
            takePersistablePermission(appCtx, uri)
            val name = filename ?: queryDisplayName(appCtx, uri)
            // Passes an empty byte array, so the GIF signature check in guessExtension can never
            // match. The extension comes from the name or the MIME type.
            val ext = guessExtension("video", mime ?: appCtx.contentResolver.getType(uri), name, ByteArray(0))
            // nanoTime keeps names distinct between calls. The delete below clears any leftover
            // file with the same name.
            val file = File(appCtx.cacheDir, "${prefix}_${System.nanoTime()}.$ext")
            if (file.exists()) {
                file.delete()
            }
            val resolver = appCtx.contentResolver
            // Copies with a 1 MiB buffer. Success requires the file to exist and be non-empty
            // afterwards.
            val copied = runCatching {
                resolver.openAssetFileDescriptor(uri, "r")?.use { asset ->
                    val input = asset.createInputStream()
                    if (input == null) {
                        false
                    } else {
                        input.use { FileOutputStream(file).use { out -> input.copyTo(out, 1048576) } }
                        fileHasData(file)
                    }
                } ?: false
            }.getOrDefault(false)
            var success = true
            if (!copied) {
                // Each candidate opens a new FileOutputStream, which truncates the file, so a
                // partial earlier attempt is overwritten.
                val mimeCandidates = listOf("video/*", "video/mp4", "video/webm", "video/3gpp", "video/quicktime", "*/*")
                var typedCopied = false
                for (candidate in mimeCandidates) {
                    val ok = runCatching {
                        resolver.openTypedAssetFileDescriptor(uri, candidate, null)?.use { asset ->
                            val input = asset.createInputStream()
                            if (input == null) {
                                false
                            } else {
                                input.use { FileOutputStream(file).use { out -> input.copyTo(out, 1048576) } }
                                fileHasData(file)
                            }
                        } ?: false
                    }.getOrDefault(false)
                    if (ok) {
                        typedCopied = true
                        break
                    }
                }
                if (!typedCopied) {
                    // Last resort. A null stream leaves copiedBytes null, and that counts as
                    // failure.
                    success = runCatching {
                        val copiedBytes = resolver.openInputStream(uri)?.use { input ->
                            FileOutputStream(file).use { out -> input.copyTo(out, 1048576) }
                        }
                        copiedBytes != null && fileHasData(file)
                    }.getOrDefault(false)
                }
            }
            // The final length check also covers the case where a copy route reported success but
            // left the file empty.
            if (success && file.length() > 0L) {
                return CachedMediaFile(file, true)
            }
            file.delete()
            return null
        }

        /**
         * copyOfRange makes a new array, so later changes to the caller's array do not reach the
         * block. The range check runs with offset 0 and the full length.
         */
        @JvmStatic
        fun bytesOf(bytes: ByteArray): ByteBlock {
            val length = bytes.size
            RangeChecks.checkOffsetAndCount(bytes.size.toLong(), 0L, length.toLong())
            return ByteBlock(bytes.copyOfRange(0, length))
        }

        /**
         * Failures are ignored. The platform throws SecurityException when the URI was not granted
         * with a persistable permission.
         */
        @JvmStatic
        fun takePersistablePermission(context: Context, uri: Uri) {
            try {
                context.contentResolver.takePersistableUriPermission(
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            } catch (_: Throwable) {
            }
        }

        /**
         * On Play builds only: starts the trial clock if needed and returns when
         * the one-year trial ends. Returns null on other builds.
         */
        @JvmStatic
        fun getTrialExpiry(context: Context): Long? {
            if (!isPlayStoreBuild(context)) return null
            // Initialize play_trial_started_at on first call (idempotent).
            startPlayTrial(context)
            // Runs after startPlayTrial, so on a Play build the start time is set and the end time
            // is non-null.
            return computeTrialEnd(context)
        }

        /**
         * Null when no trial has started. For example, a start of 1000 ms gives an end of
         * 31,536,001,000 ms.
         */
        @JvmStatic
        fun computeTrialEnd(context: Context): Long? {
            val startedAt = getEntitlementPrefs(context).getLong("play_trial_started_at", 0L)
            if (startedAt <= 0L) return null
            // 365 days in milliseconds.
            return startedAt + 31536000000L
        }

        @JvmStatic
        fun getEntitlementPrefs(context: Context): SharedPreferences {
            return PrefUtil.openPrefs(context, EncryptedPrefsStore.INSTANCE, "zion_entitlement_enc")
        }

        /**
         * For file: URIs, returns the last path segment. For other URIs, it queries _display_name
         * from the first row, trimmed, with blank treated as missing. Query failures and missing
         * rows fall back to the last path segment. substringAfterLast returns the whole segment
         * when it contains no '/'.
         */
        @JvmStatic
        fun queryDisplayName(context: Context, uri: Uri): String? {
            if (uri.scheme == "file") {
                val lastPathSegment = uri.lastPathSegment ?: return null
                return lastPathSegment.substringAfterLast('/', lastPathSegment)
            }
            val displayName = runCatching {
                context.contentResolver.query(uri, arrayOf("_display_name"), null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val columnIndex = cursor.getColumnIndex("_display_name")
                        if (columnIndex >= 0) {
                            cursor.getString(columnIndex)?.trim()?.takeUnless { it.isBlank() }
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                }
            }.getOrNull()
            if (displayName != null) return displayName
            val lastPathSegment = uri.lastPathSegment ?: return null
            return lastPathSegment.substringAfterLast('/', lastPathSegment)
        }

        /**
         * Returns "video" if the MIME type starts with video/ or the name has a known video
         * extension. Otherwise it delegates to mediaTypeFromMime with the original, untrimmed MIME
         * type.
         */
        @JvmStatic
        fun mediaKindFor(mime: String?, filename: String?): String {
            val normalizedMime = mime?.trim()?.lowercase(Locale.ROOT)
            if (!(normalizedMime ?: "").startsWith("video/")) {
                val normalizedName = filename?.trim()?.lowercase(Locale.ROOT) ?: ""
                if (!normalizedName.endsWith(".mp4") && !normalizedName.endsWith(".mov") && !normalizedName.endsWith(".webm") &&
                    !normalizedName.endsWith(".3gp") && !normalizedName.endsWith(".mkv")) {
                    return MediaTypes.mediaTypeFromMime(mime)
                }
            }
            return "video"
        }

        @JvmStatic
        fun recordRuntimeEvent(key: String, value: String?, timestamp: Long) {
            // Throws through requireRuntime when the app services are not initialized.
            requireRuntime().recordEvent(key, value, timestamp)
        }

        /**
         * Does nothing, not even a badge refresh, when push is disabled in the identity
         * preferences. A positive messageId that MessageDedup rejects also returns early. A
         * message from the user's own id shows no notification but still refreshes the badge. A
         * blank preview is replaced by the generic new-messages string.
         */
        @JvmStatic
        fun showIncomingNotification(context: Context, title: String, preview: String?, peerId: String, messageId: Long?) {
            if (!EncryptedPrefsStore.getPrefs(context.applicationContext, "zion_identity_enc").getBoolean("zion_push_enabled", true)) {
                return
            }
            val peer = peerId.trim().lowercase(Locale.ROOT)
            // Only positive ids go through deduplication. Null or zero ids always reach the
            // notification step.
            if (messageId != null && messageId > 0L) {
                if (!MessageDedup.shouldNotify(messageId, peer)) {
                    peer.take(8)
                    return
                }
            }
            val appCtx = context.applicationContext
            val pushEnabled = EncryptedPrefsStore.getPrefs(appCtx.applicationContext, "zion_identity_enc").getBoolean("zion_push_enabled", true)
            if (pushEnabled) {
                if (!NotificationHelper2.isFromSelf(appCtx, peer)) {
                    val body = preview?.trim()?.takeUnless { it.isBlank() }
                        ?: appCtx.getString(R.string.notification_new_messages_blind)
                    // The throttle is ticked just before the notification is posted, so only shown
                    // notifications are counted.
                    NotificationThrottle.tick()
                    NotificationHelper2.INSTANCE.notifyMessage(appCtx, title, body, peer)
                    return
                }
                peer.take(8)
            }
            NotificationHelper2.refreshBadge(appCtx, null)
        }

        /**
         * Videos are detected from the resolver's MIME type and the display name before any bytes
         * are read. They are returned as URI-backed MediaData with no bytes. Other content is read
         * fully, its MIME type is filled in if missing, and it is checked again for video with the
         * bytes before the image and file path runs.
         */
        @JvmStatic
        fun prepareMedia(context: Context, uri: Uri, persistPermission: Boolean): MediaData? {
            if (persistPermission) {
                takePersistablePermission(context, uri)
            }
            var mime = context.contentResolver.getType(uri)
            val name = queryDisplayName(context, uri)
            if (isVideo(mime, name, null)) {
                try {
                    context.grantUriPermission(context.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                } catch (_: Throwable) {
                }
                // A name-based match with a non-video MIME type, such as a .mkv file reported as
                // application/octet-stream, is labeled video/mp4.
                val videoMime = mime?.trim()?.takeIf { it.startsWith("video/") } ?: "video/mp4"
                return MediaData(uri, videoMime, null, name, "video")
            }
            val bytes = readUriBytes(context, uri) ?: return null
            if (mime == null) {
                // The resolver is asked again, and sniffing the bytes is the fallback when it
                // still returns nothing.
                mime = context.contentResolver.getType(uri)?.trim()?.takeUnless { it.isBlank() }
                    ?: MediaTypes.sniffMimeType(bytes)
            }
            if (isVideo(mime, name, bytes)) {
                return buildVideoPreview(context, bytes, mime, name)
            }
            return prepareFromBytes(context, bytes, mime, name)
        }

        /**
         * Returns null for empty input. Videos are routed to buildVideoPreview. Images and
         * stickers are sanitized, or compressed if sanitizing fails, and the size limit for the
         * resulting kind is then enforced. The final bytes are written to a zion_send_<millis>
         * cache file, and the result carries them along with the file URI.
         */
        @JvmStatic
        fun prepareFromBytes(context: Context, bytes: ByteArray, mime: String?, filename: String?): MediaData? {
            if (bytes.isEmpty()) return null
            val resolvedMime = mime?.trim()?.takeUnless { it.isBlank() } ?: MediaTypes.sniffMimeType(bytes)
            if (MediaTypes.detectMediaType(resolvedMime, bytes) == "video") {
                return buildVideoPreview(context, bytes, resolvedMime, filename)
            }
            var data = bytes
            // Forces image/gif when either the bytes or the MIME type say GIF, so GIFs are not
            // relabeled by the declared type.
            var outMime = if (!MediaTypes.isGif(bytes) && resolvedMime != "image/gif") resolvedMime else "image/gif"
            // Only sticker and image kinds are reprocessed. Any other kind keeps its original
            // bytes and MIME type. If both prepareImage and compress return null, the original
            // image bytes are kept.
            when (MediaTypes.detectMediaType(outMime, data)) {
                "sticker", "image" -> {
                    val sanitized = MediaUtils2.prepareImage(data, resolvedMime, null)
                    if (sanitized != null) {
                        data = sanitized.data
                        outMime = sanitized.mime
                    } else {
                        val compressed = ImageCompressor.compress(resolvedMime, data)
                        if (compressed != null) {
                            data = compressed.bytes
                            outMime = compressed.mime
                        }
                    }
                }
            }
            val kind = MediaTypes.detectMediaType(outMime, data)
            val limit = MediaTypes.maxUploadBytes(kind)
            // The reason strings thrown here are the codes that isMediaSizeError and
            // describeMediaError recognize.
            if (data.size > limit) {
                val reason = when (kind) {
                    "video" -> "video_too_large"
                    "file" -> "document_too_large"
                    else -> "media_too_large"
                }
                throw IllegalStateException(reason)
            }
            // A detected GIF kind overrides any MIME type changed by processing.
            if (kind == "gif") {
                outMime = "image/gif"
            }
            val ext = guessExtension(kind, outMime, filename, data)
            val file = File(context.cacheDir, "zion_send_${System.currentTimeMillis()}.$ext")
            file.writeBytes(data)
            val uri = Uri.fromFile(file)
            return MediaData(uri, outMime, data, filename, kind)
        }

        /**
         * Writes the bytes to a zion_vid_preview cache file and returns MediaData with null data,
         * so consumers read the video from the file URI. A missing or non-video MIME type becomes
         * video/mp4.
         */
        @JvmStatic
        fun buildVideoPreview(
            context: Context,
            bytes: ByteArray,
            mime: String?,
            filename: String?,
        ): MediaData {
            val ext = guessExtension("video", mime, filename, bytes)
            val tempFile = File(context.cacheDir, "zion_vid_preview_${System.currentTimeMillis()}.$ext")
            tempFile.writeBytes(bytes)
            val uri = Uri.fromFile(tempFile)
            val safeMime = mime?.takeIf { it.startsWith("video/") } ?: "video/mp4"
            return MediaData(uri, safeMime, null, filename, "video")
        }

        /**
         * Maps failure codes to localized text, checking in this order: document limit, video
         * limit, GIF limit, wire limit, compress failure, sanitize failure, other payload-size
         * patterns, exact media_too_large. Any other message, including an empty one, gets the
         * generic compress error. For example, "HTTP 413" reaches isPayloadTooLarge and gets the
         * wire-limit text for its kind.
         */
        @JvmStatic
        fun describeMediaError(context: Context, e: Throwable, mime: String?, filename: String?): String {
            val message = e.message ?: ""
            val kind = mediaKindFor(mime, filename)
            if (isDocumentTooLarge(e) || message == "document_too_large") {
                return context.getString(R.string.error_document_beta_limit)
            }
            if (e.message == "video_too_large" || message == "video_too_large") {
                return context.getString(R.string.error_media_video_limit)
            }
            // Applies only when mediaKindFor classifies the file as "gif", which depends on
            // mediaTypeFromMime.
            if (mediaKindFor(mime, filename) == "gif" &&
                (e.message == "media_too_large" || message == "media_too_large")) {
                return context.getString(R.string.error_media_gif_limit)
            }
            if (message == "wire_blob_too_large") {
                return wireLimitMessage(context, kind)
            }
            if (message == "media_compress_failed") {
                return compressFailureMessage(context, e, mime, filename)
            }
            // Covers messages with detail attached, such as "media_compress_failed: encoder
            // error".
            if (message.startsWith("media_compress_failed")) {
                return compressFailureMessage(context, e, mime, filename)
            }
            if (message == "media_sanitize_failed") {
                return imageCompressError(context, null)
            }
            if (isPayloadTooLarge(message)) {
                return wireLimitMessage(context, kind)
            }
            if (e.message != "media_too_large" && message != "media_too_large") {
                return imageCompressError(context, null)
            }
            return context.getString(R.string.error_media_beta_limit)
        }

        @JvmStatic
        fun forwardPair(first: String, second: String) {
            // Throws through requireRuntime when the app services are not initialized.
            requireRuntime().forwardPair(first, second)
        }

        @JvmStatic
        fun loadTypeface(variant: EntitlementUtil, name: String): Typeface? {
            // Typeface.create falls back to a default face for an unknown family. Matching DEFAULT
            // or DEFAULT_BOLD is therefore treated as not found and returns null.
            val typeface = Typeface.create(name, Typeface.NORMAL)
            if (typeface == Typeface.DEFAULT || typeface == Typeface.DEFAULT_BOLD) return null
            return typeface
        }

        /** Overwrites the buffer with zeros, then ones, then zeros. */
        @JvmStatic
        fun wipeBytes(bytes: ByteArray) {
            bytes.fill(0)
            bytes.fill(-1)
            bytes.fill(0)
        }

        /**
         * On Play builds, access comes from an unexpired subscription or an unexpired trial, and
         * this call starts the trial if needed. On other builds, a license must exist, must not be
         * past its stored expiry, and must be valid.
         */
        @JvmStatic
        fun checkEntitlement(context: Context): EntitlementState {
            val now = System.currentTimeMillis()
            if (isPlayStoreBuild(context)) {
                startPlayTrial(context)
                if (getEntitlementPrefs(context).getBoolean("play_subscription_active", false)) {
                    // A stored expiry of 0 is treated as no expiry. For example, an active flag
                    // with expires_at 0 gives ALLOWED, while an expiry earlier than now falls
                    // through to the trial check.
                    val expiresAt = getEntitlementPrefs(context).getLong("play_subscription_expires_at", 0L).takeIf { it > 0L }
                    if (expiresAt == null || expiresAt > now) {
                        return EntitlementState.ALLOWED
                    }
                }
                val trialEnd = computeTrialEnd(context)
                if (trialEnd != null && now < trialEnd) {
                    return EntitlementState.ALLOWED
                }
                return EntitlementState.NEEDS_PLAY_SUBSCRIPTION
            }
            if (!LicenseStore.hasLicense(context)) {
                return EntitlementState.NEEDS_LICENSE_CODE
            }
            // Expiry is checked before validity, so an expired license reports EXPIRED_LICENSE
            // rather than NEEDS_LICENSE_CODE.
            val licenseExpiresAt = PrefUtil.openPrefs(context, EncryptedPrefsStore.INSTANCE, "zion_entitlement_enc")
                .getLong("license_expires_at", 0L).takeIf { it > 0L }
            if (licenseExpiresAt != null && now >= licenseExpiresAt) {
                return EntitlementState.EXPIRED_LICENSE
            }
            if (!LicenseStore.isLicenseValid(context)) {
                return EntitlementState.NEEDS_LICENSE_CODE
            }
            return EntitlementState.ALLOWED
        }

        /**
         * Video and file kinds reuse their own limit messages. Every other kind gets the generic
         * wire-limit text.
         */
        @JvmStatic
        fun wireLimitMessage(context: Context, kind: String): String {
            if (kind == "video") {
                return context.getString(R.string.error_media_video_limit)
            }
            if (kind == "file") {
                return context.getString(R.string.error_document_beta_limit)
            }
            return context.getString(R.string.error_media_wire_limit)
        }

        /**
         * The first result is stored under channel_kind and returned on later calls. A stored name
         * that no longer parses as an InstallChannel is ignored and the channel is recomputed.
         */
        @JvmStatic
        fun getInstallChannel(context: Context): InstallChannel {
            val preferences = EncryptedPrefsStore.getPrefs(context.applicationContext, "zion_entitlement_enc")
            val stored = preferences.getString("channel_kind", null)
                ?.let { runCatching { InstallChannel.valueOf(it) }.getOrNull() }
            if (stored != null) return stored
            val installer = runCatching {
                val packageManager = context.packageManager
                val packageName = context.packageName
                // API 30 and up use getInstallSourceInfo. Older versions use the deprecated
                // getInstallerPackageName.
                if (Build.VERSION.SDK_INT >= 30) {
                    packageManager.getInstallSourceInfo(packageName).installingPackageName
                } else {
                    @Suppress("DEPRECATION")
                    packageManager.getInstallerPackageName(packageName)
                }
            }.getOrNull()?.trim()?.lowercase(Locale.ROOT)
            // A null installer, a failed lookup, or an installer not in PLAY_INSTALLERS all count
            // as APK_SIDELoad.
            val channel = if (installer != null && InstallSources.PLAY_INSTALLERS.contains(installer)) {
                InstallChannel.PLAY_STORE
            } else {
                InstallChannel.APK_SIDELoad
            }
            EncryptedPrefsStore.getPrefs(context.applicationContext, "zion_entitlement_enc").edit()
                .putString("channel_kind", channel.name).apply()
            return channel
        }

        /** Returns the runtime when the app services are initialized, else null. */
        @JvmStatic
        fun getRuntimeOrNull(): ZionSyncClient? =
            if (AppServices.initialized) AppServices.getSocket() else null

        /**
         * Strips the code prefix and a following colon to get the detail. For example,
         * "media_compress_failed: codec" gives "codec", and the result reads as the
         * compress-failed text followed by "(codec)". Video-classified media uses the video
         * wording; everything else uses the image wording.
         */
        @JvmStatic
        fun compressFailureMessage(context: Context, e: Throwable, mime: String?, filename: String?): String {
            val message = e.message ?: ""
            val detail = if (message.startsWith("media_compress_failed")) {
                message.removePrefix("media_compress_failed").removePrefix(":").trim()
            } else {
                message.trim()
            }
            if (mediaKindFor(mime, filename) == "video") {
                return videoCompressError(context, if (detail.isEmpty()) null else detail)
            }
            return imageCompressError(context, if (detail.isEmpty()) null else detail)
        }

        /**
         * Appends the cleaned detail in parentheses. A null detail, a blank one, or the bare code
         * adds nothing.
         */
        @JvmStatic
        fun imageCompressError(context: Context, detail: String?): String {
            var text = context.getString(R.string.error_media_compress_failed)
            val trimmed = detail?.trim() ?: ""
            if (trimmed.isNotEmpty() && trimmed != "media_compress_failed") {
                val cleaned = trimmed.removePrefix("media_compress_failed").removePrefix(":").trim()
                if (cleaned.isNotEmpty()) {
                    text = "$text ($cleaned)"
                }
            }
            return text
        }

        /**
         * Same cleaning rules as imageCompressError, using the video compress-failed string.
         */
        @JvmStatic
        fun videoCompressError(context: Context, detail: String?): String {
            var text = context.getString(R.string.error_media_video_compress_failed)
            val trimmed = detail?.trim() ?: ""
            if (trimmed.isNotEmpty() && trimmed != "media_compress_failed") {
                val cleaned = trimmed.removePrefix("media_compress_failed").removePrefix(":").trim()
                if (cleaned.isNotEmpty()) {
                    text = "$text ($cleaned)"
                }
            }
            return text
        }

        /**
         * Does not check AppServices.initialized directly. It relies on requireRuntime throwing
         * before initialization, which runCatching turns into false.
         */
        @JvmStatic
        fun isRuntimeConnected(): Boolean {
            return runCatching { requireRuntime().isConnected() }.getOrDefault(false)
        }

        @JvmStatic
        fun fileHasData(file: File): Boolean {
            // False for a missing file as well as for an empty one.
            return file.exists() && file.length() > 0L
        }

        /**
         * Accepts both the standard and the URL-safe alphabets and skips whitespace anywhere in
         * the text. Any other character returns null, as does a leftover of a single character.
         */
        @JvmStatic
        fun decodeBase64(text: String): ByteBlock? {
            // Ignore trailing padding and whitespace.
            var limit = text.length
            while (limit > 0) {
                val c = text[limit - 1]
                if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') break
                limit--
            }
            // Upper bound on the output size, computed from the trimmed length. Embedded
            // whitespace can make it larger than the bytes actually produced.
            val outSize = (limit * 6L / 8L).toInt()
            val out = ByteArray(outSize)
            var outCount = 0
            var inCount = 0
            var word = 0
            var pos = 0
            while (pos < limit) {
                val ch = text[pos].code
                // Maps 'A'-'Z' to 0-25, 'a'-'z' to 26-51 (97-71=26), '0'-'9' to 52-61 (48+4=52),
                // '+' or '-' to 62, and '/' or '_' to 63.
                val bits: Int = if (ch in 65..90) {
                    ch - 65
                } else if (ch in 97..122) {
                    ch - 71
                } else if (ch in 48..57) {
                    ch + 4
                } else if (ch == 43 || ch == 45) {
                    62
                } else if (ch == 47 || ch == 95) {
                    63
                } else if (ch == 10 || ch == 13 || ch == 32 || ch == 9) {
                    pos++
                    continue
                } else {
                    return null
                }
                // Every four characters supply 24 bits, which become three bytes. Higher bits left
                // over in word are cut off by toByte.
                word = word shl 6 or bits
                inCount++
                if (inCount % 4 == 0) {
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                    out[outCount++] = word.toByte()
                }
                pos++
            }
            // Handles leftover characters. Two characters (12 bits) give one byte and three (18
            // bits) give two. For example, "QQ==" trims to "QQ": word is 16 shifted left 6, or 16,
            // which is 0x410, and shifting left 12 then right 16 gives the byte 0x41.
            when (inCount % 4) {
                1 -> return null
                2 -> {
                    out[outCount++] = (word shl 12 shr 16).toByte()
                }
                3 -> {
                    val shifted = word shl 6
                    out[outCount++] = (shifted shr 16).toByte()
                    out[outCount++] = (shifted shr 8).toByte()
                }
            }
            // Copies only when whitespace made the estimate too large. For "QQ==", outSize is
            // 2*6/8 = 1, which equals outCount, so no copy is made.
            val result = if (outCount == outSize) out else out.copyOf(outCount)
            return ByteBlock(result)
        }

        @JvmStatic
        fun decodeHex(text: String): ByteBlock {
            // An odd-length string is rejected with IllegalArgumentException. Each pair is read
            // with the high nibble first.
            require(text.length % 2 == 0) { "Unexpected hex string: $text" }
            val result = ByteArray(text.length / 2)
            for (i in result.indices) {
                val high = IoUtils.decodeHexDigit(text[i * 2]) shl 4
                result[i] = (IoUtils.decodeHexDigit(text[i * 2 + 1]) + high).toByte()
            }
            return ByteBlock(result)
        }

        /**
         * Converts each item to a Bundle with BundleConverter(3). The list is stored under "c" and
         * the duration under "d", and the whole bundle is flattened through a Parcel that is
         * recycled after marshall.
         */
        @JvmStatic
        fun marshalBundles(items: ImmutableList<*>, durationUs: Long): ByteArray {
            val converter = BundleConverter(3)
            val bundles = ArrayList<Bundle>(items.size)
            for (item in items) {
                bundles.add(converter.apply(item) as Bundle)
            }
            val bundle = Bundle()
            bundle.putParcelableArrayList("c", bundles)
            bundle.putLong("d", durationUs)
            val parcel = Parcel.obtain()
            parcel.writeBundle(bundle)
            val bytes = parcel.marshall()
            parcel.recycle()
            return bytes
        }
    }
}
