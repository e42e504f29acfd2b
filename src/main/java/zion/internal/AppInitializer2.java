/*
 * Gives the app one shared coroutine scope for message delivery and one startup routine that wires
 * event handlers into the sync client and socket. The scope is built once when the class loads.
 * dispatchMessage drops acknowledgement message types and launches a WakeLockDelivery on that
 * scope. initialize runs its body only once per process, guarded by AppLockPrefs.initStarted. It
 * builds each handler around the application context and sets it on AppServices.client() or
 * AppServices.getSocket() when that object exists, then starts inbound messages and a contact
 * sync. isConfigured and releaseWakeLock are standalone helpers that do not depend on that
 * startup.
 */
package zion.internal;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CompletableJob;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.PowerManager;

public final class AppInitializer2 {
    public static ViewModelActions actions;
    /**
     * Built once in the static block from the job made by Decoder2.create() and
     * IoDispatcher.dispatcher, and shared by every delivery that dispatchMessage launches.
     */
    public static final CoroutineScope scope;

    static {
        CompletableJob base = Decoder2.create();
        CoroutineDispatcher dispatcher = IoDispatcher.dispatcher;
        scope = ResultUtils.create(LogUtils.combine(base, IoDispatcher.dispatcher));
    }

    /**
     * Returns right after the delivery is started. For example, a messageType of "MSG_READ_ACK"
     * returns before any WakeLockDelivery is created, so nothing is launched.
     */
    public static void dispatchMessage(Context context, String id, String messageType, long timestamp) {
        // Calling getClass on a null reference throws NullPointerException, so these three lines
        // reject a null context, id or messageType before any work starts.
        context.getClass();
        id.getClass();
        messageType.getClass();
        // Acknowledgement messages are not delivered.
        if (StringUtils.containsText(messageType, "MSG_DELIVER_ACK", false) || StringUtils.containsText(messageType, "MSG_READ_ACK", false)) {
            return;
        }
        WakeLockDelivery wakeLockDelivery = new WakeLockDelivery(context, id, timestamp, messageType, null);
        // The two nulls and the trailing 3 are passed to CoroutineUtils.start as they stand.
        CoroutineUtils.start(scope, null, null, wakeLockDelivery, 3);
    }

    /**
     * Returns null until AppServices.initialized is true, so callers must handle a null id during
     * early startup.
     */
    public static String getCurrentId() {
        AppServices appServices = AppServices.INSTANCE;
        if (AppServices.initialized) {
            return AppServices.getProcessor().getCurrentId();
        }
        return null;
    }

