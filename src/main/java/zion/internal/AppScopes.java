package zion.internal;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * The process-wide coroutine scopes of the background work: each runs on the IO dispatcher under
 * its own supervisor job, so one failed task does not cancel the others.
 */
public final class AppScopes {
    /** Startup, Tor doze and resume work. */
    public static final CoroutineScope background = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
    /** The Tor process manager's work. */
    public static final CoroutineScope context = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
    /** The handler that logs uncaught failures of IO work (the Tor service's scope adds it). */
    public static final kotlin.coroutines.CoroutineContext defaultContext = new UncaughtExceptionLogger(kotlinx.coroutines.CoroutineExceptionHandler.Key, 0);
    /** Work that outlives a screen, such as push sends. */
    public static final CoroutineScope appScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));

    private AppScopes() {
    }
}
