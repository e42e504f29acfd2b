package zion.internal;

import android.content.Context;
import android.content.Intent;

import com.bravirel.app.tor.ZionTorService;

import okhttp3.OkHttpClient;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * One suspend lambda class for four jobs chosen by kind: 0 runs one-time app initialization, 1
 * stops the Tor service, 2 initializes with network recovery, and 3 connects the session socket.
 */
public final class NetworkInitCoroutine extends AbstractSuspendLambda implements Function2 {
    public final Context context;
    public Object scope;
    public final int kind;

    public NetworkInitCoroutine(Context context, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                NetworkInitCoroutine networkInitCoroutine = new NetworkInitCoroutine(this.context, continuation, 0);
                networkInitCoroutine.scope = obj;
                return networkInitCoroutine;
            case 1:
                NetworkInitCoroutine networkInitCoroutine2 = new NetworkInitCoroutine(this.context, continuation, 1);
                networkInitCoroutine2.scope = obj;
                return networkInitCoroutine2;
            case 2:
                NetworkInitCoroutine networkInitCoroutine3 = new NetworkInitCoroutine(this.context, continuation, 2);
                networkInitCoroutine3.scope = obj;
                return networkInitCoroutine3;
            default:
                NetworkInitCoroutine networkInitCoroutine4 = new NetworkInitCoroutine(this.context, continuation, 3);
                networkInitCoroutine4.scope = obj;
                return networkInitCoroutine4;
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (i) {
            case 0:
                // Only kind 0 returns the value of invokeSuspend, a ResultExtractor. The other
                // kinds discard it and return Unit.
                return ((NetworkInitCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
            case 1:
                ((NetworkInitCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 2:
                ((NetworkInitCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            default:
                ((NetworkInitCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object exceptionOrNull;
        LogLevel error = LogLevel.ERROR;
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                CoroutineScope coroutineScope = (CoroutineScope) this.scope;
                ResultUtils.throwOnFailure(obj);

                // A failure is captured as a Result.Failure and returned wrapped, never thrown.
                try {
                    AppInitializer.initializeOnce(this.context);
                    exceptionOrNull = unit;
                } catch (Throwable th) {
                    exceptionOrNull = new kotlin.Result.Failure(th);
                }

                return new ResultExtractor(exceptionOrNull);
            case 1:
                CoroutineScope torScope = (CoroutineScope) this.scope;
                ResultUtils.throwOnFailure(obj);
                // The stop action is delivered with startService before stopService is called.
                // Both calls swallow any Throwable, so the second still runs if the first fails,
                // and this kind always returns Unit.
                Intent intent = new Intent(this.context, ZionTorService.class);
                intent.setAction("ACTION_STOP_TOR");

                try {
                    this.context.startService(intent);
                } catch (Throwable unused) {

                }

                try {
                    this.context.stopService(intent);
                    return unit;
                } catch (Throwable unused2) {
                    return unit;
                }

            case 2:
                CoroutineScope coroutineScope3 = (CoroutineScope) this.scope;
                ResultUtils.throwOnFailure(obj);

                try {
                    // Initializes with the application context rather than the given one; a null
                    // application context throws here and is captured as a failure.
                    Context applicationContext = this.context.getApplicationContext();
                    applicationContext.getClass();
                    AppInitializer.initialize(applicationContext);
                    exceptionOrNull = unit;
                } catch (Throwable th2) {
                    exceptionOrNull = new kotlin.Result.Failure(th2);
                }

                Throwable throwableExceptionOrNull = ResultExtractor.exceptionOrNull(exceptionOrNull);
                // Recovery runs only when initialization failed; success returns Unit straight
                // away.
                if (throwableExceptionOrNull != null) {
                    Context context = this.context;

                    Context applicationContextNullable = context.getApplicationContext();
                    applicationContextNullable.getClass();


                    // Errors are logged only when debugEnabled is set. They go to logHandler when
                    // one is set, and to stdout with a stack trace otherwise.
                    if (MediaPushHelper.debugEnabled) {
                        String msg = "Init error: network_transport";
                        kotlin.jvm.functions.Function3 logHandler = MediaPushHelper.logger;
                        if (logHandler != null) {
                            logHandler.invoke(error, msg, throwableExceptionOrNull);
                        } else if (MediaPushHelper.debugEnabled) {
                            String string = "ZION_DEBUG ERROR: ".concat(msg);

                            System.out.println(string);
                            throwableExceptionOrNull.printStackTrace();
                        }
                    }

                    ConnectivityChecker connectivityChecker = ConnectivityChecker.INSTANCE;

                    connectivityChecker.getClass();

                    // When online, recovery is a single pull tagged "network_transport". When
                    // offline, Tor is reset, startup is relaunched and services are restarted.
                    if (ConnectivityChecker.getStatus(applicationContextNullable).isOnline()) {
                        TorDozeController.launchPullOnce(applicationContextNullable, "network_transport", false);
                    } else {
                        Object exceptionOrNullDuplicate;
                        try {
                            TorManager torManager = TorManager.INSTANCE;
                            // The first reset runs before the startup worker is launched. The
                            // second reset and the restart of the API, HTTP client and socket run
                            // only if AppServices is initialized.
                            torManager.reset();
                            CoroutineUtils.launch(TorProcessManager.scope, null, null, new StartupWorker(applicationContextNullable, null,1), 3);
                            if (AppServices.initialized) {

                                torManager.reset();
                                if (AppServices.initialized) {
                                    AppServices.getApi().start();
                                    OkHttpClient circuitHttpClient = RelayUrls.httpClient;
                                    RelayUrls.resetHttpClient();
                                    AppServices.getSocket().reconnectClient(false);
                                }
                            }
                            exceptionOrNullDuplicate = unit;
                        } catch (Throwable th3) {
                            exceptionOrNullDuplicate = new kotlin.Result.Failure(th3);
                        }

                        // Cleanup failures are only logged and never stop the network check below.
                        Throwable throwableExceptionOrNull3 = ResultExtractor.exceptionOrNull(exceptionOrNullDuplicate);
                        if (throwableExceptionOrNull3 != null && MediaPushHelper.debugEnabled) {
                            String msg2 = "Init error: network_cleanup";
                            kotlin.jvm.functions.Function3 logHandler = MediaPushHelper.logger;
                            if (logHandler != null) {
                                logHandler.invoke(error, msg2, throwableExceptionOrNull3);
                            } else if (MediaPushHelper.debugEnabled) {
                                String string3 = "ZION_DEBUG ERROR: ".concat(msg2);
                                System.out.println(string3);
                                throwableExceptionOrNull3.printStackTrace();
                            }
                        }

                        // Runs after cleanup whether or not cleanup threw.
                        NetworkStatus.checkNetwork(applicationContextNullable);
                    }

                    return unit;
                }

                return unit;
            default:
                CoroutineScope coroutineScope4 = (CoroutineScope) this.scope;
                ResultUtils.throwOnFailure(obj);

                try {
                    ZionSessionManager zionSessionManager = ZionSessionManager.INSTANCE;
                    Context context4 = this.context;
                    context4.getClass();
                    ZionSessionManager.connectSocket(context4);
                    exceptionOrNull = unit;
                } catch (Throwable th5) {
                    exceptionOrNull = new kotlin.Result.Failure(th5);
                }

                // A socket connect failure is only logged, when debugging is on; this kind always
                // returns Unit.
                Throwable throwableExceptionOrNull5 = ResultExtractor.exceptionOrNull(exceptionOrNull);
                if (throwableExceptionOrNull5 != null && MediaPushHelper.debugEnabled) {
                    String msg3 = "[ZION_SESSION] connectSocket failed";
                    kotlin.jvm.functions.Function3 logHandler = MediaPushHelper.logger;
                    if (logHandler != null) {
                        logHandler.invoke(error, msg3, throwableExceptionOrNull5);
                    } else if (MediaPushHelper.debugEnabled) {
                        String string5 = "ZION_DEBUG ERROR: ".concat(msg3);
                        System.out.println(string5);
                        throwableExceptionOrNull5.printStackTrace();
                    }
                }

                return unit;
        }
    }
}
