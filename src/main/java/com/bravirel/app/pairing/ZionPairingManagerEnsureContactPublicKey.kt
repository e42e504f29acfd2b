/*
 * Resolves a contact's public key. A locally known key wins unless forceRefresh is set; otherwise
 * the network is asked, with a two-second limit. After a network attempt, the chosen key is cached
 * under each non-blank identifier. The key is then stored on the contact, or put on a copy when
 * updateContactPublicKey returns null.
 */
package com.bravirel.app.pairing

import com.bravirel.app.crypto.ZionCrypto
import kotlinx.coroutines.withTimeoutOrNull

suspend fun ZionPairingManager.ensureContactPublicKey(
    contact: ZionContact,
    forceRefresh: Boolean = false,
): ZionContact {
    val containerKey = contact.publicKey.trim().takeIf { it.isNotBlank() }
    // Candidates in priority order are the contact's own key, then the cached keys for contact id,
    // session token and nickname. Blanks and duplicates are removed, so cachedKey is the first
    // usable one.
    val cachedKeys = linkedSetOf(
        containerKey,
        ZionCrypto.contactKey(app, contact.contactId),
        ZionCrypto.contactKey(app, contact.sessionToken),
        contact.nickname.trim().takeIf { it.isNotBlank() }?.let { ZionCrypto.contactKey(app, it) },
    ).mapNotNull { it?.trim()?.takeIf { value -> value.isNotBlank() } }

    val cachedKey = cachedKeys.firstOrNull()
    if (!forceRefresh && cachedKey != null) {
        ZionCrypto.saveContactKey(app, contact.contactId, cachedKey)
        return if (containerKey == cachedKey) contact else updateContactPublicKey(contact.contactId, cachedKey) ?: contact.copy(publicKey = cachedKey)
    }

    // Ask the network for the live key, giving up after two seconds.
    val network = if (forceRefresh || cachedKey.isNullOrBlank()) {
        val token = identity.ownToken()
        withTimeoutOrNull(2_000L) {
            networkKey(
                keys = listOf(contact.nickname, contact.contactId, contact.sessionToken)
                    .map { it.trim() }
                    .filter { it.isNotBlank() }
                    .distinct(),
                myToken = token,
            )
        }?.let { live ->
            if (System.currentTimeMillis() - contact.pairedAt >= 180_000L && !containerKey.isNullOrBlank() && !containerKey.equals(live, ignoreCase = true)) {
                // Shortened contact id; the result is not used.
                contact.contactId.take(8)
                PeerReachabilityNotifier.markNeedsReconnect(app, contact, "pubkey-rotate")
            }
            live
        }
    } else null

    // If the network fails or times out, the stored key and then the cached key are used; an empty
    // result returns the contact unchanged.
    val resolved = network ?: containerKey ?: cachedKey.orEmpty()
    if (resolved.isBlank()) return contact
    ZionCrypto.saveContactKey(app, contact.contactId, resolved)
    if (contact.sessionToken.isNotBlank()) ZionCrypto.saveContactKey(app, contact.sessionToken, resolved)
    if (contact.nickname.isNotBlank()) ZionCrypto.saveContactKey(app, contact.nickname, resolved)
    return updateContactPublicKey(contact.contactId, resolved) ?: contact.copy(publicKey = resolved)
}
