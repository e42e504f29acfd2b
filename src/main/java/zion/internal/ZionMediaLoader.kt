package zion.internal

import android.content.Context
import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Loads a chat message's media for its bubble (ZionMediaBubbleContent). */
object ZionMediaLoader {
    /**
     * The media of [message]: a received relay file is downloaded from its relay URL, opened with the envelope's
     * AES-GCM key and IV (as encryptAndUploadMedia sealed it) and kept in MediaByteCache; null when the message
     * names no relay file. A failed download or decryption throws.
     */
    suspend fun loadAndCache(message: ZionMessage, context: Context): ByteArray? = withContext(Dispatchers.IO) {
        val url = message.relayDownloadUrl ?: return@withContext null
        val sealed = RelayUrls.httpClient.newCall(RelayUrls.newRequestBuilder(context, RelayUrls.normalizeRelayUrl(url)).build()).execute().use {
            check(it.isSuccessful) { "download_failed:" + it.code }
            it.body!!.bytes()
        }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(Base64.decode(message.relayKeyB64, 0), "AES"), GCMParameterSpec(128, Base64.decode(message.relayIvB64, 0)))
        cipher.doFinal(sealed).also { MediaByteCache.putBytes(message.peer, message.id, it, false, context) }
    }
}

/** How loaded chat media is kept. */
object ZionMessageMediaLoader {
    /** Loaded media is written to its cache file (MediaByteCache.putBytes), so bytes found in memory or on disk need no new load. */
    const val attachMediaToDisk = true
}
