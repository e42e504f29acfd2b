package zion.internal

import android.content.Context
import com.bravirel.app.platform.AndroidSocketAuthKeyStore
import kotlinx.coroutines.withContext
import java.security.SecureRandom
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

class IdentityStore(context: Context) {
    /**
     * Holding the application context keeps the store from retaining an Activity.
     */
    @JvmField internal val context: Context = context.applicationContext
    @JvmField internal val prefs = EncryptedPrefsStore.getPrefs(this.context, "zion_identity_enc")

    internal val keyStore = ZionApiClient(AndroidSocketAuthKeyStore(this.context))

    companion object {
        @JvmField @Volatile var instance: IdentityStore? = null

        // Uses the UTC date, so the value rolls over at UTC midnight, not local midnight.
        fun todayIso(): String =
            LocalDate
                .now(ZoneOffset.UTC)
                .format(
                    DateTimeFormatter.ISO_LOCAL_DATE,
                )

        val adjectives: List<String> =
            CoroutineUtils.toList(
                arrayOf<String>(
                    "Silent", "Dark", "Swift", "Bright",
                    "Lone", "Brave", "Calm", "Wild",
                    "Sharp", "Quick", "Bold", "Clever",
                    "Hidden", "Noble", "Quiet", "Fierce",
                ),
            )
        val nouns: List<String> =
            CoroutineUtils.toList(
                arrayOf<String>(
                    "Wolf", "Fox", "Hawk", "Bear",
                    "Lynx", "Owl", "Raven", "Tiger",
                    "Eagle", "Puma", "Otter", "Falcon",
                    "Viper", "Stag", "Crow", "Seal",
                ),
            )
        @JvmField val nameGenerator: AudioResampler = AudioResampler(15)

        /** The one store of the process, created on first use. */
        @JvmStatic fun getInstance(context: Context): IdentityStore = nameGenerator.getInstance(context)
        @JvmStatic fun get(context: Context): IdentityStore = getInstance(context)
        @JvmStatic fun forContext(context: Context): IdentityStore = getInstance(context)
        @JvmStatic fun from(context: Context): IdentityStore = getInstance(context)
        @JvmStatic fun instance(context: Context): IdentityStore = getInstance(context)
        @JvmStatic fun getAppContext(context: Context): IdentityStore = getInstance(context)
        @JvmStatic fun load(context: Context): IdentityStore = getInstance(context)

        /** Registers the session again: ZionSessionManager.registerSession with the stored identity. */
        suspend fun sync(context: Context, force: Boolean) = ZionSessionManager.registerSession(context, getInstance(context), force)
    }

    suspend fun handleError(error: Throwable): Boolean {
        // Every path returns false. Errors that are not API errors are only reported.
        if (error !is ApiError) {
            NetworkStatus.reportThrowable(error)
            return false
        }
        val body = error.body
        val fileSize = error.statusCode
        // Недействительная сессия или удалённый владелец: очищаем локальные данные.
        if (fileSize == 401 && RetryPolicy2.extractErrorCode(body) == "invalid_session" ||
            fileSize == 404 && RetryPolicy2.extractErrorCode(body) == "owner_gone"
        ) {
            // && binds tighter than ||, so each status code counts only with its own error code.
            val fileState = context
            // A failure while clearing is swallowed, so the caller still gets false.
            runCatching {
                withContext(IoDispatcher.dispatcher, ServiceCheckJob(fileState, true))
            }
            return false
        }
        // Retryable errors pause auth under the server's error code instead of being reported.
        if (RetryPolicy2.shouldRetry(fileSize, body, error)) {
            NetworkStatus.pauseAuth(RetryPolicy2.extractErrorCode(body))
            return false
        }
        NetworkStatus.reportError("prefs_$fileSize")
        return false
    }

    suspend fun clearLocalData() =
        withContext(
            IoDispatcher.dispatcher,
            ServiceCheckJob(context, false),
        )

    fun getDailyCode(): String? {
        val code = prefs.getString("zion_daily_code", null) ?: return null
        // Codes are trimmed and upper-cased. A blank code reads as null.
        val upper = code.trim().uppercase()
        return upper.ifBlank { null }
    }

    suspend fun syncIdentity(): String? =
        withContext(
            IoDispatcher.dispatcher,
            SessionRefreshCoroutine(this@IdentityStore, 0),
        ) as String?

    fun getNickname(): String {
        val base = prefs.getString("zion_nickname_base", null)?.trim().orEmpty()
        val number = prefs.getInt("zion_nickname_number", 0)
        // A nickname needs a non-blank base and a positive number, e.g. "Fox#7". Otherwise it is
        // empty.
        return if (base.isBlank() || number <= 0) "" else "$base#$number"
    }

    // Ник с суффиксом из буквы и цифры, зависящих от дня года (UTC).
    fun getDailyNickname(): String {
        val nickname = getNickname()
        if (nickname.isBlank()) return ""
        // Day 40 gives 40 % 26 = 14, which is 'O', and 40 % 9 + 1 = 5, so "Fox#7-O5". The digit
        // always falls in 1..9.
        val day = LocalDate.now(ZoneOffset.UTC).dayOfYear
        val letter = ('A' + (Math.abs(day) % 26)).toString()
        val digif = ((Math.abs(day) % 9) + 1).toString()
        return "$nickname-$letter$digif"
    }

    fun getRecoveryQuestion(): String? = prefs.getString("zion_recovery_question", null)?.trim()?.ifBlank { null }

