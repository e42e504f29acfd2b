/*
 * Acts as a UnifiedPush distributor inside this app. A REGISTER broadcast maps the caller's
 * connector token to a wake endpoint URL, stores that mapping, starts ZionMessageService in the
 * foreground and answers with NEW_ENDPOINT. An UNREGISTER broadcast removes the mapping and
 * answers with UNREGISTERED. deliverWake sends a one-byte MESSAGE to a given token. Every reply is
 * addressed to this app's own package and goes out through sendToConnector.
 */
package com.bravirel.app.messaging

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.bravirel.core.ZionServer
import java.util.UUID
import zion.internal.EncryptedPrefsStore
import zion.internal.PrefUtil

/** Gestisce le callback del connector UP e inoltra i wake per endpoint col token app originale. */
class ZionEmbeddedDistributorReceiver : BroadcastReceiver() {

    /**
     * Incoming distributor actions and outgoing connector actions share these extra keys.
     */
    companion object {
        const val ACTION_REGISTER = "org.unifiedpush.android.distributor.REGISTER"
        const val ACTION_UNREGISTER = "org.unifiedpush.android.distributor.UNREGISTER"
        const val ACTION_MESSAGE_ACK = "org.unifiedpush.android.distributor.MESSAGE_ACK"
        const val ACTION_NEW_ENDPOINT = "org.unifiedpush.android.connector.NEW_ENDPOINT"
        const val ACTION_UNREGISTERED = "org.unifiedpush.android.connector.UNREGISTERED"
        const val ACTION_MESSAGE = "org.unifiedpush.android.connector.MESSAGE"
        const val EXTRA_TOKEN = "token"
        const val EXTRA_ENDPOINT = "endpoint"
        const val EXTRA_ID = "id"
        const val EXTRA_BYTES_MESSAGE = "bytesMessage"
        /**
         * Entries in this preferences file have the form "up_conn_token_<token>" and hold that
         * token's endpoint URL.
         */
        private const val PREFS = "zion_up_embedded"

        // 1 byte: "tickle" minimale.
        private val WAKE_PAYLOAD = byteArrayOf(1)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // MESSAGE_ACK and unknown actions do nothing.
        when (intent.action) {
            ACTION_REGISTER -> handleRegister(context, intent)
            ACTION_UNREGISTER -> handleUnregister(context, intent)
            ACTION_MESSAGE_ACK -> {
                // No-op.
            }
        }
    }

    private fun handleRegister(context: Context, intent: Intent) {
        // A missing or whitespace-only token becomes "" and is rejected, so nothing is stored,
        // started or sent.
        val token = intent.getStringExtra(EXTRA_TOKEN)?.trim().orEmpty()
        if (token.isBlank()) return

        val senderPackage = context.packageName

        // Token di wake persistente: riusato se presente, altrimenti generato e salvato.
        val preferences = PrefUtil.openPrefs(context, EncryptedPrefsStore.INSTANCE, "zion_wake_priv")
        // One wake token serves every connector token, so all registrations get the same endpoint
        // URL. A blank stored value counts as missing and is replaced with a new UUID.
        val wakeToken = preferences.getString("wake_token", null)?.trim()?.takeUnless { it.isBlank() }
            ?: UUID.randomUUID().toString().also {
                preferences.edit().putString("wake_token", it).apply()
            }
        // trimEnd drops a trailing "/" from the base URL, so the path joins with a single slash.
        val upUrl = "${ZionServer.PRIVACY_URL.trimEnd('/')}/up/w/$wakeToken"
        // A new id is made for each reply and is not stored.
        val requestId = UUID.randomUUID().toString()

        // Registering the same token again overwrites its URL, and apply() writes in the
        // background.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString("up_conn_token_$token", upUrl)
            .apply()

        // Avvia ZionMessageService in foreground.
        ContextCompat.startForegroundService(context, Intent(context, ZionMessageService::class.java))

        // The reply echoes the original token so the connector can match it to its request.
        val registered = Intent(ACTION_NEW_ENDPOINT).apply {
            setPackage(senderPackage)
            putExtra(EXTRA_TOKEN, token)
            putExtra(EXTRA_ENDPOINT, upUrl)
            putExtra(EXTRA_ID, requestId)
        }
        sendToConnector(context, senderPackage, registered)
    }

    private fun handleUnregister(context: Context, intent: Intent) {
        // Uses the same blank-token rule as handleRegister. The shared wake token is kept.
        val token = intent.getStringExtra(EXTRA_TOKEN)?.trim().orEmpty()
        if (token.isBlank()) return
        val senderPackage = context.packageName

        // Removing a key that does not exist has no effect.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .remove("up_conn_token_$token")
            .apply()

        val unregistered = Intent(ACTION_UNREGISTERED).apply {
            setPackage(senderPackage)
            putExtra(EXTRA_TOKEN, token)
        }
        sendToConnector(context, senderPackage, unregistered)
    }

    private fun sendToConnector(context: Context, appPackage: String, intent: Intent) {
        // Sends only when the target equals this app's package, and setPackage on each intent
        // limits delivery to that package.
        if (appPackage != context.packageName) return
        context.sendBroadcast(intent)
    }

    /** Inoltra un messaggio minimale al token app originale di questo endpoint. */
    fun deliverWake(context: Context, token: String) {
        val appPackage = context.packageName
        val requestId = UUID.randomUUID().toString()
        val intent = Intent(ACTION_MESSAGE).apply {
            setPackage(appPackage)
            putExtra(EXTRA_TOKEN, token)
            // The payload is a single byte, sent as a tickle with no content.
            putExtra(EXTRA_BYTES_MESSAGE, WAKE_PAYLOAD)
            putExtra(EXTRA_ID, requestId)
        }
        sendToConnector(context, appPackage, intent)
    }
}
