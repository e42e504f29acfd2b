/*
 * Talks to a licence server over HTTP to activate, verify, check the status of and release a
 * licence for a device, with blocking calls and coroutine wrappers. Each operation posts a JSON
 * body to a list of paths in order. A non-2xx reply becomes an exception through toHttpException,
 * and isIgnorableError decides whether that failure moves on to the next path or is rethrown. When
 * every path fails in an ignorable way, activate, verify and checkStatus send one last request
 * carrying only licenseCode and pubKey; deactivate never throws. Reply bodies are turned into
 * result objects by parseActivation, parseStatus or parseVerify, and all requests share one
 * OkHttpClient and the base URL from server().
 */
package zion.internal

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Dünner Client gegen den Lizenz-Server.
 *
 * Die Anfragen enthalten die Felder in snake_case UND camelCase. Mehrere Pfade werden der Reihe nach versucht; ein
 * überspringbarer Fehler (siehe [isIgnorableError]) führt zum nächsten Pfad, danach folgt ein Fallback mit `pubKey`.
 */
object LicenseClient {
    /** The licence server: the setting `zion.licence.server` (or ZION_LICENCE_SERVER), a stand-in on this machine. */
    fun server(): String =
        (System.getProperty("zion.licence.server") ?: System.getenv("ZION_LICENCE_SERVER") ?: "http://127.0.0.1:8081").trimEnd('/')


    /**
     * Content type attached to every request body built in this object, so the server always
     * receives UTF-8 JSON.
     */
    @JvmField
    val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()

    /**
     * One client shared by every call. The 15-second connect and read timeouts are set on the
     * builder before it passes through HttpClientConfigurer.configure, and whatever that returns
     * is what gets built.
     */
    @JvmField
    val httpClient: OkHttpClient = HttpClientConfigurer.configure(
        OkHttpClient.Builder()
            .connectTimeout(15L, TimeUnit.SECONDS)
            .readTimeout(15L, TimeUnit.SECONDS)
    ).build()

    /** Aktivierungspfade, in dieser Reihenfolge versucht. */
    private val activatePaths = listOf("/license/activate", "/api/v1/license/activate")

    /**
     * Returns the parsed reply of the first path that answers 2xx. The code is trimmed and
     * uppercased and the hash trimmed and lowercased, each sent under both key styles; for example
     * " ab-12 " goes out as "AB-12".
     */
    @JvmStatic
    fun activate(licenseCode: String, deviceHash: String, publicKey: String): LicenseActivation {
        // The return inside use leaves the whole function, so later paths and the fallback run
        // only after an ignorable failure.
        for (path in activatePaths) {
            // The try covers the network call as well, so transport exceptions also go through
            // isIgnorableError; a "connection refused" message matches none of its cases and is
            // rethrown at once.
            try {
                val body = JSONObject()
                    .put("license_code", licenseCode.trim().uppercase())
                    .put("licenseCode", licenseCode.trim().uppercase())
                    .put("device_hash", deviceHash.trim().lowercase())
                    .put("deviceHash", deviceHash.trim().lowercase())
                    .apply {
                        val token = ""
                        if (token.isNotBlank()) {
                            put("zion_session_token", token.trim())
                            put("zionSessionToken", token.trim())
                            put("session_token", token.trim())
                            put("sessionToken", token.trim())
                        }
                        if ("".isNotBlank()) {
                            put("pubKey", "".trim())
                        }
                        // The distribution channel is always sent, under both key styles.
                        put("distribution_channel", "apk_sideload")
                        put("distributionChannel", "apk_sideload")
                    }
                val req = Request.Builder()
                    .url("${server()}$path")
                    .post(body.toString().toRequestBody(JSON_MEDIA_TYPE))
                    .build()
                // use closes the response on return and on throw. The body is read before the
                // status check so toHttpException can see the server's error JSON.
                httpClient.newCall(req).execute().use { resp ->
                    val raw = resp.body?.string().orEmpty()
                    // A 404 with error "invalid_code" stays invalid_code, which is not ignorable
                    // and ends activation. A plain 404 becomes request_failed_404, which is
                    // ignorable, so the next path is tried.
                    if (!resp.isSuccessful) throw toHttpException(resp.code, raw)
                    return parseActivation(raw)
                }
            } catch (t: Throwable) {
                // Ignorable failures fall through to the next path, and after the last one to the
                // fallback below.
                if (!isIgnorableError(t)) throw t
                // weiter zum nächsten Pfad
            }
        }
        // Fallback: /license/activate mit `pubKey`-Body.
        if (publicKey.isBlank()) throw Exception("license_server_unavailable")
        // The fallback body has only camelCase licenseCode and pubKey, with no device hash. It is
        // not inside a try, so its failures reach the caller unchanged.
        val body = JSONObject()
            .put("licenseCode", licenseCode.trim().uppercase())
            .put("pubKey", publicKey.trim())
        val req = Request.Builder()
            .url("${server()}/license/activate")
            .post(body.toString().toRequestBody(JSON_MEDIA_TYPE))
            .build()
        // Same reply handling as the loop: a non-2xx reply throws and a 2xx reply is parsed as an
        // activation.
        httpClient.newCall(req).execute().use { resp ->
            val raw = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw toHttpException(resp.code, raw)
            return parseActivation(raw)
        }
    }

