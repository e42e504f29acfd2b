package zion.internal

import android.content.Context
import android.net.Uri
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import com.bravirel.app.R
import com.bravirel.app.devicelink.DeviceLinkService
import com.bravirel.app.devicelink.DeviceLinkStore
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Re-runs [callable] for every invalidation signal received on [queryBlock] and sends each
 * result to [emitter]; the observer stays registered only while the loop runs.
 */
suspend fun <T> observeQuery(
    db: RoomDatabase,
    observer: InvalidationTracker.Observer,
    queryBlock: Channel<Unit>,
    callable: Callable<T>,
    emitter: Channel<T>,
) {
    // The observer is registered before the first query, and the finally block unregisters it
    // whether the loop ends by channel close, cancellation or an exception from the callable or
    // send.
    db.invalidationTracker.addObserver(observer)
    try {
        // The signal's value is ignored; each signal causes exactly one query, and send suspends
        // while the emitter is full.
        for (signal in queryBlock) {
            emitter.send(callable.call())
        }
    } finally {
        db.invalidationTracker.removeObserver(observer)
    }
}

/** Activates the entered license code and stores the entitlement window on success. */
suspend fun activateLicense(
    ctx: Context,
    dialogLoading: MutableState<Boolean>,
    errorMsg: MutableState<String?>,
    enteredCode: MutableState<String>,
    onSuccess: () -> Unit,
) {
    if (!EntitlementUtil.isSideloadBuild(ctx)) {
        dialogLoading.value = false
        errorMsg.value = ctx.getString(R.string.license_activation_error)
        return
    }
    // The outer Result holds exceptions thrown during setup or the call; the inner Result is the
    // one returned by activateSuspend.
    val outcome = runCatching {
        AppServices.init(ctx)
        val deviceId = DeviceIdentifier.computeDeviceId(ctx)
        val publicKeyBase64 = AppServices.authKeys.publicKeySpkiBase64()
        LicenseClient.activateSuspend(enteredCode.value, deviceId, publicKeyBase64)
    }
    outcome.onSuccess { license ->
        dialogLoading.value = false
        license.onSuccess { resp ->
            if (resp.activated) {
                // Without a server expiry the license is treated as valid for one year.
                val validThroughMs = resp.expiresAtEpochMs ?: (System.currentTimeMillis() + TimeUnit.DAYS.toMillis(365L))
                // Negative server timestamps are clamped to zero before being stored.
                val writtenAtMs = resp.activatedAtEpochMs ?: System.currentTimeMillis()
                EncryptedPrefsStore.getPrefs(ctx.applicationContext, "zion_entitlement_enc").edit()
                    .putLong("license_activated_at", writtenAtMs.coerceAtLeast(0L))
                    .putLong("license_expires_at", validThroughMs.coerceAtLeast(0L))
                    .apply()
                LicenseStore.saveLicense(ctx, enteredCode.value, true, true, false)
                onSuccess()
            } else {
                errorMsg.value = ctx.getString(R.string.license_invalid_code)
            }
        }
        license.onFailure { e ->
            errorMsg.value = e.message ?: ctx.getString(R.string.license_activation_error)
        }
    }
    outcome.onFailure { e ->
        dialogLoading.value = false
        errorMsg.value = e.message ?: ctx.getString(R.string.license_activation_error)
    }
}

/** Steps through the disintegration animation phases and reports the end via [onEnd]. */
suspend fun runDisintegration(
    scope: CoroutineScope,
    state: MutableState<DisintegrationState>,
    onEnd: () -> Unit,
    fadeAnim: Animatable<Float, AnimationVector1D>,
    startScale: Animatable<Float, AnimationVector1D>,
    contentScale: Animatable<Float, AnimationVector1D>,
) {
    // Start and scatter animations are launched so the fixed 400 ms delays set the phase timing,
    // not the animation length.
    scope.launch { animateStart(startScale) }
    delay(400L)
    state.value = DisintegrationState.Scatter
    scope.launch { animateScatter(contentScale) }
    delay(400L)
    state.value = DisintegrationState.Fade
    // The fade is awaited and followed by a 200 ms delay, so Done comes about 1200 ms after the
    // start.
    fadeAnim.animateTo(0f, tween(200))
    delay(200L)
    state.value = DisintegrationState.Done
    onEnd()
}

// The launched start and scatter animations: FadeAnimationJob's fade-in kinds (400 ms to 1f).
private suspend fun animateStart(anim: Animatable<Float, AnimationVector1D>) = FadeAnimationJob(0, anim).run()

private suspend fun animateScatter(anim: Animatable<Float, AnimationVector1D>) = FadeAnimationJob(1, anim).run()

suspend fun enqueueSyncBlob(
    client: ZionSyncClient,
    ownerUid: String,
    recipientUid: String,
    blobId: String,
    payload: String,
    ttlSeconds: Int?,
) {
    client.sendSocketPush(ownerUid, recipientUid, blobId, payload, null, ttlSeconds)
}

