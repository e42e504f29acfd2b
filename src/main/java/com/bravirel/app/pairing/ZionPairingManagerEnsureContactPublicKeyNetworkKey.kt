/*
 * Tries each identifier in order and returns the first non-blank trimmed key. A failed fetch moves
 * on to the next identifier, and null means none answered.
 */
package com.bravirel.app.pairing

import zion.internal.AppServices

internal suspend fun ZionPairingManager.networkKey(
    keys: List<String>,
    myToken: String?,
): String? {
    for (key in keys) {
        val fetched = runCatching {
            AppServices.init(app)
            AppServices.api.fetchPublicKey(key, myToken)
        }.getOrNull()?.trim().orEmpty().takeIf { it.isNotBlank() }
        if (fetched != null) return fetched
    }
    return null
}