    /**
     * Builds the shortened local hash once, tries three paths and parses the first 2xx reply with
     * parseStatus. After that it falls back to /license/verify, or to a fixed "needs activation"
     * status.
     */
    @JvmStatic
    fun checkStatus(licenseCode: String, deviceHash: String, publicKey: String): LicenseHardwareStatus {
        // Shortens the lowercased result of ContactNames.shortHash: empty gives an em dash, up to
        // 12 characters is kept whole, and longer keeps the first 6 and last 4 around an ellipsis.
        // For example, "0123456789abcdef" becomes "012345…cdef".
        val localHashShort = ContactNames.shortHash(deviceHash, deviceHash).lowercase().let {
            if (it.isEmpty()) "\u2014" else if (it.length > 12) "${it.take(6)}\u2026${it.takeLast(4)}" else it
        }
        // The status path comes first. The two verify paths accept the same body and are read here
        // with parseStatus as well.
        val paths = listOf("/api/v1/license/status", "/license/verify", "/api/v1/license/verify")
        for (path in paths) {
            try {
                val body = JSONObject()
                    .put("license_code", licenseCode.trim().uppercase())
                    .put("licenseCode", licenseCode.trim().uppercase())
                    .put("device_hash", deviceHash.trim().lowercase())
                    .put("deviceHash", deviceHash.trim().lowercase())
                    .apply {
                        val token = ""
                        if (token.isNotBlank()) {
                            put("zion_session_token", token.trim())
                            put("zionSessionToken", token.trim())
                            put("session_token", token.trim())
                            put("sessionToken", token.trim())
                        }
                        if ("".isNotBlank()) put("pubKey", "".trim())
                        put("distribution_channel", "apk_sideload")
                        put("distributionChannel", "apk_sideload")
                    }
                val req = Request.Builder()
                    .url("${server()}$path")
                    .post(body.toString().toRequestBody(JSON_MEDIA_TYPE))
                    .build()
                httpClient.newCall(req).execute().use { resp ->
                    val raw = resp.body?.string().orEmpty()
                    if (!resp.isSuccessful) throw toHttpException(resp.code, raw)
                    // localHashShort is the value used when the server's reply lacks
                    // local_device_hash_short.
                    return parseStatus(raw, localHashShort)
                }
            } catch (t: Throwable) {
                // Only non-ignorable failures escape. Ignorable ones continue the loop and then
                // reach the fallback.
                if (!isIgnorableError(t)) throw t
            }
        }
        // Fallback auf /license/verify
        if (publicKey.isBlank()) {
            // With a blank key no request is made and no exception is thrown, unlike activate and
            // verify. The caller gets an invalid status that needs activation, with the same reset
            // limit of 3 that parseStatus uses by default.
            return LicenseHardwareStatus(
                valid = false, isBound = false, deviceMatches = false, needsActivation = true,
                boundDeviceHashShort = null, localDeviceHashShort = localHashShort,
                resetCount = 0, resetLimit = 3, resetBlocked = false,
                deviceSlot = null,
                devicesUsed = 0,
            )
        }
        val body = JSONObject()
            .put("licenseCode", licenseCode.trim().uppercase())
            .put("pubKey", publicKey.trim())
        val req = Request.Builder()
            .url("${server()}/license/verify")
            .post(body.toString().toRequestBody(JSON_MEDIA_TYPE))
            .build()
        // The fallback reply is read with parseVerify, so only its activation flag and timestamps
        // are available to build the status.
        httpClient.newCall(req).execute().use { resp ->
            val raw = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw toHttpException(resp.code, raw)
            val parsed = parseVerify(raw)
            // v is true when "valid" is true, or failing that "activated", then "ok".
            val v = parsed.activated
            // Every binding flag mirrors v. When activated, the slot is 1 and one device is
            // counted; otherwise the slot is null and the count 0. The bound hash is unknown here,
            // so it stays null.
            return LicenseHardwareStatus(
                valid = v, isBound = v, deviceMatches = v, needsActivation = !v,
                boundDeviceHashShort = null,
                localDeviceHashShort = localHashShort,
                resetCount = 0, resetLimit = 3, resetBlocked = false,
                deviceSlot = if (v) 1 else null,
                devicesUsed = if (parsed.activated) 1 else 0,
            )
        }
    }

