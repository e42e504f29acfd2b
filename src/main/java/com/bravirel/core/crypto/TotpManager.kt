/*
 * Generates, formats and checks time-based one-time codes, plus an 8-digit signed variant that
 * appends two digits derived from a second HMAC. Secrets are random bytes stored as unpadded
 * Base32; every code path decodes the secret with decodeBase32, turns a millisecond time into a
 * 30-second step counter and feeds key and counter to generateHotp. buildOnyxAuthUri and
 * buildZionAuthUri put the same secret and parameters into setup URIs. The object holds only
 * constants, so calls need no order.
 */
package com.bravirel.core.crypto

import java.net.URLEncoder
import java.security.SecureRandom
import java.util.Locale
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.math.pow

object TotpManager {
    /**
     * Part of the HMAC payload in signedSignature, so changing it changes every signature.
     */
    const val ZION_AUTH_PACKAGE = "com.zionyx.authenticator"
    /**
     * Total signed-code length: six TOTP digits plus 8 − 6 = 2 signature digits.
     */
    const val ZION_SIGNED_CODE_LENGTH = 8
    private const val STEP_SECONDS = 30L
    private const val DIGITS = 6
    /**
     * 20 bytes are 160 bits, which encode to exactly 32 Base32 characters with no partial group.
     */
    private const val SECRET_BYTES = 20
    private const val MAC_ALGORITHM = "HmacSHA1"
    private const val BASE32_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"

    fun generateSecret(): String {
        val bytes = ByteArray(SECRET_BYTES)
        SecureRandom().nextBytes(bytes)
        return encodeBase32(bytes)
    }

    fun buildOnyxAuthUri(account: String, secret: String, issuer: String = "ONYX"): String {
        val encodedAccount = URLEncoder.encode(account.trim().lowercase(Locale.ROOT), Charsets.UTF_8.name())
        val encodedIssuer = URLEncoder.encode(issuer, Charsets.UTF_8.name())
        val cleanSecret = secret.replace(" ", "").uppercase(Locale.ROOT)
        return "onyxauth://totp/setup?secret=$cleanSecret&account=$encodedAccount&issuer=$encodedIssuer&algorithm=SHA1&digits=$DIGITS&period=$STEP_SECONDS"
    }

    fun buildZionAuthUri(account: String, secret: String): String {
        val encodedAccount = URLEncoder.encode(account.trim().lowercase(Locale.ROOT), Charsets.UTF_8.name())
        val issuer = URLEncoder.encode("ZION", Charsets.UTF_8.name())
        val cleanSecret = secret.replace(" ", "").uppercase(Locale.ROOT)
        return "zionauth://totp/setup?secret=$cleanSecret&account=$encodedAccount&issuer=$issuer&algorithm=SHA1&digits=$DIGITS&period=$STEP_SECONDS&signed=1"
    }

    fun formatSecretForDisplay(secret: String): String {
        return secret.chunked(4).joinToString(" ")
    }

    fun currentCode(secret: String, timeMs: Long = System.currentTimeMillis()): String? {
        // Null when the secret contains no Base32 characters at all.
        val key = decodeBase32(secret) ?: return null
        // Integer division counts whole 30-second steps since the epoch, e.g. timeMs 95_000 gives
        // 95 / 30 = 3.
        val counter = timeMs / 1000L / STEP_SECONDS
        return generateHotp(key, counter)
    }

    // Signed code: the 6-digit TOTP followed by a 2-digit signature.
    fun generateSignedCode(secret: String, timeMs: Long = System.currentTimeMillis()): String {
        val counter = timeMs / 1000L / STEP_SECONDS
        val totp = currentCode(secret, timeMs) ?: return ""
        val signature = signedSignature(secret, counter, totp)
        // The signature is left-padded to two digits, e.g. TOTP 123456 and signature 7 give
        // "12345607".
        return "$totp${signature.toString().padStart(ZION_SIGNED_CODE_LENGTH - DIGITS, '0')}"
    }

    fun verifyCode(secret: String, code: String, window: Int = 1): Boolean {
        // Non-digits are dropped and short input is left-padded, so "12 345" becomes "012345";
        // input with more than six digits fails the length check.
        val cleanCode = code.filter { it.isDigit() }.padStart(DIGITS, '0')
        if (cleanCode.length != DIGITS) return false
        val key = decodeBase32(secret) ?: return false
        val center = System.currentTimeMillis() / 1000L / STEP_SECONDS
        // With window 1 the codes for steps center−1, center and center+1 are accepted.
        return ((-window)..window).any { offset ->
            generateHotp(key, center + offset) == cleanCode
        }
    }

