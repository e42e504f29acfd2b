/*
 * Decides whether a username exists. A found public key is enough; otherwise a search result must
 * have a trimmed userId matching case-insensitively.
 */
package zion.internal

import java.util.Locale

internal suspend fun ZionApiClient.userExists(username: String, authToken: String?): Boolean {
    val trimmed = username.trim().lowercase()
    // Blank input answers false without any request.
    if (trimmed.isBlank()) {
        return false
    }
    val publicKey = fetchPublicKey(trimmed, authToken)
    if (publicKey != null) {
        return true
    }

    val results = searchUsers(trimmed, authToken)
    if (results.isEmpty()) {
        return false
    }

    return results.any { equalsIgnoreCase(it.userId.trim(), trimmed, Locale.ROOT) }
}