    /**
     * Same path-then-fallback scheme as activate, against the two verify paths, with replies
     * parsed by parseVerify. A blank key after all ignorable failures ends in
     * license_server_unavailable.
     */
    @JvmStatic
    fun verify(licenseCode: String, deviceHash: String, publicKey: String): LicenseActivation {
        for (path in listOf("/license/verify", "/api/v1/license/verify")) {
            try {
                val body = JSONObject()
                    .put("license_code", licenseCode.trim().uppercase())
                    .put("licenseCode", licenseCode.trim().uppercase())
                    .put("device_hash", deviceHash.trim().lowercase())
                    .put("deviceHash", deviceHash.trim().lowercase())
                    .apply {
                        val token = ""
                        if (token.isNotBlank()) {
                            put("zion_session_token", token.trim())
                            put("zionSessionToken", token.trim())
                            put("session_token", token.trim())
                            put("sessionToken", token.trim())
                        }
                        if ("".isNotBlank()) put("pubKey", "".trim())
                        put("distribution_channel", "apk_sideload")
                        put("distributionChannel", "apk_sideload")
                    }
                val req = Request.Builder()
                    .url("${server()}$path")
                    .post(body.toString().toRequestBody(JSON_MEDIA_TYPE))
                    .build()
                httpClient.newCall(req).execute().use { resp ->
                    val raw = resp.body?.string().orEmpty()
                    if (!resp.isSuccessful) throw toHttpException(resp.code, raw)
                    return parseVerify(raw)
                }
            } catch (t: Throwable) {
                if (!isIgnorableError(t)) throw t
            }
        }
        // Fallback mit pubKey
        if (publicKey.isBlank()) throw Exception("license_server_unavailable")
        // The fallback posts only licenseCode and pubKey to /license/verify, and its failures
        // propagate to the caller.
        val body = JSONObject()
            .put("licenseCode", licenseCode.trim().uppercase())
            .put("pubKey", publicKey.trim())
        val req = Request.Builder()
            .url("${server()}/license/verify")
            .post(body.toString().toRequestBody(JSON_MEDIA_TYPE))
            .build()
        httpClient.newCall(req).execute().use { resp ->
            val raw = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw toHttpException(resp.code, raw)
            return parseVerify(raw)
        }
    }

    /**
     * Tries three release paths in order and never throws: every attempt is wrapped in
     * runCatching, and the last request sits inside a catch-all.
     */
    fun deactivate(licenseCode: String, deviceHash: String, publicKey: String) {
        val result = runCatching {
            for (path in listOf("/api/v1/license/deactivate", "/api/v1/license/unbind", "/license/deactivate")) {
                // postDeactivate throws on a non-2xx reply, and runCatching turns that into a
                // failed attempt for the check below.
                val attempt = runCatching { postDeactivate(path, licenseCode, deviceHash, publicKey) }
                // Erfolg oder ein nicht überspringbarer Fehler beendet die Schleife
                if (attempt.isSuccess || !isIgnorableError(attempt.exceptionOrNull())) break
            }
        }
        // Fallback auf /license/deactivate ohne Geräte-Hash; Fehler werden ignoriert
        if (result.exceptionOrNull() != null) {
            try {
                // Any exception from this request, whether transport or otherwise, is discarded.
                sendDeactivate(licenseCode, publicKey)
            } catch (t: Throwable) {
            }
        }
    }

    /* ──────────────────────────── Erroren / Parser ───────────────────────────── */

    @JvmStatic
    fun isIgnorableError(t: Throwable?): Boolean {
        // A null throwable or message counts as not ignorable. The message is trimmed and
        // lowercased first, so " Not Found " matches the contains check and "Request_Failed_404"
        // matches exactly.
        val msg = t?.message?.trim()?.lowercase() ?: return false
        return msg == "license_server_unavailable" ||
            msg == "request_failed_404" ||
            msg == "missing_fields" ||
            msg.contains("not found")
    }

