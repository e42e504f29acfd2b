/*
 * Supplies the E2E private key by loading it through IdentityKeys, and the result may be null.
 */
package com.bravirel.app.platform

import android.content.Context
import java.security.PrivateKey
import zion.internal.E2ePrivateKeyProvider
import zion.internal.IdentityKeys

/**
 * Chiave privata E2EE — delega a [zion.internal.IdentityKeys].
 */
class AndroidE2EKeyStore(context: Context) : E2ePrivateKeyProvider {
    /**
     * Holding the application context keeps a shorter-lived Context from being retained.
     */
    private val app = context.applicationContext

    override fun e2ePrivateKey(): PrivateKey? = IdentityKeys.loadPrivateKey(app)
}