    fun verifyRecoveryAnswer(answer: String): Boolean {
        val saved = prefs.getString("zion_recovery_answer_hash", null) ?: return false
        // Answers are compared trimmed and lower-cased, so case and surrounding spaces don't
        // matter. A blank answer or a missing stored hash never matches.
        val normalized = answer.trim().lowercase()
        if (normalized.isBlank()) return false
        return PasswordVerifier()
            .verify(
                saved,
                normalized.toCharArray(),
            ).matches
    }

    /**
     * Follows the same rule as getNickname but lower-cased, e.g. "fox#7". It is empty when there
     * is no nickname.
     */
    fun getNicknameKey(): String =
        buildString {
            val base = prefs.getString("zion_nickname_base", null)?.trim().orEmpty()
            val number = prefs.getInt("zion_nickname_number", 0)
            if (base.isNotBlank() && number > 0) {
                append(base)
                append('#')
                append(number)
            }
        }.lowercase()

    fun hasIdentity(): Boolean {
        // An identity counts only when the master password hash, wrapped private key, a non-blank
        // public key and a session token are all present.
        if (!prefs.contains("zion_master_password_hash")) return false
        val cryptoPrefs = PrefUtil.openPrefs(context, EncryptedPrefsStore.INSTANCE, "zion_crypto_enc")
        return cryptoPrefs.contains("wrapped_private_key") &&
                cryptoPrefs.getString("public_key", "").orEmpty()
                    .isNotBlank() &&
                !getSessionToken().isNullOrBlank()
    }

    fun getInboundQueueId(): String? = prefs.getString("zion_inbound_queue_id", null)?.trim()?.ifBlank { null }

    /** The account has its inbound queue registered (the background sync loops sync only then). */
    fun isRegistered(): Boolean = getInboundQueueId() != null

    fun getPublicKey(): String {
        val context =
            EncryptedPrefsStore.getPrefs(context.applicationContext, "zion_crypto_enc")
        // The crypto store's public key wins. The identity store's copy is the fallback, and "" is
        // returned when neither is set.
        return context.getString("public_key", "")?.ifBlank { null }
            ?: prefs.getString("zion_public_key", "").orEmpty()
    }

    suspend fun syncInbound() =
        withContext(
            IoDispatcher.dispatcher,
            SessionRefreshCoroutine(this@IdentityStore, 2),
        )

    fun setInboundQueueId(value: String) {
        prefs.edit().putString("zion_inbound_queue_id", value.trim()).apply()
    }

    fun getSessionToken(): String? = prefs.getString("zion_session_token", null)?.trim()?.ifBlank { null }

    fun storeMasterPasswordHash(password: String) {
        val hash = KeyTemplateBuilder(PasswordHasher.instance, SecureRandom(), DataCollector(2))
            .hash(
                password.toCharArray(),
            )
        // Only the hash string is stored, under the key that hasIdentity checks first.
        prefs.edit().putString("zion_master_password_hash", hash).apply()
    }

    /** The own session token, as the callers that read it as a property name it. */
    val sessionToken: String?
        @JvmName("sessionTokenValue") get() = getSessionToken()

    /** The own session token (the token the pairing and queue calls go out under). */
    fun sessionToken(): String? = getSessionToken()

    fun ownToken(): String? = getSessionToken()

    /** The session token a pushed blob names as its sender. */
    fun senderId(): String? = getSessionToken()

    /** The key the chat history, temp lanes and contact states of this account are stored under. */
    fun accountId(): String = getNicknameKey()

    val nicknameKey: String
        @JvmName("nicknameKeyValue") get() = getNicknameKey()

    val nickname: String
        @JvmName("nicknameValue") get() = getNickname()

    val inboundQueueId: String?
        @JvmName("inboundQueueIdValue") get() = getInboundQueueId()

    val dailyCode: String?
        @JvmName("dailyCodeValue") get() = getDailyCode()

    val publicKey: String
        @JvmName("publicKeyValue") get() = getPublicKey()

    /** The nickname the account shows ("Fox#7"), "" without an identity. */
    fun displayName(): String = getNickname()

    /** The account's public id (RegisterTask shows it): its nickname key, the same as [accountId]. */
    fun publicId(): String = getNicknameKey()

    /** The identity's public key (RegisterTask's identity key). */
    fun identityKey(): String = getPublicKey()

    /** Makes sure this device's session is registered with the server (before a wake registration). */
    suspend fun fetchAccessToken() = ZionSessionManager.registerSession(context, this, false)

    /** The account's id its contact states are kept under (the add-contact request's owner), the same as [accountId]. */
    fun getOwnerId(): String = getNicknameKey()

    /** The own session token, a session created first when none is stored ("" when that fails), as the pair request sends it. */
    suspend fun loadSessionToken(): String = clearLocalData().orEmpty()

    /** The inbound queue id a pair request hands the peer, fetched when missing ([syncIdentity]). */
    suspend fun fetchRefreshToken(): String? = syncIdentity()

    /** The account's own id that outgoing envelopes name as sender; null without an identity. */
    val myEmail: String?
        get() = getNicknameKey().ifBlank { null }

    /**
     * Creates the identity with the master password (ZionTaskContinuation kind 7): its hash, a new
     * key pair and, when none is stored yet, the nickname. The session is registered afterwards.
     */
    suspend fun register(password: String, context: Context) {
        (ZionTaskContinuation(this, password, null, null, 7) as suspend (Any?) -> Any?)(null)
    }

    /** Kind 7 of ZionTaskContinuation stores the master password given to [register] under this name. */
    fun setNickname(password: String) = storeMasterPasswordHash(password)
}