    /**
     * Wandelt einen non-2xx-Body in einen Fehler um: `invalid_code`, `request_failed_404`, sonstige Server-`error`/`message`,
     * sonst `request_failed_<code>`.
     */
    @JvmStatic
    fun toHttpException(code: Int, raw: String): Exception {
        // When the body is not JSON (for example HTML or empty), obj is null and only the status
        // code decides: a 500 becomes request_failed_500.
        val obj = runCatching { JSONObject(raw) }.getOrNull()
        // optString gives "" for a missing key, and takeIf turns blank values into null so they
        // cannot win below.
        val errToken = obj?.optString("error")?.takeIf { !it.isNullOrBlank() }
        val msg = obj?.optString("message")?.takeIf { !it.isNullOrBlank() }
        // 404 is checked first, so a 404's message is never used. Otherwise the message beats the
        // error token; for example, a 403 with {"error":"x","message":"Denied"} gives "Denied".
        return when {
            code == 404 && errToken == "invalid_code" -> Exception("invalid_code")
            code == 404 -> Exception("request_failed_404")
            msg != null -> Exception(msg)
            errToken != null -> Exception(errToken)
            else -> Exception("request_failed_$code")
        }
    }

    /**
     * JSONObject throws on a body that is not a JSON object. "activated" falls back to "ok" and
     * then false, zero or negative timestamps become null, and the snake_case session key wins
     * over camelCase.
     */
    private fun parseActivation(raw: String): LicenseActivation {
        val obj = JSONObject(raw)
        return LicenseActivation(
            activated = obj.optBoolean("activated", obj.optBoolean("ok", false)),
            expiresAtEpochMs = obj.optLong("expiresAt", 0L).takeIf { it > 0 },
            activatedAtEpochMs = obj.optLong("activatedAt", 0L).takeIf { it > 0 },
            reused = obj.optBoolean("reused", false),
            sameDevice = obj.optBoolean("same_device", obj.optBoolean("sameDevice", false)),
            supersededSession = obj.optString("superseded_zion_session")
                .takeIf { it.isNotBlank() }
                ?: obj.optString("supersededSession").takeIf { it.isNotBlank() },
        )
    }

    private fun parseStatus(raw: String, localHashShort: String): LicenseHardwareStatus {
        val obj = JSONObject(raw)
        // A slot that is missing, zero or negative becomes null.
        val deviceSlot = obj.optInt("device_slot", 0).takeIf { it > 0 }
        // Reihenfolge: devices_used, dann device_use_count, dann device_slot, sonst 0.
        val devicesUsed = obj.optInt("devices_used", -1).takeIf { it >= 0 }
            ?: obj.optInt("device_use_count", -1).takeIf { it >= 0 }
            ?: deviceSlot
            ?: 0
        // Apart from the session token, only snake_case keys are read. needsActivation defaults to
        // the opposite of valid, and the reset limit defaults to 3.
        return LicenseHardwareStatus(
            valid = obj.optBoolean("valid", false),
            isBound = obj.optBoolean("is_bound", false),
            deviceMatches = obj.optBoolean("device_matches", false),
            needsActivation = obj.optBoolean("needsActivation", !obj.optBoolean("valid", false)),
            boundDeviceHashShort = obj.optString("bound_device_hash_short")
                .takeIf { it.isNotBlank() },
            localDeviceHashShort = obj.optString("local_device_hash_short")
                .takeIf { it.isNotBlank() } ?: localHashShort,
            resetCount = obj.optInt("reset_count", 0),
            resetLimit = obj.optInt("reset_limit", 3),
            resetBlocked = obj.optBoolean("reset_blocked", false),
            deviceSlot = deviceSlot,
            devicesUsed = devicesUsed,
            supersededSessionToken = obj.optString("superseded_zion_session").takeIf { it.isNotBlank() }
                ?: obj.optString("supersededSession").takeIf { it.isNotBlank() },
        )
    }

    /**
     * Precedence is "valid", then "activated", then "ok", then false. The reused, sameDevice and
     * session fields are always fixed defaults here.
     */
    private fun parseVerify(raw: String): LicenseActivation {
        val obj = JSONObject(raw)
        return LicenseActivation(
            activated = obj.optBoolean("valid", obj.optBoolean("activated", obj.optBoolean("ok", false))),
            expiresAtEpochMs = obj.optLong("expiresAt", 0L).takeIf { it > 0 },
            activatedAtEpochMs = obj.optLong("activatedAt", 0L).takeIf { it > 0 },
            reused = false,
            sameDevice = false,
            supersededSession = null,
        )
    }

