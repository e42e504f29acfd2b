/*
 * Builds, encrypts, decrypts and restores a JSON snapshot of one user's chats, contact states,
 * paired contacts and identity settings. exportBackup gathers peers from ChatHistory, BlockStore
 * and ZionPairingManager into one set, then writes their messages, non-NONE contact states,
 * pairing records and identity fields into one object. encrypt turns bytes into a salt, an IV and
 * AES-GCM ciphertext under a PBKDF2 key derived from the password, and decrypt reads that same
 * layout back. importBackup writes identity values first, then merges chats by message id, applies
 * contact states, merges pairing contacts and starts the healer in the background. Converting
 * between the JSON object and bytes happens outside these methods.
 */
package zion.internal

import android.content.Context
import android.util.Base64
import androidx.core.content.edit
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.bravirel.app.R
import com.bravirel.app.crypto.ZionCrypto
import com.bravirel.app.pairing.ZionContact
import com.bravirel.app.pairing.ZionPairingManager
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONArray
import org.json.JSONObject
import zion.internal.ZionSyncClient as ClientSupport

/**
 * Stateless holder: every method reads and writes only through the Context and the stores it
 * passes to.
 */
object ChatBackup {
    /**
     * Written as "format" on every export.
     */
    private const val FORMAT = "zion-chat-backup-v2"
    private const val LEGACY_FORMAT = "zion-chat-backup"
    private const val VERSION = 2
    /**
     * encrypt always uses the current count, while decrypt takes the count from its caller; a
     * count that differs from the one used at encryption derives another key, and GCM then rejects
     * the data.
     */
    private const val PBKDF2_ITERATIONS_CURRENT = 600_000
    private const val PBKDF2_ITERATIONS_LEGACY = 310_000
    /**
     * Salt and IV lengths fix the header: the first 32 + 12 = 44 bytes of an encrypted blob are
     * salt and IV, and the rest is ciphertext.
     */
    private const val SALT_LEN = 32
    private const val IV_LEN = 12
    /**
     * GCM tag length in bits, so a 16-byte tag is appended to the ciphertext.
     */
    private const val TAG_LEN = 128
    private const val KDF_ALGORITHM = "PBKDF2-HMAC-SHA256"

    /** SharedPreferences keys read or written during export and import. */
    private const val KEY_PRIVATE_KEY = "zion_private_key"
    private const val KEY_PUBLIC_KEY = "zion_public_key"
    private const val KEY_SESSION_TOKEN = "zion_session_token"
    private const val KEY_NICKNAME_BASE = "zion_nickname_base"
    private const val KEY_NICKNAME_NUMBER = "zion_nickname_number"
    private const val KEY_PUSH_PREFS = "zion_push_prefs"
    private const val KEY_USE_FCM = "use_fcm"

