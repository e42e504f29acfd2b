/*
 * Opens a chat and keeps the chat session alive, and helps merge several flows into one query.
 * `openChat` resolves the token on the IO dispatcher and then updates the view model. It rechecks
 * the `generation` and token selection after each await, so results from a chat the user has
 * already left are dropped. `acquireSessionAndRefresh` shares `lastConnectMillis` with
 * `ZionSessionManager`, guarded by `reconnectLock`. `collectFlowAt` runs once per flow and uses a
 * shared counter, so the query closes once after its last flow ends.
 */
package zion.internal

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Collects `flows[index]` into the query, tagged with its index. Because the decrement sits in
 * `finally`, it also runs when collection fails or is cancelled. For example, with three flows and
 * `remaining` set to 3, only the collector that takes the count to 0 calls `close(null)`.
 */
internal suspend fun collectFlowAt(
    flows: Array<Flow<Any?>>,
    index: Int,
    remaining: AtomicInteger,
    query: QueryBlock
) {
    try {
        flows[index].collect(FlowCollectorAdapter(query, index))
    } finally {
        if (remaining.decrementAndGet() == 0) {
            query.close(null)
        }
    }
}

/**
 * Se la sessione è già attiva la aggiorna subito; altrimenti esegue la
 * connessione al massimo ogni 5s.
 */
suspend fun acquireSessionAndRefresh(context: Context) {
    // An active session is refreshed at once and skips both the lock and the 5s throttle.
    if (ZionSessionManager.isSessionActive()) {
        ZionSessionManager.ensureSession(context)
        return
    }
    ZionSessionManager.reconnectLock.withLock {
        val now = System.currentTimeMillis()
        // This check runs inside the lock, so concurrent callers are serialized. If the last
        // attempt was at 10000 and now is 13000, the gap is 3000, below 5000, so the call returns
        // without connecting. The timestamp is stored before connecting, so a failed connect still
        // starts a new 5s window.
        if (now - ZionSessionManager.lastConnectMillis < 5_000L) return
        ZionSessionManager.lastConnectMillis = now
        ZionSessionManager.connectSocket(context)
    }
}

/**
 * Risolve la chat sul dispatcher IO e aggiorna gli stati UI;
 * in caso di errore segnala lo stato offline oppure il messaggio d'errore.
 */
suspend fun openChat(
    vm: ChatViewModel,
    context: Context,
    token: String,
    generation: Int
) {
    try {
        val resolved = withContext(Dispatchers.IO) {
            ZionSessionManager.resolveRemoteToken(context, vm, token)
        }
        // Drops the result if the selection changed while the token was being resolved.
        if (!vm.matchesSelection(generation, token)) return
        // An error with no messages returns the UI to the chat list. An error that comes with
        // messages falls through, and those messages are shown.
        if (resolved.error != null && resolved.messages.isEmpty()) {
            vm.setSyncing(false)
            vm.setStatusMessage(resolved.error)
            vm.screenState.value = ChatType.CHATS
            vm.currentPeerState.value = ""
            vm.clearSearch()
            vm.updateActiveChatLabel()
            return
        }

        vm.handleIncomingMessage(context, token, resolved, isNotify = false)
        vm.setSyncing(false)
        vm.activeQuery.value = token

        // Nessuna rete attiva con accesso a Internet
        val cm = context.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val net = cm?.activeNetwork
        val caps = net?.let { cm.getNetworkCapabilities(it) }
        // Online means the active network has Internet capability and is either validated or not
        // restricted; any missing piece counts as offline.
        val isOnline = cm != null && net != null && caps != null &&
                caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) ||
                 caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED))
        if (!isOnline) vm.setKeyboardVisible(true)
        vm.loadConversation(context, token, generation, resolved)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        if (vm.matchesSelection(generation, token)) {
            // Walks the cause chain. A RuntimeException wrapping an IOException counts as offline,
            // so the keyboard is shown and no status message is set.
            val isOffline = generateSequence<Throwable>(e) { ex -> ex.cause }
                .any { ex -> ex is IOException }
            vm.setSyncing(false)
            if (isOffline) {
                vm.setKeyboardVisible(true)
            } else {
                vm.setStatusMessage(e.message ?: "Errore apertura chat")
            }
        }
    } finally {
        // Clears `activePeerToken` only if it still holds this token, so a newer open is not
        // wiped.
        if (vm.activePeerToken == token) vm.activePeerToken = null
        if (vm.matchesSelection(generation, token)) vm.setSyncing(false)
    }
}
