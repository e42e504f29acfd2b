/*
 * Runs one of thirteen synchronous task bodies from a single suspend-lambda class, chosen by the
 * integer kind. The bodies cover chat session resets, barcode decoding from an image, content size
 * probing, process waiting, update error reporting, push prompt state, group creation, identity
 * key and nickname setup, and incoming chat and control frames. Each body reads its inputs from
 * the slots first, second and third, cast to the types that kind expects. invoke calls create to
 * build a fresh instance with the same kind and slots, then runs it once through invokeSuspend.
 * Only kinds 1, 2 and 6 return their result to the caller.
 */
package zion.internal

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.PowerManager
import android.util.Base64
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.bravirel.app.R
import com.bravirel.app.pairing.ZionContact
import com.bravirel.core.crypto.ZionCipher
import java.io.File
import java.security.KeyPair
import java.security.SecureRandom
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ThreadLocalRandom
import javax.crypto.KeyGenerator
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import zion.internal.ZionMessage as ChatMessage

// One class for several coroutine bodies; `kind` selects the body, first/second/third hold its captured values.
@Suppress("UNCHECKED_CAST")
internal class ZionTaskContinuation private constructor(
    val kind: Int,
    var first: Any?,
    var second: Any?,
    val third: Any?,
    completion: Continuation<Any?>?
) : AbstractSuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Builds the group-expiry body (kind 11), with the view model in first, the group name in
     * second and the TTL in third.
     */
    constructor(name: String, ttl: Long?, chat: ChatViewModel, completion: Continuation<Any?>?) : this(11, chat, name, ttl, completion)

    /**
     * Copies all three slots as given; create uses it for kinds 0, 2, 4 to 8 and 10.
     */
    constructor(first: Any?, second: Any?, third: Any?, completion: Continuation<Any?>?, kind: Int) : this(kind, first, second, third, completion)

    /**
     * Leaves first null; create uses it for kinds 1 and 3 and then writes the lambda's scope
     * argument into first.
     */
    constructor(second: Any?, third: Any?, completion: Continuation<Any?>?, kind: Int) : this(kind, null, second, third, completion)

    /**
     * Builds the proxy-initialization body (kind 9), with the view model in first and the context
     * in third; create later stores the scope value in second.
     */
    constructor(context: Context, completion: Continuation<Any?>?, chat: ChatViewModel) : this(9, chat, null, context, completion)

    /**
     * Builds the incoming-frame body (kind 12, handled by the else branch of run), with the view
     * model in first, the frame text in second and the sender in third.
     */
    constructor(body: String, chat: ChatViewModel, sender: String, completion: Continuation<Any?>?) : this(12, chat, body, sender, completion)

    /**
     * This is an ordinary function, so no body suspends. Each branch returns Unit except kinds 1,
     * 2 and 6, which return a value, or null on failure.
     */
    private fun run(): Any? {
        when (kind) {
            0 -> {
                val thiz = first as ChatViewModel
                // After the reset, the text field is refilled with "ZN-". TextRange(3) puts the
                // cursor right after those three characters, so typing continues after the prefix.
                thiz.resetSession()
                (second as MutableState<TextFieldValue>).value = TextFieldValue("ZN-", TextRange(3))
                (third as FocusRequester).requestFocus()
                return Unit
            }
            // Kind 1 reads the image at the Uri in third through second's content resolver and
            // decodes any barcode format the reader supports. A missing stream or an undecodable
            // image gives null.
            1 -> {
                val stream = (second as Context).contentResolver.openInputStream(third as Uri) ?: return null
                val bytes = stream.use { it.readBytes() }
                val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null
                val width = bmp.width
                val height = bmp.height
                // Holds one ARGB int per pixel, with the row stride equal to the width. For
                // example, 640×480 gives 307,200 entries.
                val pixels = IntArray(width * height)
                bmp.getPixels(pixels, 0, width, 0, 0, width, height)
                val binaryBitmap = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(width, height, pixels)))
                // If no code is found, the exception is caught and the result is null; found text
                // is trimmed.
                return runCatching { MultiFormatReader().decode(binaryBitmap).text?.trim() }.getOrNull()
            }
            // Kind 2 finds the byte size of the Uri in first and returns null when no positive
            // size turns up.
            2 -> {
                val uri = first as Uri
                // For file Uris, only an existing regular file with a size above zero counts. An
                // empty file gives null without trying the other probes.
                if (uri.scheme == "file") {
                    val path = uri.path
                    if (path != null) {
                        val file = File(path)
                        if (file.exists() && file.isFile) {
                            val size = file.length()
                            if (size > 0L) return size
                        }
                    }
                    return null
                }
                // Other Uris are measured through the application context's content resolver.
                val context = second as Context
                val displayName = third as String?
                val ctx = context.applicationContext
                if (uri.scheme == "file") {
                    val path = uri.path
                    if (path != null && File(path).exists()) return File(path).length()
                }
                val filePath = if (uri.scheme == "file") uri.path else null
                val size = if (filePath != null) {
                    File(filePath).length()
                } else {
                    // An asset descriptor reports a negative length when the size is unknown.
                    // takeIf turns that into null, and a null descriptor or a thrown exception
                    // also gives null.
                    runCatching { ctx.contentResolver.openAssetFileDescriptor(uri, "r")?.use { d -> d.length.takeIf { l -> l >= 0L } } }.getOrNull()
                }
                // A zero or unknown size falls through to the copy probe.
                if (size != null && size > 0L) return size
                // As a last resort, the content is copied into the cache under the probe name and
                // the copy is measured. A null from the copy helper means no size.
                val probe = EntitlementUtil.copyVideoToCache(ctx, uri, displayName, null, "zion_vc_probe") ?: return null
                val length = probe.file.length()
                // Only a file that this copy created is deleted; when copied is false, the file is
                // left in place.
                if (probe.copied) probe.file.delete()
                return if (length > 0L) length else null
            }
            // Kind 3 blocks until the process in third exits. A wait that throws is mapped to -1
            // instead of propagating.
            3 -> {
                val proc = third as Process
                val exitCode = runCatching { proc.waitFor() }.getOrElse { -1 }
                (second as List<*>).joinToString(" ")
                return Unit
            }
            4 -> {
                // Passes the exception text to the callback in first. If the exception has no
                // message, the localized download-failure string is used instead.
                val message = (second as Exception).message ?: (third as Context).getString(R.string.update_error_download_failed)
                (first as (String) -> Unit).invoke(message)
                return Unit
            }
            // Kind 5 writes the Boolean state in second and the int state in third, but only when
            // Play Services push is in use.
            5 -> {
                val context = first as Context
                val hasPlayServices = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
                val needsPush = if (hasPlayServices) {
                    val prefs = context.getSharedPreferences("zion_push_prefs", Context.MODE_PRIVATE)
                    // The first check on a device with Play Services stores use_fcm = true, so
                    // later runs read the stored value.
                    if (!prefs.contains("use_fcm")) {
                        prefs.edit().putBoolean("use_fcm", true).apply()
                        true
                    } else {
                        prefs.getBoolean("use_fcm", true)
                    }
                } else false
                // Without Play Services, or with use_fcm false, neither state is written and both
                // keep their previous values.
                if (needsPush) {
                    val ignoringBatteryOptimizations = (context.getSystemService("power") as PowerManager).isIgnoringBatteryOptimizations(context.packageName)
                    // The Boolean is true when battery optimization still applies or autostart
                    // setup is pending. The int is 1 only when optimization is already ignored and
                    // setup is pending. For example, (ignoring true, repair true) gives true and
                    // 1; ignoring false gives true and 0; (ignoring true, repair false) gives
                    // false and 0.
                    val needsNotificationRepair = Decoder2.needsAutostartSetup() && !Decoder2.isAutostartAcknowledged(context)
                    (second as MutableState<Boolean>).value = !ignoringBatteryOptimizations || needsNotificationRepair
                    (third as MutableIntState).intValue = if (!ignoringBatteryOptimizations || !needsNotificationRepair) 0 else 1
                }
                return Unit
            }
            // Kind 6 creates a group from the name in second and the contacts in third. On a blank
            // name, no usable member tokens or no own session token, it fails through ErrorUtils
            // with a key and returns null.
            6 -> {
                val context = first as Context
                val tokens = third as ArrayList<ZionContact>
                val appContext = context.applicationContext
                val trimmedName = (second as String).trim()
                if (trimmedName.isBlank()) { ErrorUtils.fail("group_name_required"); return null }
                // Tokens are trimmed, lowercased and deduplicated, so " AB " and "ab" count once.
                val trimmedTokens = tokens.map { it.sessionToken.trim().lowercase(Locale.ROOT) }.filter { !it.isBlank() }.distinct()
                if (trimmedTokens.isEmpty()) {
                    ErrorUtils.fail("group_members_required")
                    return null
                }
                val selfToken = (IdentityStore.getInstance(appContext).sessionToken ?: "").trim().lowercase(Locale.ROOT)
                if (selfToken.isBlank()) {
                    ErrorUtils.fail("session_missing")
                    return null
                }
                // The creator is removed from the other-members list but stays in the full token
                // list. For example, tokens [ab, cd] with self ab give otherMembers [cd] and
                // members [ab, cd].
                val otherMembers = (trimmedTokens - selfToken).distinct()
                // The id is "g_" plus the first 16 hex digits of a random UUID with the dashes
                // removed. The group key is a fresh 256-bit AES key, Base64-encoded without line
                // breaks.
                val zionGroup = ZionGroup("g_" + UUID.randomUUID().toString().replace("-", "").take(16), trimmedName, Base64.encodeToString(KeyGenerator.getInstance("AES").apply { init(256, SecureRandom()) }.generateKey().encoded, Base64.NO_WRAP), otherMembers, selfToken, 0L, true, trimmedTokens, null, 32 or 512)
                // The group is stored before the notification is launched, so it exists locally
                // when GroupEventRouter runs. The notification runs on the background scope, and
                // this body returns without waiting for it.
                GroupStore.updateGroup(appContext, zionGroup)
                AppScopes.background.launch { GroupEventRouter.notifyGroupCreated(appContext, zionGroup, tokens) }
                return zionGroup
            }
            // Kind 7 sets the nickname, then generates and stores a new key pair. It then makes
            // sure a generated nickname base and number exist.
            7 -> {
                val identity = first as IdentityStore
                identity.setNickname(second as String)
                val context = identity.context
                val keys = ZionCipher.generateKeyPair()
                IdentityKeys.store(context, keys.first, keys.second)
                KeyPair(null, null)
                val prefs = identity.prefs
                // A new base is drawn when none is stored or when the stored number is zero or
                // below; a valid existing one is kept.
                if (!prefs.contains("zion_nickname_base") || prefs.getInt("zion_nickname_number", 0) <= 0) {
                    val prefixes = IdentityStore.adjectives
                    val prefix = prefixes[ThreadLocalRandom.current().nextInt(prefixes.size)]
                    val suffixes = IdentityStore.nouns
                    val base = prefix + suffixes[ThreadLocalRandom.current().nextInt(suffixes.size)]
                    // The upper bound is exclusive, so the number always has four digits, from
                    // 1000 to 9999.
                    val number = ThreadLocalRandom.current().nextInt(1000, 10000)
                    val date = IdentityStore.todayIso()
                    prefs.edit().putString("zion_nickname_base", base).putInt("zion_nickname_number", number)
                        .putString("zion_nickname_date", date).apply()
                }
                return Unit
            }
            // Kind 8 merges the fetched messages in third into the open chat when that chat shows
            // the peer named in second.
            8 -> {
                with(first as ChatViewModel) {
                    val incoming = third as ArrayList<ChatMessage>
                    // currentPeer is lowercased but second is compared as given, so second must
                    // already be lowercase to match.
                    if (screen == LaunchState.CHAT && currentPeer.lowercase(Locale.ROOT) == second as String) {
                        val knownIds = contacts.map { it.id }.toSet()
                        // Messages whose id already appears in contacts are dropped. A repeated
                        // fetch therefore adds nothing and skips the update.
                        val added = incoming.filter { it.id !in knownIds }
                        if (added.isNotEmpty()) {
                            messagesFlow.update { ChatViewModel.mergeMessages(it, added).sortedWith(compareBy<ChatMessage> { message -> message.at }) }
                            notifyMessagesChanged()
                        }
                    }
                    // The session is reset whether or not anything was merged or the chat was
                    // open.
                    resetSession()
                }
                return Unit
            }
            // Kind 9 initializes the doze controller with the context in third. A thrown exception
            // is not propagated; it is shown as a localized status message instead.
            9 -> {
                val context = third as Context
                val chat = first as ChatViewModel
                val failure = runCatching { TorDozeController.initialize(context) }.exceptionOrNull()
                if (failure == null) return Unit
                chat.setStatusMessage(chat.getLocalizedString(R.string.error_tor_proxy_apply))
                return Unit
            }
            // Kind 10 removes the message ids in third from the group chat named in second; ids of
            // zero or below are ignored.
            10 -> {
                with(first as ChatViewModel) {
                    val groupName = second as String
                    val affected = (third as List<Long>).filter { it > 0 }.toSet()
                    if (affected.isNotEmpty()) {
                        val target = "group:${groupName.trim()}"
                        // Messages and members are removed only while that group's chat is open.
                        // reloadChat runs in either case, as long as at least one id remains.
                        if (screen == LaunchState.CHAT && currentPeer.matchesTarget(target, Locale.ROOT)) {
                            removeMatching { message -> message.id in affected }
                            affected.forEach { groupMembers.remove(it) }
                        }
                        reloadChat()
                    }
                }
                return Unit
            }
            11 -> {
                val contactTokens = first as ChatViewModel
                val target = "group:${(second as String).trim()}"
                val ttl = third as Long?
                val value = ttl?.takeIf { it > 0 }
                // A null or non-positive TTL is stored as null. For example, 0 becomes null and
                // 3600 stays 3600.
                contactTokens.groupExpiry[target] = value
                // The match ignores case and surrounding blanks. It pushes the expiry into the
                // open chat only when that chat is this group.
                if (contactTokens.screen == LaunchState.CHAT && contactTokens.currentPeer.matchesTarget(target, Locale.ROOT)) contactTokens.setExpiry(value)
                return Unit
            }
            else -> {
                // Kind 12 handles one frame text from a sender. The two clear commands trigger a
                // sync. Any other frame is tried in order as a delivery ack, a delete request, a
                // media clear and, if it is not a control frame, a temporary-chat frame. Anything
                // else is ignored.
                with(first as ChatViewModel) {
                    val sender = third as String
                    val body = second as String
                    val deliveryAck = ZionProtocol.parseDeliverAck(body)

                    // The comparison is on the trimmed text, so surrounding whitespace on a clear
                    // command still matches.
                    if (body.trim() != "ZION::CHAT_DEL" && body.trim() != "NYXIA_CHAT_CLEAR::") {
                        if (deliveryAck != null) {
                            onDeliverAck(deliveryAck.first) { message -> message.copy(isDelivered = true) }
                        } else if (ZionProtocol.parseDeleteRequest(body) != null) {
                            val context = appContext
                            // Delete requests need an application context and an active chat id;
                            // without them, the request is dropped.
                            if (context != null && !activeChatId.isBlank()) {
                                val request = ZionProtocol.parseDeleteRequest(body)
                                if (request != null) {
                                    val messageId = request.first
                                    // findMessage yields the storage key and the stored message.
                                    // Null means the id is unknown, and nothing changes.
                                    val located = findMessage(context, sender, messageId)
                                    if (located != null) {
                                        val original = located.second
                                        // An already deleted message is left alone, so a repeated
                                        // request does nothing.
                                        if (!original.isDeleted) {
                                            // The cleared copy keeps the id and other fields but
                                            // empties the text, the media fields and the audio
                                            // duration.
                                            val cleared = original.copy(text = "", mediaKind = null, mediaMime = null, audioDurationMs = 0)
                                            if (original.hasMediaKind()) {
                                                // Cached media bytes are evicted under every
                                                // conversation key for this sender, not only the key
                                                // where the message was found.
                                                for (key in conversationKeys(context, sender)) {
                                                    MediaByteCache.evict(messageId, key)
                                                }
                                            }
                                            for (key in conversationKeys(context, sender)) {
                                                val stored = ChatHistory.getItems(context, activeChatId, key)
                                                // Only incoming copies with this id are replaced,
                                                // and only keys that hold one are rewritten.
                                                if (stored.any { it.id == messageId && it.isIncoming }) {
                                                    val updated = stored.map { if (it.id == messageId && it.isIncoming) cleared else it }
                                                    ChatHistory.setItems(context, activeChatId, key, updated)
                                                }
                                            }
                                            // The in-memory list is updated only if it holds the
                                            // message, using the same replace callback as delivery
                                            // acks.
                                            if (contacts.any { it.id == messageId && it.isIncoming }) {
                                                onDeliverAck(messageId) { cleared }
                                            }
                                            resetSession()
                                        }
                                    }
                                }
                            }
                        } else if (ZionProtocol.parseMediaClear(body) != null) {
                            val context = appContext
                            if (context != null && !activeChatId.isBlank()) {
                                val request = ZionProtocol.parseMediaClear(body)
                                if (request != null) {
                                    val messageId = request.first
                                    val located = findMessage(context, sender, messageId)
                                    if (located != null) {
                                        val key = located.first
                                        val original = located.second
                                        // Already cleared media is not processed again. Unlike a
                                        // delete, only the key where the message was found is
                                        // rewritten.
                                        if (!original.isMediaCleared) {
                                            val updated = original.copy(mediaKind = null)
                                            val stored = ChatHistory.getItems(context, activeChatId, key)
                                                .map { if (it.id == messageId && it.isIncoming) updated else it }
                                            ChatHistory.setItems(context, activeChatId, key, stored)
                                            if (contacts.any { it.id == messageId && it.isIncoming }) {
                                                onDeliverAck(messageId) { updated }
                                                // When the message is in memory, the in-memory
                                                // update is enough and the body returns early,
                                                // skipping reloadChat. Otherwise the chat reloads
                                                // from storage.
                                                return Unit
                                            }
                                            reloadChat()
                                        }
                                    }
                                }
                            }
                        } else if (!ZionProtocol.isControlFrame(body)) {
                            // Temp-chat notices are written into activeQuery; text that does not
                            // parse as a temp-chat frame is ignored.
                            val notice = activeQuery
                            val frame = ZionProtocol.parseTempChat(body)
                            if (frame != null) {
                                val payload = frame.payload
                                val type = frame.type
                                when (type) {
                                    "ACK" -> {
                                        notice.value = getLocalizedString(R.string.temp_chat_request_accepted)
                                        // The payload names the temporary lane peer. For a temp
                                        // lane, the lane is activated for the active chat, and
                                        // then either the open chat's banner is refreshed or that
                                        // chat is opened.
                                        val peer = payload.trim().lowercase(Locale.ROOT)
                                        if (TempLaneStore.isTempLane(peer)) {
                                            val context = appContext
                                            if (context != null) {
                                                TempLaneStore.activate(context, activeChatId, peer)
                                            }
                                            if (screen == LaunchState.CHAT && currentChatPeer().trim().lowercase(Locale.ROOT) == peer) {
                                                updateTempChatBanner()
                                            } else {
                                                openChat(peer)
                                            }
                                        }
                                    }
                                    "REJ" -> {
                                        notice.value = getLocalizedString(R.string.temp_chat_request_rejected)
                                        // A rejection shows the rejected text and discards the
                                        // lane named by the payload; CANCEL does the same.
                                        discardTempChat(payload)
                                    }
                                    "REQ" -> notice.value = getLocalizedFormat(R.string.temp_chat_request_incoming, displayNameFor(sender))
                                    "CANCEL" -> {
                                        notice.value = getLocalizedString(R.string.temp_chat_request_rejected)
                                        discardTempChat(payload)
                                    }
                                    else -> {}
                                }
                                // The session is reset after any parsed frame. ACK and REQ also
                                // refresh the banner, so an accepted lane whose chat is open
                                // refreshes twice.
                                resetSession()
                                if (type == "ACK" || type == "REQ") {
                                    updateTempChatBanner()
                                }
                            }
                        }
                    } else {
                        // Both clear commands start a sync with the sender rather than clearing
                        // anything here.
                        launchSync(sender, false)
                    }
                }
                return Unit
            }
        }
    }

    /**
     * Builds a fresh instance for a new run with the same kind and captured slots, where value is
     * the lambda's first argument. Kinds 1 and 3 store it in first and kind 9 stores it in second;
     * the other kinds discard it.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        val result = when (kind) {
            1, 3 -> ZionTaskContinuation(second, third, continuation, kind).also { it.first = value }
            9 -> ZionTaskContinuation(third as Context, continuation, first as ChatViewModel).also { it.second = value }
            11 -> ZionTaskContinuation(second as String, third as Long?, first as ChatViewModel, continuation)
            0, 2, 4, 5, 6, 7, 8, 10 -> ZionTaskContinuation(first, second, third, continuation, kind)
            else -> ZionTaskContinuation(second as String, first as ChatViewModel, third as String, continuation)
        }
        return result as Continuation<Unit>
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        // The new instance runs at once with a successful Unit result. The receiver serves only as
        // a template, and neither create nor run reassigns its slots.
        val result = (create(scope, completion as Continuation<*>) as ZionTaskContinuation).invokeSuspend(Result.success(Unit))
        // Only image decoding, size probing and group creation pass their value back. Every other
        // kind returns Unit.
        return when (kind) {
            1, 2, 6 -> result
            else -> Unit
        }
    }

    /**
     * The incoming result is ignored, because no body suspends and there is no earlier state to
     * resume.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        return run()
    }
}

/** Whether this chat key names [target] ("group:<name>"), ignoring case and surrounding blanks. */
private fun String.matchesTarget(target: String, locale: Locale): Boolean =
    trim().lowercase(locale) == target.trim().lowercase(locale)