    /**
     * Callers can pass any Context, but only its application context is stored in the handlers, so
     * the handlers do not keep the passed context alive. Calling this more than once has no
     * further effect.
     */
    public static void initialize(Context context) {
        context.getClass();
        Context applicationContext = context.getApplicationContext();
        // Rejects a null application context before the once-only flag is set.
        applicationContext.getClass();
        // Handlers are registered only once per process.
        if (AppLockPrefs.initStarted) {
            return;
        }
        // The flag is set before any handler is built, so if this call throws partway, a later
        // call still returns at once and the missing handlers are never registered.
        AppLockPrefs.initStarted = true;
        AppServices appServices = AppServices.INSTANCE;
        if (AppServices.initialized) {
            // deliveryState is replaced only when services are already initialized; otherwise it
            // keeps its previous value.
            AppServices.deliveryState = new ContextEventCallback(applicationContext, 13);
        }
        NotificationAction2 deliverHandler = new NotificationAction2(applicationContext, 0);
        // Each registration fetches the client again and skips the setter when it is null, so
        // without a client the handler is built and then dropped.
        ZionSyncClient zionSyncClient = AppServices.client();
        if (zionSyncClient != null) {
            zionSyncClient.setDeliverHandler(deliverHandler);
        }
        NotificationSink contactSink = new NotificationSink(applicationContext, 3);
        ZionSyncClient zionSyncClient2 = AppServices.client();
        if (zionSyncClient2 != null) {
            zionSyncClient2.setContactHandler(contactSink);
        }
        NotificationSink contactRequestSink = new NotificationSink(applicationContext, 4);
        ZionSyncClient zionSyncClient3 = AppServices.client();
        if (zionSyncClient3 != null) {
            zionSyncClient3.setContactRequestHandler(contactRequestSink);
        }
        NotificationSink contactRejectedSink = new NotificationSink(applicationContext, 5);
        ZionSyncClient zionSyncClient4 = AppServices.client();
        if (zionSyncClient4 != null) {
            zionSyncClient4.setContactRejectedHandler(contactRejectedSink);
        }
        NotificationSink contactCancelledSink = new NotificationSink(applicationContext, 6);
        ZionSyncClient zionSyncClient5 = AppServices.client();
        if (zionSyncClient5 != null) {
            zionSyncClient5.setContactCancelledHandler(contactCancelledSink);
        }
        NotificationSink timerUpdatedSink = new NotificationSink(applicationContext, 7);
        ZionSyncClient zionSyncClient6 = AppServices.client();
        if (zionSyncClient6 != null) {
            zionSyncClient6.setTimerUpdatedHandler(timerUpdatedSink);
        }
        ContextEventCallback chatDeletedCallback = new ContextEventCallback(applicationContext, 14);
        ZionSyncClient zionSyncClient7 = AppServices.client();
        if (zionSyncClient7 != null) {
            zionSyncClient7.setChatDeletedHandler(chatDeletedCallback);
        }
        NotificationAction2 inviteHandler = new NotificationAction2(applicationContext, 1);
        ZionSyncClient zionSyncClient8 = AppServices.client();
        if (zionSyncClient8 != null) {
            zionSyncClient8.setInviteHandler(inviteHandler);
        }
        Context applicationContext2 = applicationContext.getApplicationContext();
        ContextCallback contextCallback = new ContextCallback(applicationContext2, 2);
        ZionSyncClient socketOrNull = null;
        // Socket handlers below follow one pattern: getSocket is called only when
        // AppServices.initialized is true, and a null socket leaves that handler unset.
        if (AppServices.initialized) {
            socketOrNull = AppServices.getSocket();
        }
        if (socketOrNull != null) {
            socketOrNull.setSocketHandler(contextCallback);
        }
        GroupEventRouter groupEventRouter = GroupEventRouter.INSTANCE;
        Context applicationContext3 = applicationContext.getApplicationContext();
        ContextEventCallback groupDestroyedCallback = new ContextEventCallback(applicationContext3, 0);
        ZionSyncClient socket3 = AppServices.initialized ? AppServices.getSocket() : null;
        if (socket3 != null) {
            socket3.setGroupDestroyedHandler(groupDestroyedCallback);
        }
        Context applicationContext4 = applicationContext.getApplicationContext();
        ContextEventCallback invitePendingCallback = new ContextEventCallback(applicationContext4, 4);
        ZionSyncClient socket4 = AppServices.initialized ? AppServices.getSocket() : null;
        if (socket4 != null) {
            socket4.setGroupInvitePendingHandler(invitePendingCallback);
        }
        // Unlike the handlers around it, this callback receives no context, only the number 15.
        EventCallback contactUnavailableCallback = new EventCallback(15);
        ZionSyncClient zionSyncClient11 = AppServices.client();
        if (zionSyncClient11 != null) {
            zionSyncClient11.setContactUnavailableHandler(contactUnavailableCallback);
        }
        Context applicationContext5 = applicationContext.getApplicationContext();
        ContextEventCallback groupInviteCallback = new ContextEventCallback(applicationContext5, 2);
        ZionSyncClient socket5 = AppServices.initialized ? AppServices.getSocket() : null;
        if (socket5 != null) {
            socket5.setGroupInviteHandler(groupInviteCallback);
        }
        ContextEventCallback inviteCancelledCallback = new ContextEventCallback(applicationContext5, 3);
        ZionSyncClient socket6 = AppServices.initialized ? AppServices.getSocket() : null;
        if (socket6 != null) {
            socket6.setGroupInviteCancelledHandler(inviteCancelledCallback);
        }
        Context applicationContext6 = applicationContext.getApplicationContext();
        ContextEventCallback groupCallback = new ContextEventCallback(applicationContext6, 1);
        ZionSyncClient socket7 = AppServices.initialized ? AppServices.getSocket() : null;
        if (socket7 != null) {
            socket7.setGroupHandler(groupCallback);
        }
        Context applicationContext7 = applicationContext.getApplicationContext();
        ContextEventCallback userJoinedCallback = new ContextEventCallback(applicationContext7, 5);
        ZionSyncClient socket8 = AppServices.initialized ? AppServices.getSocket() : null;
        if (socket8 != null) {
            socket8.setUserJoinedHandler(userJoinedCallback);
        }
        Context applicationContext8 = applicationContext.getApplicationContext();
        // The account handler is a SyncBootstrapper, which is registered on the socket rather than
        // on the client.
        SyncBootstrapper k = new SyncBootstrapper(applicationContext8, null, 2);
        ZionSyncClient socket2 = AppServices.initialized ? AppServices.getSocket() : null;
        if (socket2 != null) {
            socket2.setAccountHandler(k);
        }
        InboundMessages inboundMessages = InboundMessages.INSTANCE;
        // Runs after all the handler setters above, so any registration that succeeds is already
        // in place when inbound messages are started.
        InboundMessages.ensureStarted(applicationContext);
        PendingMessageSync pendingMessageSync = PendingMessageSync.INSTANCE;
        Context applicationContext9 = applicationContext.getApplicationContext();
        // This contact sync runs on PendingMessageSync.scope, not on this class's shared scope.
        CoroutineUtils.start(PendingMessageSync.scope, null, null, new ContactSyncCoroutine(applicationContext9, null), 3);
    }

