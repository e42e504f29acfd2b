/*
 * Polls every 250 ms for a message's bytes, first in the in-memory cache and then in the disk
 * cache file, and stores the first hit in bytesState; it returns at once if bytes are already
 * present or skipFetch is set.
 */
package zion.internal

import android.content.Context
import kotlinx.coroutines.delay

internal class CachedBytesPoller(
    private val skipFetch: Boolean,
    private val bytesState: androidx.compose.runtime.MutableState<ByteArray?>,
    private val loadingState: androidx.compose.runtime.MutableState<Boolean>,
    private val appContext: Context,
    private val spec: ZionMessage
) {
    /**
     * With the 250 ms delay, 40 attempts give up after about 10 seconds.
     */
    private val maxAttempts = 40
    suspend fun run() {
        if (bytesState.value != null) return
        if (skipFetch) return
        loadingState.value = false
        var attempt = 0
        while (true) {
            delay(250)
            val peer = spec.peer
            val id = spec.id
            // Memory cache first, then the cached file on disk.
            val bytes = MediaByteCache.getBytes(id, peer) ?: MediaFiles.cacheFileFor(appContext, peer, id).run {
                // A failed read counts as a miss, so polling continues.
                if (!isFile) null else runCatching { readBytes() }.getOrNull()
            }
            if (bytes != null) {
                bytesState.value = bytes
                break
            }
            // After the last miss, loadingState is set to true.
            if (++attempt >= maxAttempts) {
                loadingState.value = true
                break
            }
        }
    }
}
