/*
 * Runs one of several background jobs picked by an integer kind, using untyped payload, extra and
 * receiver slots that each branch casts to the types it needs. The two-argument invoke makes a
 * copy whose scope is filled from the running block, then starts the suspend invoke on the
 * caller's continuation. Branches forward a channel flow, download an update APK, start the socket
 * and push delivery, and run contact, group, sync-client and QR tasks. Most branches swallow their
 * errors and yield Unit; kinds 10 and 11 return a value, and kinds 4 and 11 let exceptions reach
 * the caller.
 */
package zion.internal

import com.bravirel.app.pairing.ensureContactPublicKey
import android.app.Application
import android.content.Context
import android.net.Uri
import com.google.android.gms.common.GoogleApiAvailability
import com.bravirel.app.R
import com.bravirel.app.crypto.ZionCrypto
import com.bravirel.app.messaging.ZionKeepAliveService
import com.bravirel.app.messaging.ZionLibrePushService
import com.bravirel.app.messaging.ZionSyncWorker
import com.bravirel.app.pairing.PeerReachabilityNotifier
import com.bravirel.app.pairing.ZionContact
import com.bravirel.app.pairing.ZionPairingManager
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import zion.internal.GroupEventRouter as ContactPairingRepository
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import org.json.JSONObject

/**
 * Acts as a suspend lambda taking a CoroutineScope, so it can be passed straight to launch or
 * similar builders. A slot cast to the wrong type throws ClassCastException when the branch runs.
 */
@OptIn(InternalCoroutinesApi::class)
class TaskCoroutine(private val kind: Int, private val scope: CoroutineScope ? = null, private val payload: Any ? = null, private val extra: Any ? = null, private val receiver: Any ? = null) : Function2<CoroutineScope, Continuation<*>, Any?> {

    /** Built like a suspend lambda (receiver, payload, extra, completion, kind), e.g. kind 8 from ActionHandler2. */
    constructor(receiver: Any?, payload: Any?, extra: Any?, completion: Continuation<*>?, kind: Int) : this(kind, null, payload, extra, receiver)

    /** (payload, extra, completion, kind): ChannelFlowBuilder's collect block (kind 0). */
    constructor(payload: Any?, extra: Any?, completion: Continuation<*>?, kind: Int) : this(kind, null, payload, extra, null)

    /** AppScope's push and socket startup (kind 2) for the application context. */
    constructor(context: Context, completion: Continuation<*>?) : this(2, null, null, context, null)

