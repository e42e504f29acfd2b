/*
 * Finds a contact's current session token through the API and, on request, stores it on the
 * contact. peekLiveSessionToken does the lookup: it turns the contact's nickname, contactId and
 * token into lookup keys, fetches a daily code for the first key found, then resolves that code to
 * a token. refreshContactSession calls it and, if the token differs, updates the contact through
 * ZionPairingManager. Both share lastHealAt, which limits lookups to one per contact per time
 * window.
 */
package com.bravirel.app.pairing

import android.content.Context
import java.util.concurrent.ConcurrentHashMap
import zion.internal.AppServices
import zion.internal.IdentityStore
import zion.internal.TorManager

/**
 * Looks up a contact's live session token through the API and updates the stored contact.
 * Lookups are throttled per contact.
 */
object ZionPeerSessionHeal {
    private const val TAG = "ZION_SEND"
    /**
     * 600_000 ms is 10 minutes, used when Tor is disabled; over Tor the wait is 180_000 ms, 3
     * minutes.
     */
    private const val HEAL_TTL_CLEARNET_MS = 600_000L
    private const val HEAL_TTL_TOR_MS = 180_000L

    /**
     * Keyed by trimmed, lowercased session token, or by contactId when the token is blank; the
     * value is the last lookup time in epoch ms.
     */
    private val lastHealAt = ConcurrentHashMap<String, Long>()

    suspend fun refreshContactSession(
        app: Context,
        contact: ZionContact,
        force: Boolean = false,
    ): ZionContact {
        // Null means the lookup was throttled or failed, so the caller gets the same contact back.
        val newSession = peekLiveSessionToken(app, contact, force) ?: return contact

        if (newSession.equals(contact.sessionToken, ignoreCase = true)) {
            return contact
        }

        // Shortened forms of the tokens and nickname; the results are not used.
        contact.sessionToken.take(8)
        newSession.take(8)
        contact.nickname.take(12)
        val pm = ZionPairingManager.get(app)
        pm.updateContactSessionToken(contact.sessionToken, newSession)
        val updated = pm.findBySessionToken(newSession)
            ?: contact.copy(sessionToken = newSession, inboundQueueId = "")
        // Stamped under the new token, because that is the updated contact's fingerprint on its
        // next lookup.
        lastHealAt[newSession.lowercase()] = System.currentTimeMillis()
        return updated
    }

    /** Live session token only; stored contacts are not updated. */
    suspend fun peekLiveSessionToken(
        app: Context,
        contact: ZionContact,
        force: Boolean = false,
    ): String? {
        val fingerprint = contact.sessionToken.trim().lowercase().ifBlank {
            contact.contactId.trim().lowercase()
        }
        if (!force && fingerprint.isNotBlank()) {
            val ttl = if (TorManager.isDisabled()) HEAL_TTL_CLEARNET_MS else HEAL_TTL_TOR_MS
            val last = lastHealAt[fingerprint] ?: 0L
            // Example: over Tor, a lookup 100_000 ms ago is within 180_000, so this returns null
            // with no API call. A key with no entry counts as 0 and passes.
            if (System.currentTimeMillis() - last < ttl) return null
        }

        val identitySession = IdentityStore.get(app).sessionToken?.trim().orEmpty()
        if (identitySession.isBlank()) return null

        val nicknames = listOf(contact.nickname, contact.contactId, contact.sessionToken)
            .map { it.trim().lowercase() }
            .filter { it.isNotBlank() }
            .distinct()
        if (nicknames.isEmpty()) return null

        val map = AppServices.api.fetchContactStatuses(identitySession, nicknames)
        // Keys are tried in list order, so the nickname's entry wins over the contactId's or the
        // token's.
        val daily = nicknames.firstNotNullOfOrNull { map[it] } ?: run {
            if (fingerprint.isNotBlank()) lastHealAt[fingerprint] = System.currentTimeMillis()
            return null
        }
        val resolved = AppServices.api.resolveDailyCode(daily)
        if (!resolved.isOkValue) {
            if (fingerprint.isNotBlank()) lastHealAt[fingerprint] = System.currentTimeMillis()
            return null
        }
        val token = resolved.sessionTokenValue?.trim().orEmpty()
        if (token.isBlank()) {
            if (fingerprint.isNotBlank()) lastHealAt[fingerprint] = System.currentTimeMillis()
            return null
        }
        // Every path past the API calls stamps the time, so failed lookups also wait out the
        // window.
        if (fingerprint.isNotBlank()) lastHealAt[fingerprint] = System.currentTimeMillis()
        return token
    }

}
