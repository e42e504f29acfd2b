/*
 * Builds the media gallery list for one chat off the main thread. It gathers every peer's messages
 * from the chat history store and keeps image, gif, sticker and video items that are allowed and
 * not privacy-blocked. It labels each item with a contact name and hands the newest-first list to
 * the view model on the main dispatcher.
 */
package zion.internal

import android.content.Context
import com.bravirel.app.pairing.ZionPairingManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Carica i messaggi multimediali della chat e li consegna al [ChatViewModel] sul thread principale. */
class MediaGalleryLoader(
    private val context: Context,
    private val chatId: String,
    private val chatVm: ChatViewModel,
) {
    suspend fun load() {
        val manager = ZionPairingManager.get(context)
        val chatIdVal = chatId
        // A blank chat id skips the store, and an empty list is still delivered to the view model.
        val items = if (chatIdVal.isBlank()) {
            emptyList<MediaEntry>()
        } else {
            val store = ChatHistory.getStore(context)
            store.getPeers(chatIdVal)
                .flatMap { peer ->
                    store.getMessages(chatIdVal, peer)
                        .filter { msg ->
                            val media = MediaUtils.normalizeMediaType(msg.mediaKind)
                            media == "image" || media == "gif" || media == "sticker" || media == "video"
                        }
                }
                // esclude i tipi non ammessi e i contenuti bloccati dalle impostazioni di privacy
                .filter { msg ->
                    val media = MediaUtils.normalizeMediaType(msg.mediaKind)
                    media in AllowedMedia.types && msg.text != "[Contenuto multimediale bloccato dalle impostazioni di privacy]"
                }
                .map { msg ->
                    val peerId = msg.peer.trim().lowercase()
                    val contact = manager.findByContactId(peerId)
                    // The label falls back from the paired contact's display name to the chat's
                    // temp-lane contact id, then to the normalized peer id.
                    val label = contact?.displayName()
                        ?: TempLaneStore.getContactId(context, chatIdVal, peerId)
                        ?: peerId
                    MediaEntry(msg.peer, label, msg)
                }
                .sortedWith(compareByDescending<MediaEntry> { it.message.at }.thenByDescending { it.message.id })
        }
        withContext(Dispatchers.Main, BackgroundTask(chatVm, items, null, 15) as suspend CoroutineScope.() -> Any?)
    }
}