    @JvmStatic
    fun exportBackup(context: Context, user: String): JSONObject {
        // A set, so a peer found in several sources (history, block state, pairing) is exported
        // only once.
        val peers = mutableSetOf<String>()
        peers += ChatHistory.listSummaries(context, user).map { it.peer }
        peers += BlockStore.listStatePeers(context, user)
        peers += BlockStore.listRequestPeers(context, user)
        peers += BlockStore.listInitiatedPeers(context, user)
        peers += ZionPairingManager.get(context).listContacts().map { it.contactId }

        var totalMessages = 0
        val chatsJson = JSONObject()
        // Iterates a snapshot of the set; the same peer list is reused for the contacts section
        // below.
        for (peer in peers.toList()) {
            val msgs = ChatHistory.getItems(context, user, peer)
            // Peers with no stored messages get no "chats" entry, though they may still appear
            // under "contacts".
            if (msgs.isEmpty()) continue
            val arr = JSONArray()
            for (m in msgs.sortedBy { it.id }) {
                arr.put(JSONObject().apply {
                    put("id", m.id)
                    put("peer", m.peer)
                    put("text", m.text)
                    put("outgoing", m.isOutgoing)
                    put("at", m.at)
                    // Optional fields are written only when positive; on import an absent value
                    // maps back to null or 0.
                    m.expiresAt?.takeIf { it > 0 }?.let { put("expiresAt", it) }
                    m.viewTtlMs?.takeIf { it > 0 }?.let { put("viewTtlMs", it) }
                    if (m.durationSeconds > 0) put("duration_seconds", m.durationSeconds)
                    if (m.countdownStartedAt > 0L) put("countdown_started_at", m.countdownStartedAt)
                    put("viewedByPeer", m.isViewedByPeer)
                    put("read_and_destroyed", m.isReadAndDestroyed)
                })
            }
            chatsJson.put(peer, arr)
            // Counts every exported message, for example 3 peers with 2, 5 and 0 messages give 7.
            totalMessages += msgs.size
        }

        val contactsJson = JSONObject()
        for (peer in peers.toList()) {
            val state = BlockStore.getState(context, user, peer)
            // NONE peers are left out, so import does not touch them; an explicit "NONE" in a
            // backup would clear the state instead.
            if (state == ContactState.NONE) continue
            contactsJson.put(peer, JSONObject().apply {
                put("state", state.name)
                // The flag is written only when one was stored, so import never sets a value that
                // was not there before.
                if (BlockStore.hasInitiatedByMe(context, user, peer)) {
                    put("initiatedByMe", BlockStore.isInitiatedByMe(context, user, peer))
                }
            })
        }

        val pairingJson = JSONArray()
        for (c in ZionPairingManager.get(context).listContacts()) {
            pairingJson.put(c.toJson())
        }

        val identity = IdentityStore.get(context)
        val identityJson = JSONObject().apply {
            // Missing session token or queue id become empty strings, which import treats as
            // absent and skips.
            put("sessionToken", identity.sessionToken.orEmpty())
            put("inboundQueueId", identity.inboundQueueId.orEmpty())
            put("nickname", identity.nickname)
            put("nicknameBase", identity.prefs.getString(KEY_NICKNAME_BASE, "")?.trim().orEmpty())
            put("nicknameNumber", identity.prefs.getInt(KEY_NICKNAME_NUMBER, 0))
            put("publicKey", identity.publicKey)
            // The raw encoded private key goes out as single-line Base64; when no key loads,
            // "privateKey" is omitted and import keeps the current keys.
            IdentityKeys.loadPrivateKey(identity.context)?.encoded?.let { raw ->
                val b64 = Base64.encodeToString(raw, Base64.NO_WRAP).trim()
                if (!b64.isNullOrBlank()) put("privateKey", b64)
            }
            val playAvailable =
                GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
            // Without Play services the backup records false. Otherwise a missing preference is
            // first written as true, so exporting can change the push settings.
            val useFcm =
                if (!playAvailable) {
                    false
                } else {
                    val pushPrefs = context.getSharedPreferences(KEY_PUSH_PREFS, Context.MODE_PRIVATE)
                    if (!pushPrefs.contains(KEY_USE_FCM)) {
                        pushPrefs.edit { putBoolean(KEY_USE_FCM, true) }
                        true
                    } else {
                        pushPrefs.getBoolean(KEY_USE_FCM, true)
                    }
                }
            put("useFcm", useFcm)
        }

        // This top-level object is what importBackup reads back: "chats", "contacts",
        // "pairingContacts", "identity" and "user".
        return JSONObject().apply {
            put("format", FORMAT)
            put("version", VERSION)
            put("user", user)
            put("exportedAt", System.currentTimeMillis())
            put("chats", chatsJson)
            put("contacts", contactsJson)
            put("pairingContacts", pairingJson)
            put("identity", identityJson)
            put("messageCount", totalMessages)
        }
    }

