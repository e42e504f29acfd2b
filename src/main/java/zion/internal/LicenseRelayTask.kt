/*
 * Runs one of three unrelated suspend jobs, chosen by the private kind that each public
 * constructor fixes. Kind 0 activates a license code and reports through Compose state. Kind 1
 * replays stored relay entries for one group. Kind 2 opens or resets a chat session. Each
 * constructor fills only the fields its kind reads and passes null for the rest, so the !! reads
 * in invoke hold only inside the matching branch.
 */
package zion.internal

import android.content.Context
import androidx.compose.runtime.MutableState
import com.bravirel.app.R
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * raw holds the group id for kind 1 and the session token for kind 2, and the MutableState fields
 * and callback are read only by kind 0.
 */
internal class LicenseRelayTask private constructor(
    private val kind: Int,
    private val context: Context,
    private val licenseState: MutableState<Boolean>?,
    private val errorState: MutableState<String?>?,
    private val licenseCode: MutableState<String>?,
    private val callback: (() -> Unit)?,
    private val rememberCodeState: MutableState<Boolean>?,
    private val statusState: MutableState<Boolean>?,
    private val chat: ChatViewModel?,
    private val raw: String?,
    private val peerToken: String?,
    private val licenseKey: String?,
) {
        constructor(
            context: Context,
            licenseState: MutableState<Boolean>,
            errorState: MutableState<String?>,
            licenseCode: MutableState<String>,
            callback: () -> Unit,
            rememberCodeState: MutableState<Boolean>,
            statusState: MutableState<Boolean>,
        ) : this(
            0, context, licenseState, errorState, licenseCode, callback,
            rememberCodeState, statusState, null, null, null, null
        )

        /**
         * Kind 1, with the group id stored in raw.
         */
        constructor(context: Context, groupId: String) : this(
            1, context, null, null, null, null, null, null, null, groupId, null, null
        )

        /**
         * Kind 2, which invoke handles in its else branch, so any kind other than 0 or 1 would
         * take the same path.
         */
        constructor(
            sessionToken: String,
            peerToken: String?,
            chat: ChatViewModel,
            context: Context,
            licenseKey: String?,
        ) : this(
            2, context, null, null, null, null, null, null, chat, sessionToken, peerToken, licenseKey
        )

        suspend fun invoke() {
            when (kind) {
                0 -> {
                    val ctx = context
                    // On a non-sideload build the code fails at once with the generic activation
                    // error and makes no network call, and licenseState ends false here as on
                    // every other path.
                    if (!AppServices.isSideloadBuild(ctx)) {
                        licenseState!!.value = false
                        errorState!!.value = ctx.getString(R.string.license_activation_error)
                        return
                    }
                    // Exceptions thrown by key setup, device id or the activation call go to
                    // onFailure. A failure carried inside the returned result is handled in
                    // onSuccess through exceptionOrNull.
                    runCatching {
                        AuthKeyManager.init(ctx)
                        val deviceId = DeviceIdentifier.computeDeviceId(ctx)
                        val publicKey = AuthKeyManager.getAuthKeys().publicKeySpkiBase64()
                        LicenseClient.activateSuspend(licenseCode!!.value, deviceId, publicKey)
                    }.fold(
                        onSuccess = { result ->
                            licenseState!!.value = false
                            result.onSuccess { info ->
                                if (info.valid) {
                                    val now = info.activatedAt ?: System.currentTimeMillis()
                                    // With no server dates and now = 1_000 ms, expires becomes
                                    // 1_000 + 31_536_000_000 = 31_536_001_000, which is 365 days
                                    // later. Both values are clamped to at least 0 before storing.
                                    val expires = info.expiresAt ?: (now + 365L * 24 * 60 * 60 * 1000)
                                    EncryptedPrefsStore.prefs(ctx.applicationContext, "zion_entitlement_enc").edit()
                                        .putLong("license_activated_at", now.coerceAtLeast(0L))
                                        .putLong("license_expires_at", expires.coerceAtLeast(0L))
                                        .apply()
                                    // Either access flag is enough for canOpenApp.
                                    val canOpenApp = info.primaryAccess || info.secondaryAccess
                                    LicenseSync.saveActivation(
                                        ctx,
                                        licenseCode!!.value,
                                        rememberCodeState!!.value,
                                        statusState!!.value,
                                        canOpenApp
                                    )
                                    // The callback runs only after the entitlement prefs and
                                    // saveActivation have been written.
                                    callback!!()
                                } else {
                                    errorState!!.value = ctx.getString(R.string.license_invalid_code)
                                }
                            }
                            result.exceptionOrNull()?.let { e ->
                                val msg = e.message
                                // Server codes are matched after trimming and lowercasing. Two
                                // different codes map to the same unreachable-service text. An
                                // unknown non-blank message is shown as it is, while a null or
                                // blank one gets the generic fallback.
                                errorState!!.value = when (msg?.trim()?.lowercase(Locale.ROOT)) {
                                    "missing_fields" -> "Dati mancanti — riprova"
                                    "invalid_code" -> "Codice non valido"
                                    "request_failed_404" -> "Servizio licenze non raggiungibile. Verifica la connessione o riprova tra qualche minuto."
                                    "license_invalid" -> "Licenza non valida o revocata"
                                    "license_server_unavailable" -> "Servizio licenze non raggiungibile. Verifica la connessione o riprova tra qualche minuto."
                                    "license_in_use" -> "Questa licenza è già attiva su un altro telefono con ZION aperto di recente. Chiudi l'altro dispositivo, disinstalla l'app lì, oppure attendi circa 1 minuto e riprova."
                                    "license_bound_other_device" -> "Licenza già associata a un altro dispositivo fisso. Contatta il supporto per uno sblocco hardware (max 3/anno)."
                                    "license_reset_limit" -> "Limite sblocchi hardware raggiunto per questa licenza. Contatta il supporto ACME."
                                    else -> msg?.takeIf { !it.isBlank() } ?: "Errore di attivazione"
                                }
                            }
                        },
                        onFailure = { e ->
                            licenseState!!.value = false
                            errorState!!.value = e.message ?: ctx.getString(R.string.license_activation_error)
                        }
                    )
                }
                1 -> {
                    val ctx = context.applicationContext
                    // The id is normalized so that it matches the stored key prefix. An unknown
                    // group or a blank own token ends the job with no effect.
                    val gid = raw!!.trim().lowercase(Locale.ROOT)
                    val groupProbe = GroupStore.get(ctx, gid) ?: return
                    val selfUid = ContactNames.normalize(IdentityStore.get(ctx).sessionToken() ?: "", Locale.ROOT)
                    if (selfUid.isBlank()) return
                    // Keys have the form gid:messageId. For gid "abc", the key "abc:42" matches
                    // but "abcd:42" does not, because of the colon.
                    val prefix = "${gid.trim().lowercase(Locale.ROOT)}:"
                    val rawMap = ctx.applicationContext
                        .getSharedPreferences("zion_group_relay_pending_v1", Context.MODE_PRIVATE).all
                    // Values that are blank, are not JSON, or lack groupId or relayFileId are
                    // skipped, because buildPendingMessage returns null for them. They stay in the
                    // prefs.
                    val pendings = rawMap.mapNotNull { (k, v) ->
                        if (!k.startsWith(prefix)) return@mapNotNull null
                        val js = v?.toString().orEmpty()
                        if (js.isBlank()) return@mapNotNull null
                        val o = runCatching { JSONObject(js) }.getOrNull() ?: return@mapNotNull null
                        buildPendingMessage(o)
                    }
                    // Entries are handled oldest timestamp first.
                    for (pm in pendings.sortedBy { it.timestamp }) {
                        val bytes = MediaByteCache.cachedBytes(pm.messageId, gid)
                        // When media bytes for the message are already cached, the pending entry
                        // is deleted and no relay is attempted.
                        if (bytes != null && bytes.isNotEmpty()) {
                            ctx.applicationContext
                                .getSharedPreferences("zion_group_relay_pending_v1", Context.MODE_PRIVATE)
                                .edit()
                                .remove("${gid.trim().lowercase(Locale.ROOT)}:${pm.messageId}")
                                .apply()
                            continue
                        }
                        // Skip messages another worker is already relaying.
                        if (!GroupEventRouter.inFlightRelays.add(pm.messageId)) continue
                        // A blank sender token never counts as self, even when selfUid is blank.
                        val isSelf = !pm.senderSessionToken.isBlank() && pm.senderSessionToken == selfUid
                        // The finally block releases the in-flight claim even when processing
                        // throws, so a later run can pick the message up again.
                        try {
                            GroupEventRouter.processPendingRelay(ctx, groupProbe, pm, gid, isSelf)
                        } finally {
                            GroupEventRouter.inFlightRelays.remove(pm.messageId)
                        }
                    }
                }
                else -> {
                    val vm = chat!!
                    val peerKey = peerToken
                    var sessionToken = raw!!.trim().lowercase(Locale.ROOT)
                    var peer: RemoteContact? = null
                    // A lookup runs on the IO dispatcher only when peerKey is non-blank. Its token
                    // is used only when raw gave a blank session token, and the found contact is
                    // passed on either way.
                    if (peerKey != null && !peerKey.isBlank()) {
                        peer = withContext(Dispatchers.IO) {
                            RemoteContact.lookup(context, peerKey, licenseKey)
                        }
                        if (sessionToken.isBlank()) {
                            sessionToken = peer?.sessionToken()?.trim()?.lowercase(Locale.ROOT) ?: ""
                        }
                    }
                    // A blank token resets the view model. Otherwise openSession runs on the main
                    // dispatcher.
                    if (sessionToken.isBlank()) {
                        vm.resetSession()
                    } else {
                        withContext(Dispatchers.Main) {
                            vm.openSession(context, sessionToken, peer)
                        }
                    }
                }
            }
        }

        /**
         * Rebuilds a PlainMessage from a stored JSON entry, or returns null when groupId or
         * relayFileId is blank. Blank optional strings become null, and the sender token is
         * lowercased.
         */
        private fun buildPendingMessage(o: JSONObject): PlainMessage? {
            val gId = ContactNames.optString("groupId", o, "")
            val rfId = ContactNames.optString("relayFileId", o, "")
            if (gId.isBlank() || rfId.isBlank()) return null
            val contentKindVal = ContactNames.optString("contentKind", o, "").takeIf { !it.isBlank() }
            val bodyText = ContactNames.optString("content", o, "")
            val senderTrim = ContactNames.optString("senderSessionToken", o, "").lowercase(Locale.ROOT)
            // A missing, zero or negative messageId becomes 1.
            val legacyMid = o.optLong("messageId", 0L).coerceAtLeast(1L)
            // A missing timestamp falls back to the current time, which can change the replay
            // order.
            val tsMs = o.optLong("timestamp", System.currentTimeMillis())
            val mimeVal = ContactNames.optString("mime", o, "").takeIf { !it.isBlank() }
            val fileNameVal = ContactNames.optString("fileName", o, "").takeIf { !it.isBlank() }
            val relayUrl = ContactNames.optString("relayDownloadUrl", o, "").takeIf { !it.isBlank() }
            val relayKey = ContactNames.optString("relayKeyB64", o, "").takeIf { !it.isBlank() }
            val relayIv = ContactNames.optString("relayIvB64", o, "").takeIf { !it.isBlank() }
            val durMs = o.optInt("audioDurationMs", 0).coerceAtLeast(0)
            // Only a positive expiresAt is kept, but a timer TTL of 0 survives, because only the
            // -1 default and other negatives are dropped.
            val exp = o.optLong("expiresAt", 0L).takeIf { it > 0L }
            val tmrTtl = o.optLong("messageTimerTtlMs", -1L).takeIf { it >= 0L }
            return PlainMessage(
                gId,
                bodyText,
                senderTrim,
                legacyMid,
                tsMs,
                null,
                contentKindVal,
                mimeVal,
                fileNameVal,
                null,
                rfId,
                relayUrl,
                relayKey,
                relayIv,
                durMs,
                exp,
                tmrTtl
            )
        }
}
