/*
 * Keeps the app's shared services in static fields and builds them once: stores, the auth key
 * store, the API client, the crypto service, the socket client and the ChatEngine that takes them
 * all. Callers reach each one through a getter that throws while the field is unset, or through
 * client(), which returns null until setup is done. init guards setup with double-checked locking
 * on lock and the volatile initialized flag, and initialize raises that flag only after every
 * service exists.
 */
package zion.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function1;

import com.bravirel.app.platform.AndroidE2EKeyStore;
import com.bravirel.app.platform.AndroidSocketAuthKeyStore;
import com.bravirel.core.crypto.ZionCryptoService;

public final class AppServices{
	public static ZionApiClient api;
	public static ZionSyncClient socket;
	public static ZionCryptoService crypto;
	public static ChatStore session;
	public static ChatStore chats;
	public static ContactStore contacts;
	public static ContactStore preferences;
	public static ChatEngine processor;
	public static AndroidSocketAuthKeyStore authKeys;
	public static volatile boolean initialized;
	public static volatile ViewModelActions pendingSync;
	public static volatile SecurityActionHandler pendingAck;
	public static volatile ViewModelActions inboxSync;
	public static volatile ViewModelActions outboxSync;
	public static volatile ChatActionHandler sendChannel;
	public static volatile ChatActionHandler receiveChannel;
	public static volatile Function1 deliveryState;
	public static final AppServices INSTANCE = new AppServices();
	public static final Object lock = new Object();
	/**
	 * Bound to the main looper, so anything posted through it runs on the UI thread.
	 */
	public static final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Like every get accessor here, it returns the field or ends in a throw, so it never returns
	 * null. If throwUninitialized were to return, throw null still raises a NullPointerException.
	 */
	public static ZionApiClient getApi(){
		ZionApiClient api = AppServices.api;
		if (api == null){
			CoroutineUtils.throwUninitialized("api");
			throw null;
		}
		return api;
	}
	public static AndroidSocketAuthKeyStore getAuthKeys(){
		AndroidSocketAuthKeyStore authKeys = AppServices.authKeys;
		if (authKeys == null){
			CoroutineUtils.throwUninitialized("authKeys");
			throw null;
		}
		return authKeys;
	}
	public static ChatEngine getProcessor(){
		ChatEngine processor = AppServices.processor;
		if (processor == null){
			CoroutineUtils.throwUninitialized("processor");
			throw null;
		}
		return processor;
	}
	public static ChatStore getSession(){
		ChatStore session = AppServices.session;
		if (session == null){
			CoroutineUtils.throwUninitialized("session");
			throw null;
		}
		return session;
	}
	/** Whether the socket client is built (set with initialized), so handlers can be installed on it. */
	public static volatile boolean isConnected;
	/** The socket client once init has finished, else null. */
	public static ZionSyncClient client(){
		// Gated on initialized rather than on the field, so a socket assigned partway through
		// initialize is not handed out before the engine exists.
		return initialized ? AppServices.socket : null;
	}
	public static boolean isInitialized(){
		return initialized;
	}
	/** The API client, through which the session's server records (push token...) are written. */
	public static ZionApiClient repository(){
		return getApi();
	}
	public static ZionSyncClient getSocket(){
		ZionSyncClient socket = AppServices.socket;
		if (socket == null){
			CoroutineUtils.throwUninitialized("socket");
			throw null;
		}
		return socket;
	}
	public static AppServices init(Context context){
		// The lock-free read of the volatile flag skips locking once setup is done. The recheck
		// inside the lock stops two racing callers from both running initialize.
		if (initialized){
			return INSTANCE;
		}
		AppServices result;
		synchronized (lock){
			if (!initialized){
				// The application context is used so the long-lived services do not keep a
				// shorter-lived context, such as an Activity, reachable.
				Context applicationContext = context.getApplicationContext();
				try{
					AppServices services = AppServices.INSTANCE;
					services.initialize(applicationContext);
					return services;
				}
				catch(Exception e){
					if (MediaPushHelper.debugEnabled){
						LogLevel level = LogLevel.ERROR;
						kotlin.jvm.functions.Function3 logHandler = MediaPushHelper.logger;
						if (logHandler == null){
							if (MediaPushHelper.debugEnabled){
								System.out.println((Object)"ZION_DEBUG ERROR: Init error: ");
								e.printStackTrace();
							}
						} else{
							logHandler.invoke(level, "Init error: ", e);
						}
					}
					throw e;
				}
			}
			result = AppServices.INSTANCE;
		}
		return result;
	}
	/**
	 * The order matters: the stores come first, then the auth key store before the API client that
	 * takes it, the API client before crypto, and the socket before its unauthorized handler. The
	 * engine comes last because it needs them all.
	 */
	public static void initialize(Context context){
		session = new ChatStore(context, 2);
		AppServices.chats = new ChatStore(context, 0);
		AppServices.contacts = new ContactStore(context, 0);
		ContactStore preferenceStore = preferences = new ContactStore(context, 1);
		boolean torEnabled;
		// On a first run the Tor flag is read straight from the encrypted settings, defaulting to
		// false. It enables or resets TorManager before any network client is built.
		if (initialized){
			torEnabled = preferenceStore.isTorProxyEnabled();
		} else{
			Context applicationContext = context.getApplicationContext();
			Context appContext = applicationContext.getApplicationContext();
			torEnabled = EncryptedPrefsStore.getPrefs(appContext, "zion_settings_enc").getBoolean("tor_socks_proxy_enabled", false);
		}
		if (!torEnabled){
			TorManager.INSTANCE.reset();
		} else{
			TorManager.INSTANCE.setEnabled(true);
		}
		AndroidSocketAuthKeyStore authKeyStore = new AndroidSocketAuthKeyStore(context);
		authKeys = authKeyStore;
		api = new ZionApiClient(authKeyStore);
		ChatStore keyStore = new ChatStore(context, 1);
		ZionApiClient apiClient = getApi();
		AppServices.crypto = new ZionCryptoService(keyStore, apiClient);
		AndroidE2EKeyStore e2eKeyStore = new AndroidE2EKeyStore(context);
		AppServices.socket = new ZionSyncClient(authKeyStore, e2eKeyStore);
		getSocket().setUnauthorizedHandler(new Action2(25));
		// Each dependency is read back and checked, so the engine is never built around a null
		// service.
		ChatStore sessionStore = getSession();
		ChatStore chats = AppServices.chats;
		if (chats == null){
			CoroutineUtils.throwUninitialized("chats");
			throw null;
		}
		ContactStore contacts = AppServices.contacts;
		if (contacts == null){
			CoroutineUtils.throwUninitialized("contacts");
			throw null;
		}
		ZionCryptoService crypto = AppServices.crypto;
		if (crypto == null){
			CoroutineUtils.throwUninitialized("crypto");
			throw null;
		}
		ZionApiClient api2 = getApi();
		ZionSyncClient socket2 = getSocket();
		Consumer1 consumer15 = new Consumer1(11);
		NotificationSink notificationSink2 = new NotificationSink(context, 0);
		DefaultsProvider defaultsProvider2 = new DefaultsProvider(28);
		Consumer1 consumer16 = new Consumer1(12);
		Consumer1 consumer17 = new Consumer1(13);
		Action2 action24 = new Action2(26);
		Action2 action25 = new Action2(27);
		Consumer1 consumer18 = new Consumer1(14);
		processor = new ChatEngine(sessionStore, chats, contacts, crypto, api2, socket2, consumer15, notificationSink2, defaultsProvider2, consumer16, consumer17, action24, action25, consumer18);
		// Set only after processor is assigned, so any thread that sees initialized as true also
		// sees every service field.
		initialized = true;
		isConnected = true;
	}
}
