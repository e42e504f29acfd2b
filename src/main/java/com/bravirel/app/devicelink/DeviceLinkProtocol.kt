/*
 * Reads what a scanned device-link code or a pasted link carries. parseDeviceLinkQr decodes a
 * DEVICE1:: payload of Base64 JSON into a DeviceLinkQrPayload. parseDeviceLinkSessionId tries a
 * deviceLink= query value first, then that QR parse, then a bare id checked against the regexes at
 * the end. Both return null instead of throwing on bad input.
 */
package com.bravirel.app.devicelink

import android.net.Uri

import com.bravirel.core.ZionServer

import java.util.Base64

import org.json.JSONObject

object DeviceLinkProtocol {

    const val DEVICE_LINK_PREFIX = "DEVICE1::"
    /**
     * 10 * 60 * 1000 = 600,000 ms, which is ten minutes.
     */
    const val DEVICE_LINK_TTL_MS: Long = 10 * 60 * 1000L

    data class DeviceLinkQrPayload(
        val sessionId: String,
        val pubKey: String,
        val channelBase: String,
        val deviceId: String,
        val exp: Long
    )

    fun deviceSyncChannelBase(): String =
        "${ZionServer.PRIVACY_URL}/device-sync"

    /**
     * Parses a DEVICE1:: base64 JSON payload; returns null if it is malformed or expired.
     */
    fun parseDeviceLinkQr(raw: String): DeviceLinkQrPayload? {
        val trimmed = raw.trim()
        if (!trimmed.startsWith(DEVICE_LINK_PREFIX)) return null
        return try {
            val decoded = String(Base64.getDecoder().decode(trimmed.substring(DEVICE_LINK_PREFIX.length)), Charsets.UTF_8)
            val parts = JSONObject(decoded)
            // Only version 1 is accepted, and a missing v reads as 0, so it is rejected.
            if (parts.optInt("v", 0) != 1) return null
            val sessionId = parts.optString("sessionId", "").trim()
            val pubKey = parts.optString("pubKey", "").trim()
            val channelBase = parts.optString("channelBase", "").trim()
            val deviceId = parts.optString("deviceId", "").trim()
            val exp = parts.optLong("exp", 0)
            // Only deviceId may be empty; the other strings and a positive exp are required.
            if (sessionId.isEmpty() || pubKey.isEmpty() || channelBase.isEmpty() || exp <= 0) return null
            // exp is compared as epoch milliseconds, so a payload is still accepted in the exact
            // millisecond it expires.
            if (System.currentTimeMillis() > exp) return null
            DeviceLinkQrPayload(sessionId, pubKey, channelBase, deviceId, exp)
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Extracts a session id from a deviceLink= link, a DEVICE1:: payload or a bare session id.
     */
    fun parseDeviceLinkSessionId(raw: String): String? {
        val trimmed = raw.trim()
        if (trimmed.isEmpty()) return null

        if (trimmed.contains("deviceLink=", ignoreCase = true)) {
            try {
                val link = when {
                    trimmed.startsWith("http", ignoreCase = true) -> trimmed
                    trimmed.startsWith("?") -> "https://local/$trimmed"
                    else -> "https://local/?${trimmed.substringAfter('?')}"
                }
                val sessionId = Uri.parse(link).getQueryParameter("deviceLink")?.trim()
                if (!sessionId.isNullOrEmpty()) return sessionId
            } catch (_: Throwable) {
            }
            // Used when Uri yields nothing: it takes the raw value up to '&', whitespace or '#'
            // and then percent-decodes it.
            Regex("""deviceLink=([^&\s#]+)""", RegexOption.IGNORE_CASE)
                .find(trimmed)?.groupValues?.getOrNull(1)
                ?.trim()
                ?.let { Uri.decode(it) }
                ?.takeIf { it.isNotBlank() }
                ?.let { return it }
        }

        parseDeviceLinkQr(trimmed)?.sessionId?.let { return it }
        if (UUID_REGEX.matches(trimmed) || SESSION_ID_REGEX.matches(trimmed)) return trimmed
        return null
    }

    private val UUID_REGEX = Regex(
        "^[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}$"
    )

    /**
     * Allows lowercase hex and hyphens only, at least 8 of them, after an optional ds- prefix, so
     * every UUID_REGEX match also matches here.
     */
    private val SESSION_ID_REGEX = Regex("^(?:ds-)?[0-9a-f-]{8,}$")
}