    /**
     * pubKey is added only when it is non-blank. A successful reply body is never read; the body
     * is read only to build the error for a non-2xx status.
     */
    private fun postDeactivate(path: String, licenseCode: String, deviceHash: String, publicKey: String) {
        val body = JSONObject()
            .put("license_code", licenseCode.trim().uppercase())
            .put("licenseCode", licenseCode.trim().uppercase())
            .put("device_hash", deviceHash.trim().lowercase())
            .put("deviceHash", deviceHash.trim().lowercase())
            .apply {
                if (publicKey.isNotBlank()) put("pubKey", publicKey.trim())
                put("distribution_channel", "apk_sideload")
                put("distributionChannel", "apk_sideload")
            }
        val req = Request.Builder()
            .url("${server()}$path")
            .post(body.toString().toRequestBody(JSON_MEDIA_TYPE))
            .build()
        httpClient.newCall(req).execute().use { resp ->
            if (!resp.isSuccessful) {
                val raw = resp.body?.string().orEmpty()
                throw toHttpException(resp.code, raw)
            }
        }
    }

    /**
     * The body comes from ContactNames.putOptional applied to the key and a JSON object holding
     * the uppercased licence code.
     */
    private fun sendDeactivate(licenseCode: String, publicKey: String) {
        val body = ContactNames.putOptional(
            publicKey,
            JSONObject().put("licenseCode", licenseCode.trim().uppercase()),
            "pubKey",
        )
        val req = Request.Builder()
            .url("${server()}/license/deactivate")
            .post(body.toString().toRequestBody(JSON_MEDIA_TYPE))
            .build()
        // The response is closed without checking its status, so any HTTP reply counts as done;
        // only exceptions thrown by execute escape.
        httpClient.newCall(req).execute().close()
    }

    /* ── Suspend wrappers ─────────────────────────────────────────────────
     *
     * Die Suspend-Varianten laufen auf Dispatchers.IO und liefern das Ergebnis als `Result`. */
    suspend fun activateSuspend(
        licenseCode: String,
        deviceHash: String,
        publicKey: String,
    ): Result<LicenseActivation> = withContext(Dispatchers.IO) {
        // Runs the blocking call on the IO dispatcher and returns its exceptions as a failed
        // Result rather than throwing them.
        runCatching { activate(licenseCode, deviceHash, publicKey) }
    }

    @JvmName("verifySuspend")
    suspend fun verifySuspend(
        licenseCode: String,
        deviceHash: String,
        publicKey: String,
    ): Result<LicenseActivation> = withContext(Dispatchers.IO) {
        // Same verify call as verifyDeviceSuspend, returned as a Result.
        runCatching { verify(licenseCode, deviceHash, publicKey) }
    }

    @JvmName("deactivateSuspend")
    suspend fun deactivateSuspend(
        licenseCode: String,
        deviceHash: String,
        publicKey: String,
    ): Result<Unit> = withContext(Dispatchers.IO) {
        // deactivate catches its own failures, so the Result is a success whenever deactivate
        // returns.
        runCatching { deactivate(licenseCode, deviceHash, publicKey) }
    }

    suspend fun checkStatusSuspend(
        licenseCode: String,
        deviceHash: String,
        publicKey: String,
        localHashShort: String,
    ): Result<LicenseHardwareStatus> = withContext(Dispatchers.IO) {
        // Moves checkStatus onto the IO dispatcher and wraps its status or exception in a Result.
        runCatching { checkStatus(licenseCode, deviceHash, publicKey) }
    }

    @JvmName("verifyDeviceSuspend")
    suspend fun verifyDeviceSuspend(
        licenseCode: String,
        deviceHash: String,
        publicKey: String,
    ): Result<LicenseActivation> = withContext(Dispatchers.IO) {
        // Runs the same verify request as verifySuspend.
        runCatching { verify(licenseCode, deviceHash, publicKey) }
    }

    suspend fun resetDeviceSuspend(
        licenseCode: String,
        deviceHash: String,
        publicKey: String,
    ): Result<Unit> = withContext(Dispatchers.IO) {
        // Resetting the device runs the same deactivate sequence as deactivateSuspend.
        runCatching { deactivate(licenseCode, deviceHash, publicKey) }
    }
}