    fun verifySignedCode(secret: String, code: String, window: Int = 2): Boolean {
        val cleanCode = code.filter { it.isDigit() }
        if (cleanCode.length != ZION_SIGNED_CODE_LENGTH) return false
        val totp = cleanCode.take(DIGITS)
        // Parsing to Int lets "07" match the signature value 7.
        val signature = cleanCode.drop(DIGITS).toIntOrNull() ?: return false
        val center = System.currentTimeMillis() / 1000L / STEP_SECONDS
        return ((-window)..window).any { offset ->
            val step = center + offset
            // step * 30 * 1000 is the start of that step in milliseconds, so currentCode
            // recomputes exactly this counter.
            val expectedTotp = currentCode(secret, step * STEP_SECONDS * 1000L)
            expectedTotp == totp && signedSignature(secret, step, totp) == signature
        }
    }

    fun signedSignature(secret: String, counter: Long, totp: String): Int {
        // -1 lies outside 0..99, so it never equals a parsed two-digit signature.
        val key = decodeBase32(secret) ?: return -1
        val mac = Mac.getInstance(MAC_ALGORITHM)
        mac.init(SecretKeySpec(key, MAC_ALGORITHM))
        val payload = "$ZION_AUTH_PACKAGE|$counter|$totp".toByteArray(Charsets.UTF_8)
        val hmac = mac.doFinal(payload)
        // b0 * 100 is a multiple of 100, so the result equals b1 % 100 in 0..99; e.g. bytes 0x12,
        // 0xC8 give 1800 + 200 = 2000, and 2000 % 100 = 0.
        return ((hmac[0].toInt() and 0xff) * 100 + (hmac[1].toInt() and 0xff)) % 100
    }

    private fun generateHotp(key: ByteArray, counter: Long): String {
        val data = ByteArray(8)
        var value = counter
        // Writes the counter big-endian into eight bytes, e.g. 3 becomes seven zero bytes then
        // 0x03.
        for (i in 7 downTo 0) {
            data[i] = (value and 0xff).toByte()
            value = value shr 8
        }

        val mac = Mac.getInstance(MAC_ALGORITHM)
        mac.init(SecretKeySpec(key, MAC_ALGORITHM))
        val hash = mac.doFinal(data)
        // The low four bits of the last byte choose an offset of 0..15; with a 20-byte SHA-1
        // result, offset + 3 is at most 18 and stays in range.
        val offset = hash.last().toInt() and 0x0f
        val binary =
            ((hash[offset].toInt() and 0x7f) shl 24) or
            ((hash[offset + 1].toInt() and 0xff) shl 16) or
            ((hash[offset + 2].toInt() and 0xff) shl 8) or
            (hash[offset + 3].toInt() and 0xff)
        val modulo = binary % 10.0.pow(DIGITS).toInt()
        // Padding keeps leading zeros, e.g. 4321 becomes "004321".
        return modulo.toString().padStart(DIGITS, '0')
    }

    private fun encodeBase32(data: ByteArray): String {
        if (data.isEmpty()) return ""
        // Capacity is the bit count divided by five, rounded up.
        val output = StringBuilder((data.size * 8 + 4) / 5)
        var buffer = 0
        var bitsLeft = 0
        data.forEach { byte ->
            buffer = (buffer shl 8) or (byte.toInt() and 0xff)
            bitsLeft += 8
            while (bitsLeft >= 5) {
                bitsLeft -= 5
                output.append(BASE32_ALPHABET[(buffer shr bitsLeft) and 31])
            }
        }
        // Leftover 1–4 bits are shifted left and zero-filled into a final character; no '='
        // padding is added.
        if (bitsLeft > 0) {
            output.append(BASE32_ALPHABET[(buffer shl (5 - bitsLeft)) and 31])
        }
        return output.toString()
    }

    private fun decodeBase32(input: String): ByteArray? {
        // Lowercase is accepted and spaces or '=' are stripped, so grouped or padded secrets
        // decode.
        val cleaned = input.uppercase(Locale.ROOT).replace(Regex("[^A-Z2-7]"), "")
        if (cleaned.isEmpty()) return null
        var buffer = 0
        var bitsLeft = 0
        val out = mutableListOf<Byte>()
        cleaned.forEach { char ->
            val index = BASE32_ALPHABET.indexOf(char)
            if (index < 0) return null
            buffer = (buffer shl 5) or index
            bitsLeft += 5
            // A byte is emitted whenever eight bits are collected; fewer than eight trailing bits
            // are dropped, so 32 characters give 20 bytes.
            if (bitsLeft >= 8) {
                bitsLeft -= 8
                out.add((buffer shr bitsLeft).toByte())
            }
        }
        return out.toByteArray()
    }
}