/** Sends the vault to the linked device and returns to the settings screen afterwards. */
suspend fun runDeviceLinkTransfer(
    ctx: Context?,
    sessionBody: String,
    token: ChatViewModel,
) {
    runCatching {
        withContext(Dispatchers.IO) {
            sendVault(ctx, sessionBody, token)
        }
    }.onSuccess {
        token.setScanning(false)
        val peers = token.discoveredPeers
        // The peer list is replaced only when a context is available; otherwise the old list
        // stays.
        if (ctx != null) {
            peers.clear()
            peers.addAll(DeviceLinkStore.listLinkedDevices(ctx))
        }
        delay(1200L)
        token.deviceLinkCode.value = null
        token.setScanning(false)
        token.screenState.value = LaunchState.SETTINGS
    }.onFailure { e ->
        token.setQrStatus("[TRANSFER FAILED]")
        token.setQrError(e.message ?: "Invio vault fallito.")
        token.setScanning(false)
        token.deviceLinkCode.value = null
    }
}

/** Sends the vault for the scanned code; each transfer step shows as the device-link status line. */
private suspend fun sendVault(ctx: Context?, qrRaw: String, viewModel: ChatViewModel) =
    DeviceLinkService.sendVaultToNewDevice(ctx ?: viewModel.appContext, qrRaw) { status ->
        viewModel.setQrStatus(status)
    }

/** Writes [user]'s encrypted chat backup to [uri] under [passphrase] (BackupCoroutine mode 1). */
@Suppress("UNCHECKED_CAST")
private suspend fun readUriInfo(ctx: Context, user: String, uri: Uri, passphrase: String): RestoreResult =
    coroutineScope(BackupCoroutine(ctx, user, uri, passphrase, null, 1) as suspend CoroutineScope.() -> Any?) as RestoreResult

/**
 * Records the written backup in BackupHistoryStore: any older entry for [uri] goes, the new one
 * comes first, at most 30 stay; then read access to [uri] is kept where the provider allows it.
 * This is ZionTaskCoroutine's kind 3 (that file is still out of the build).
 */
private fun storeUriContent(ctx: Context, uri: Uri, label: String, result: RestoreResult) {
    val entries = ArrayList(BackupHistoryStore.loadBackupHistory(ctx))
    entries.removeAll { it.uri == uri.toString() }
    entries.add(0, BackupEntry(uri.toString(), label, result.exportedAt, result.chatCount, result.messageCount))
    while (entries.size > 30) entries.removeAt(entries.size - 1)
    BackupHistoryStore.saveBackupHistory(ctx, entries)
    runCatching { ctx.contentResolver.takePersistableUriPermission(uri, android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION) }
}

suspend fun uploadFileFromUri(
    viewModel: ChatViewModel,
    ctx: Context,
    userId: String,
    uri: Uri,
    chatId: String,
    filename: String,
) {
    viewModel.setVisible(true)
    viewModel.setStatusMessage(null)
    val contentInfo = withContext(Dispatchers.IO) { readUriInfo(ctx, userId, uri, chatId) }
    viewModel.setVisible(false)
    viewModel.chatType.value = contentInfo.name()
    // A zero or negative size skips storing and the device reload, but resetSession still runs.
    if (!(contentInfo.empty() || contentInfo.size() <= 0L)) {
        withContext(Dispatchers.IO) {
            storeUriContent(ctx, uri, filename, contentInfo)
        }
        viewModel.loadDevices(ctx)
    }
    viewModel.resetSession()
}

/**
 * Restores [userId]'s chats from the backup at [uri] under [passphrase] (BackupCoroutine mode 2): its result is the
 * status line, and after a restore the chat list and its contact sync (the post-backup reconnect) run again.
 */
@Suppress("UNCHECKED_CAST")
suspend fun restoreFromUri(viewModel: ChatViewModel, ctx: Context, userId: String, uri: Uri, passphrase: String) {
    viewModel.setVisible(true)
    viewModel.setStatusMessage(null)
    val result = withContext(Dispatchers.IO) {
        coroutineScope(BackupCoroutine(ctx, userId, uri, passphrase, null, 2) as suspend CoroutineScope.() -> Any?) as RestoreResult
    }
    viewModel.setVisible(false)
    viewModel.chatType.value = result.name()
    if (!result.empty()) viewModel.refreshConversations(true)
}

/** Runs a sync and, when anything was synced, refreshes the current screen on the main thread. */
suspend fun syncAndRoute(
    ctx: Context,
    sessionBody: String,
    profile: ChatViewModel,
    thumbnail: String,
    snapshot: LaunchState?,
) {
    val startSync = runCatching {
        ZionSyncManager
        withContext(Dispatchers.IO) {
            runSync(ctx, false)
        }
    }.getOrDefault(0)
    if (startSync <= 0) {
        return
    }
    if (snapshot === LaunchState.CHAT
        && !thumbnail.isBlank()
        && !sessionBody.isBlank()) {
        // Messages load on the caller's context; only the display switches to Main.
        val messages = profile.loadMessages(ctx, sessionBody, thumbnail)
        withContext(Dispatchers.Main) {
            showChatMessages(profile, thumbnail, messages)
        }
    } else {
        withContext(Dispatchers.Main) {
            refreshAfterSync(profile)
        }
    }
}

/** Shows the freshly loaded [messages] when [peer]'s chat is still the open one. */
private fun showChatMessages(viewModel: ChatViewModel, peer: String, messages: List<ZionMessage>) {
    if (!viewModel.currentPeer.trim().equals(peer.trim(), ignoreCase = true)) return
    viewModel.contacts.clear()
    viewModel.contacts.addAll(messages)
}

/** Outside an open chat a sync only changes the chat list, which reads the store again. */
private fun refreshAfterSync(viewModel: ChatViewModel) {
    viewModel.refreshConversations(false)
}