    @JvmStatic
    fun encrypt(password: String, data: ByteArray): ByteArray {
        // Fresh random salt and IV on every call, so encrypting the same data with the same
        // password twice gives different output.
        val salt = ByteArray(SALT_LEN).also { SecureRandom().nextBytes(it) }
        val iv = ByteArray(IV_LEN).also { SecureRandom().nextBytes(it) }
        val key = deriveKey(PBKDF2_ITERATIONS_CURRENT, password, salt)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding").apply {
            init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(TAG_LEN, iv))
        }
        val ciphertext = cipher.doFinal(data)
        // Layout salt | IV | ciphertext+tag; for 100 bytes of input the result is 32 + 12 + 100 +
        // 16 = 160 bytes.
        return salt + iv + ciphertext
    }

    @JvmStatic
    fun decrypt(iterations: Int, password: String, data: ByteArray): ByteArray {
        // Splits the same layout that encrypt writes; input shorter than 44 bytes makes the slices
        // throw before any decryption.
        val salt = data.slice(0 until SALT_LEN).toByteArray()
        val iv = data.slice(SALT_LEN until SALT_LEN + IV_LEN).toByteArray()
        val ciphertext = data.slice(SALT_LEN + IV_LEN until data.size).toByteArray()
        val key = deriveKey(iterations, password, salt)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding").apply {
            init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_LEN, iv))
        }
        // doFinal checks the GCM tag and throws if the password, the iteration count or any byte
        // is wrong, so no partial plaintext is returned.
        return cipher.doFinal(ciphertext)
    }

    /**
     * Runs PBKDF2 with HMAC-SHA256 and asks for 256 bits, which gives a 32-byte AES-256 key; the
     * same password, salt and count always give the same key.
     */
    fun deriveKey(iterations: Int, password: String, salt: ByteArray): SecretKeySpec {
        val spec = PBEKeySpec(password.toCharArray(), salt, iterations, 256)
        val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
        return SecretKeySpec(factory.generateSecret(spec).encoded, "AES")
    }

    /**
     * Applies a decrypted backup over the existing data rather than replacing it. Each section is
     * applied as it is read, so an exception partway leaves the earlier writes in place.
     */
    @JvmStatic
    fun importBackup(
        ctx: Context,
        expectedUser: String,
        json: JSONObject
    ): RestoreResult {
        // Missing sections count as empty; a missing "identity" skips all identity writes.
        val chatsJson = json.optJSONObject("chats") ?: JSONObject()
        val contactsJson = json.optJSONObject("contacts") ?: JSONObject()
        val pairingArr = json.optJSONArray("pairingContacts")
        val identityJson = json.optJSONObject("identity")
        if (identityJson != null) {
            val identity = IdentityStore.get(ctx)
            val p = identity.prefs

            val privB64 = JsonUtils.optString("privateKey", identityJson, "").trim()
            val pubB64 = JsonUtils.optString("publicKey", identityJson, "").trim()
            // Keys are stored only when both halves are present. The old private-key preference is
            // then removed and the public key is mirrored into keyPrefs.
            if (!privB64.isNullOrBlank() && !pubB64.isNullOrBlank()) {
                IdentityKeys.store(identity.context, privB64, pubB64)
                Preconditions2.keyPrefs(identity.context).edit()
                    .remove(KEY_PRIVATE_KEY)
                    .putString(KEY_PUBLIC_KEY, pubB64)
                    .apply()
            }

            val nicknameBase = JsonUtils.optString("nicknameBase", identityJson, "")
            val nicknameNumber = identityJson.optInt("nicknameNumber", 0)
            // The nickname is restored only as a pair with a positive number, and its date is set
            // to today rather than taken from the backup.
            if (!nicknameBase.isNullOrBlank() && nicknameNumber > 0) {
                p.edit()
                    .putString(KEY_NICKNAME_BASE, nicknameBase)
                    .putInt(KEY_NICKNAME_NUMBER, nicknameNumber)
                    .putString("zion_nickname_date", IdentityStore.todayIso())
                    .apply()
            }
            val restoredSessionToken = JsonUtils.optString("sessionToken", identityJson, "").trim()
            if (!restoredSessionToken.isNullOrBlank()) {
                p.edit().putString(KEY_SESSION_TOKEN, restoredSessionToken).apply()
            }
            val inboundQueueId = JsonUtils.optString("inboundQueueId", identityJson, "")
            if (!inboundQueueId.isNullOrBlank()) {
                identity.setInboundQueueId(inboundQueueId)
            }
            // FCM use is changed only when the backup holds the flag; older backups leave the
            // current setting alone.
            if (identityJson.has("useFcm")) {
                val useFcm = identityJson.optBoolean("useFcm", true)
                MediaPushHelper.setUseFcm(ctx, useFcm)
            }
        }

        // Read after the identity block has run. It prefers the stored nickname key, then the
        // backup's lowercased "user", and then the caller's expectedUser.
        val targetUser =
            IdentityStore.get(ctx).nicknameKey.takeIf { it.isNotBlank() }
                ?: JsonUtils.optString("user", json, "").lowercase().takeIf { it.isNotBlank() }
                ?: expectedUser

        // Maps contactId, nickname and session token, all lowercased, to the contactId. For
        // example, contactId "abc" with nickname "Bob" adds "abc"→"abc" and "bob"→"abc".
        val pairingByContactId = mutableMapOf<String, String>()
        if (pairingArr != null) {
            for (i in 0 until pairingArr.length()) {
                val obj = pairingArr.optJSONObject(i) ?: continue
                val contactId = JsonUtils.optString("contactId", obj, "").lowercase()
                if (contactId.isBlank()) continue
                pairingByContactId[contactId] = contactId
                val nick = obj.optString("nickname", "").trim().lowercase()
                if (nick.isNotBlank()) pairingByContactId[nick] = contactId
                val sessionHex = obj.optString("sessionToken", "").trim().lowercase()
                if (sessionHex.isNotBlank()) pairingByContactId[sessionHex] = contactId
            }
        }

        var restoredConversations = 0
        var restoredMessages = 0

        val aggregatedChats = mutableMapOf<String, JSONArray>()
        for (rawPeer in chatsJson.keys()) {
            val peer = rawPeer.trim()
            if (peer.isBlank()) continue
            val arr = chatsJson.optJSONArray(rawPeer) ?: continue
            // Chat keys resolve through that map, so with the example above the keys "Bob" and
            // "abc" both end up under "abc". Unknown keys are simply lowercased.
            val canonicalPeer =
                pairingByContactId[peer.lowercase()]
                    ?: peer.lowercase()
            val existing = aggregatedChats[canonicalPeer]
            if (existing == null) {
                aggregatedChats[canonicalPeer] = arr
            } else {
                // When two raw keys reach the same canonical peer, their arrays are concatenated;
                // duplicate ids are resolved in the merge below.
                val merged = JSONArray()
                for (idx in 0 until existing.length()) merged.put(existing.get(idx))
                for (idx in 0 until arr.length()) merged.put(arr.get(idx))
                aggregatedChats[canonicalPeer] = merged
            }
        }

        for ((peerRaw, arr) in aggregatedChats) {
            val peer = peerRaw
            if (peer.isBlank()) continue
            val items = mutableListOf<ZionMessage>()
            for (i in 0 until arr.length()) {
                val obj = arr.optJSONObject(i) ?: continue
                // id, text and outgoing are required: a missing one throws a JSONException and
                // aborts the import. Note that "at" falls back to id, and getLong("id") is
                // evaluated eagerly.
                items += ZionMessage(
                    id = obj.getLong("id"),
                    peer = obj.optString("peer", peer),
                    text = obj.getString("text"),
                    isOutgoing = obj.getBoolean("outgoing"),
                    at = obj.optLong("at", obj.getLong("id")),
                    expiresAt = obj.optLong("expiresAt", 0L).takeIf { it > 0L },
                    viewTtlMs = obj.optLong("viewTtlMs", 0L).takeIf { it > 0L },
                    durationSeconds =
                        obj.optInt("duration_seconds", 0).takeIf { it > 0 }
                            ?: obj.optInt("durationSeconds", 0).takeIf { it > 0 }
                            ?: ClockTicker.secondsFromMs(obj.optLong("viewTtlMs", 0L).takeIf { it > 0L }),
                    countdownStartedAt =
                        obj.optLong("countdown_started_at", 0L).takeIf { it > 0L }
                            ?: obj.optLong("countdownStartedAt", 0L).takeIf { it > 0L }
                            ?: 0L,
                    isViewedByPeer = obj.optBoolean("viewedByPeer", false),
                    isReadAndDestroyed = obj.optBoolean("read_and_destroyed", false)
                )
            }
            val restored = items.toList()
            if (restored.isEmpty()) continue
            // Сливаем локальные сообщения и сообщения из бэкапа по id,
            // затем записываем переписку целиком.
            val mergedById = linkedMapOf<String, ZionMessage>()
            // Local messages go in first and backup messages overwrite them by id, so a backup
            // copy wins over a local one with the same id.
            ChatHistory.getItems(ctx, targetUser, peer).forEach { mergedById[it.id.toString()] = it }
            restored.forEach { mergedById[it.id.toString()] = it }
            val merged = mergedById.values.sortedBy { it.id }.toList()
            // The whole merged list is written back, and restoredMessages counts only the backup's
            // items, including those that replaced local ones.
            ChatHistory.setItems(ctx, targetUser, peer, merged)
            restoredConversations++
            restoredMessages += restored.size
        }

        for (rawPeer in contactsJson.keys()) {
            val peer = rawPeer.trim().lowercase()
            if (peer.isBlank()) continue
            val obj = contactsJson.optJSONObject(rawPeer) ?: continue
            val stateStr = obj.optString("state", "NONE")
            // An unknown or missing state string becomes NONE, which clears that peer's state
            // instead of setting it.
            val previousState = runCatching { ContactState.valueOf(stateStr) }.getOrDefault(ContactState.NONE)
            if (previousState == ContactState.NONE) {
                BlockStore.getStore(ctx).clearState(targetUser, peer)
            } else {
                BlockStore.setState(ctx, targetUser, peer, previousState)
                if (obj.has("initiatedByMe")) {
                    BlockStore.getStore(ctx).setInitiatedByMe(targetUser, peer, obj.optBoolean("initiatedByMe"))
                }
            }
        }

        if (pairingArr != null) {
            val pairing = ZionPairingManager.get(ctx)
            val imported = mutableListOf<ZionContact>()
            for (i in 0 until pairingArr.length()) {
                val obj = pairingArr.optJSONObject(i) ?: continue
                val contact = ZionContact.fromJson(obj) ?: continue
                imported += contact
            }
            if (imported.isNotEmpty()) {
                // Existing contacts are kept and incoming ones replace them by lowercased
                // contactId; a blank incoming public key keeps the current one. The full list is
                // then saved.
                val map = pairing.listContacts().associateBy { it.contactId.lowercase() }.toMutableMap()
                imported.forEach { incoming ->
                    val current = map[incoming.contactId.lowercase()]
                    val merged = if (incoming.publicKey.isBlank() && current != null && current.publicKey.isNotBlank()) {
                        incoming.copy(publicKey = current.publicKey)
                    } else incoming
                    map[merged.contactId.lowercase()] = merged
                }
                pairing.saveContactsPublic(map.values.toList())
                // Each imported contact's key is saved through ZionCrypto, with the merged key
                // used when the backup had none.
                imported.forEach { contact ->
                    val publicKeyNow = contact.publicKey.ifBlank {
                        map[contact.contactId.lowercase()]?.publicKey.orEmpty()
                    }
                    if (publicKeyNow.isNotBlank()) {
                        ZionCrypto.saveContactKey(ctx, contact.contactId, publicKeyNow)
                    }
                    val mySession = IdentityStore.get(ctx).sessionToken
                    // Called once per imported contact that has an inbound queue id, and only when
                    // a session token is stored.
                    if (contact.inboundQueueId.isNotBlank() && !mySession.isNullOrBlank()) {
                        ClientSupport.forwardMessage(contact.inboundQueueId, mySession)
                    }
                }
            }
        }

        // Runs the paired-contacts healer once the restore has been written.
        CoroutineUtils.runInContext(
            AppDispatchers.background,
            PairedContactsHealer(ctx, null)
        )

        // By this point identity values may already be written and the healer already started;
        // this result only reports that no chats, contacts or pairings were present.
        if (restoredConversations == 0 && contactsJson.length() == 0 && (pairingArr?.length() ?: 0) == 0) {
            return RestoreResult(
                0,
                0L,
                ctx.getString(com.bravirel.app.R.string.backup_error_nothing_to_restore),
                0
            )
        }

        // skippedDuplicates is always 0 here; the message reports conversations, messages and the
        // number of backup contact entries.
        return RestoreResult(
            restoredConversations = restoredConversations,
            skippedDuplicates = 0L,
            message = ctx.getString(
                com.bravirel.app.R.string.backup_success_import,
                restoredConversations,
                restoredMessages,
                contactsJson.length()
            ),
            restoredMessages = restoredMessages
        )
    }
}