    /**
     * Run as a launched or scoped block: the block's own scope stands in when none was given. Returns
     * the branch's result, or COROUTINE_SUSPENDED while it is suspended.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: CoroutineScope, p2: Continuation<*>): Any? {
        // A copy is made instead of changing this instance, because the scope field is read-only.
        // The scope given at construction wins, and the block's scope is used only when none was
        // given.
        val task = TaskCoroutine(kind, scope ?: p1, payload, extra, receiver)
        // The suspend block starts on the current thread without going through a dispatcher. p2 is
        // its completion, so a later resumption goes back to the caller.
        return (suspend { task.invoke() }).startCoroutineUninterceptedOrReturn(p2 as Continuation<Any?>)
    }

    /**
     * Kinds 0 through 11 have their own branches. Any other value, including negatives, falls to
     * the last branch.
     */
    suspend operator fun invoke(): Any? = when (kind) {
        // produceImpl opens a channel in the given scope, and emitAll forwards each element to the
        // collector until that channel closes. The scope is non-null whenever this runs through
        // the two-argument invoke.
        0 -> { val f = payload as FlowCollector<Any?>; val ch = extra as ChannelFlow<Any?>; f.emitAll(ch.produceImpl(scope!!)) }
        // Any exception shows the exception's message in UnknownSourcesState, or the
        // download-failed string when the message is null.
        1 -> { val s = receiver as UpdateViewModel; try { val application = s.getApplication<Application>(); val info = extra as UpdateInfo
        // The download runs on the IO dispatcher. Progress and the verified event are reported
        // back through the view model's callbacks.
        val file: File? = kotlinx.coroutines.withContext(Dispatchers.IO) { SocketTicketHelper.downloadApk(application, payload as String, { progress -> s.onDownloadProgress(progress) }, { s.onDownloadVerified(info) }) }
        // A null file changes state only while the state is still DownloadingState. A non-null
        // file is stored on the Main dispatcher. The finally block clears downloading on every
        // path.
        if (file == null) { if ((s.state).value is DownloadingState) { s.downloading = false; s.updateAvailable = true; (s.state).value = UnknownSourcesState(s.getApplication<Application>().getString(R.string.update_error_download_failed)) } } else { kotlinx.coroutines.withContext(Dispatchers.Main) { s.downloadedApk = file } } } catch (e: Exception) { s.updateAvailable = true; (s.state).value = UnknownSourcesState(e.message ?: s.getApplication<Application>().getString(R.string.update_error_download_failed)) } finally { s.downloading = false }
        Unit }
        2 -> { val c = extra as Context
        // Any failure skips the rest of the push setup.
        try { ZionSessionManager.connectSocket(c)
        // With Tor enabled, push is set up directly and no FCM check is made. Otherwise useFcm
        // stays false unless Play Services reports SUCCESS. On the first such run, "use_fcm" is
        // written as true. On a device without Play Services, keep-alive and LibrePush start
        // instead. The watchdog is scheduled after either path.
        if (ConnectivityChecker.of(c).isTorEnabled()) PushRegistrar.initializePush(c) else { var useFcm = false; if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(c) == com.google.android.gms.common.ConnectionResult.SUCCESS) { val ps = c.getSharedPreferences("zion_push_prefs", android.content.Context.MODE_PRIVATE); if (!ps.contains("use_fcm")) { ps.edit().putBoolean("use_fcm", true).apply(); useFcm = true } else useFcm = ps.getBoolean("use_fcm", true) }
        // FCM when Play Services is available and enabled, otherwise keep-alive plus LibrePush.
        if (useFcm) { PushRegistrar.initializePush(c); ZionSyncWorker.launch(c) } else { ZionKeepAliveService.start(c); ZionLibrePushService.start(c) } }; zion.internal.MediaUtils.scheduleWatchdog(c) } catch (_: Throwable) { }
        Unit }
        // The group is read from the ObjectRef when the branch runs, so it uses whatever value the
        // caller last assigned.
        3 -> { val c = payload as Ref.ObjectRef<ZionGroup>; val name = extra as String; try { ContactPairingRepository.refreshMembership(c.element, name) } catch (_: Throwable) { }
        Unit }
        // There is no try here, so errors from updateSessionToken reach the caller.
        4 -> { val s = receiver as Context; val c = payload as ZionContact; val b = extra as String; PendingMessageSync.updateSessionToken(s, c, b); Unit }
        5 -> { val c = payload as Context; val k = extra as ZionContact; try { PeerReachabilityNotifier.auditContact(c, k) } catch (_: Throwable) { }
        Unit }
        // A null handler is skipped. notifyStateChanged runs even when the handler throws.
        6 -> { val s = payload as ZionSyncClient; val json = extra as JSONObject; try { val handler = ZionSyncClient.pairAcceptHandler(s); handler?.invoke(json) } catch (_: Throwable) { }
        ZionSyncClient.notifyStateChanged(s); Unit }
        7 -> { val s = payload as ZionSyncClient; val id = extra as String; try { ZionSyncClient.fetchSessionState(s, id) } catch (_: Throwable) { }
        // The calls below run only when fetchSessionState left no API key error and the client
        // reports full connection. They run in this order, ending with notifyStateChanged and then
        // markBlocked.
        if (!ZionSyncClient.isApiKeyError(s)) { if (ZionSyncClient.isFullyConnected(s)) { ZionSyncClient.setStartupAction(s, true); ZionSyncClient.setMessagesExpiredHandler(s, false); ZionSyncClient.dispatchPairEvent(s, 0); ZionSyncClient.setChatDeletedHandler(s, 0); ZionSyncClient.onMessageDeleted(s, null); ZionSyncClient.onSessionUpdate(s, true); ZionSyncClient.resetSession(s); ZionSyncClient.notifyStateChanged(s); ZionSyncClient.markBlocked(s) } }; Unit }
        // Decoding runs on the IO dispatcher. A null or blank result sets the "[QR NOT FOUND]"
        // status and an error text instead of processing the result.
        8 -> { val s = receiver as ChatViewModel; val uri = extra as Uri; val qrText = kotlinx.coroutines.withContext(Dispatchers.IO) { com.bravirel.app.utils.QrDecoder.decode(payload as android.content.Context, uri) }
        s.setQrDecoding(false); if (qrText != null && qrText.isNotBlank()) s.processQrResult(qrText) else { s.qrStatus.value = "[QR NOT FOUND]"; s.setQrError("Nessun QR trovato nell'immagine.") }; Unit }
        // A null session token (phone) ends the branch at once. Nothing is queued when encryptFor returns
        // null, and the entry is stamped with the current time.
        9 -> { val s = receiver as ChatViewModel; val text = s.phone ?: return Unit; val c = payload as android.content.Context; val m = s.currentPeer; val deleteCommand = "NYXIA_MSG_DELETE::" + (extra as ZionMessage).id; val encrypted = ZionCrypto.encryptFor(c, m, deleteCommand, text); if (encrypted != null) ZionSyncClient.instance().enqueueBlob(s.currentPeer, encrypted, System.currentTimeMillis()); Unit }
        // Yields null when there is no context or the request fails.
        10 -> { val s = payload as ChatViewModel; val id = extra as String; try { val context = s.appContext ?: return null; AppServices.init(context); val api = AppServices.getApi(); api.fetchSubscription(id) } catch (_: Throwable) { null } }
        // The repository call runs on the IO dispatcher, and its result is returned. since may be
        // null, and exceptions are not caught.
        11 -> { val c = receiver as Context; val id = (payload as ContactPairingJob).id; val since = extra as Long?; kotlinx.coroutines.withContext(Dispatchers.IO) { ContactPairingRepository.run(c, id, since) } }
        else -> { val p = payload as ZionPairingManager; val c = extra as ZionContact; try { p.ensureContactPublicKey(c) } catch (_: Throwable) { }
        // The fallback branch yields Unit whether or not ensureContactPublicKey threw.
        Unit }
    }
}