    /**
     * initialize may return early, but the StartupWorker on ContactGroups.scope is still launched
     * on every call to this method.
     */
    public static void initializeFromWrapper(ContextWrapper contextWrapper) {
        Context applicationContext = contextWrapper.getApplicationContext();
        applicationContext.getClass();
        initialize(applicationContext);
        CoroutineScope contactScope = ContactGroups.scope;
        Context applicationContext2 = applicationContext.getApplicationContext();
        CoroutineUtils.start(ContactGroups.scope, null, null, new StartupWorker(applicationContext2, null, 2), 3);
    }

    /**
     * May call appServices.init(context) as a side effect. Returns true only when both the
     * identity and the token are non-blank. For example, a blank self id with nickname key "abc",
     * a null session token and a store token "t1" gives true.
     */
    public static final boolean isConfigured(Context context) {
        AppServices appServices = AppServices.INSTANCE;
        String identity = AppServices.getSession().getSelfId();
        if (StringUtils.isBlankText(identity)) {
            // A blank self id falls back to the nickname key from IdentityStore.
            identity = IdentityStore.nameGenerator.getInstance(context).getNicknameKey();
        }
        String key = AppServices.getSession().getToken();
        // A missing token triggers init, then the stored session token, and if that is also null,
        // the session token read again after init.
        if (key == null) {
            appServices.init(context);
            IdentityStore identityStore = IdentityStore.nameGenerator.getInstance(context);
            key = identityStore.getSessionToken();
            if (key == null) {
                key = AppServices.getSession().getToken();
            }
        }
        // The null test comes before isBlankText, so a key that is still null gives false.
        return (StringUtils.isBlankText(identity) || key == null || StringUtils.isBlankText(key)) ? false : true;
    }

    /**
     * Does nothing for a null lock or one that is not held. Any Throwable from isHeld or release
     * is discarded, so this method never throws and can be called more than once on the same lock.
     */
    public static final void releaseWakeLock(PowerManager.WakeLock wakeLock) {
        try {
            if (wakeLock == null || !wakeLock.isHeld()) {
                return;
            }
            wakeLock.release();
        } catch (Throwable unused) {
        }
    }
}
