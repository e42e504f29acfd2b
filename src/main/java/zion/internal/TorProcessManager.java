/*
 * Static holder for one external Tor process, its listener job and a callback. startTor and the
 * context-taking stopTor run their work on IoDispatcher, while the no-argument stopTor tears
 * everything down in place. buildTorCommand assembles a command line for the binary.
 */
package zion.internal;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class TorProcessManager {
    public static final CoroutineScope scope = AppScopes.context;
    public static volatile Process torProcess;
    public static volatile Job torListener;
    public static volatile Function0<Unit> torScope;

    /**
     * Cancels the listener before touching the process, and leaves torProcess, torListener and
     * torScope null on return.
     */
    public static final void stopTor() {
        Job l = torListener;
        if (l != null) {
            l.cancel(null);
        }
        torListener = null;
        torScope = null;

        Process p = torProcess;
        if (p != null) {
            // Each destroy step swallows any Throwable, so a failure in one step does not halt the
            // rest of the teardown.
            try {
                p.destroy();
            } catch (Throwable ignored) {
            }
            try {
                // destroyForcibly is tried only when the process survives the plain destroy.
                if (p.isAlive()) p.destroyForcibly();
            } catch (Throwable ignored) {
            }
        }
        torProcess = null;
    }

    public static Object stopTor(Context ctx, Continuation continuation) {
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        Object withContext = BuildersKt.withContext(IoDispatcher.instance, new StartupWorker(ctx, null, 0), continuation);
        // When the coroutine suspends, withContext returns the suspension marker, which must be
        // passed up unchanged. Otherwise Unit signals completion.
        if (withContext == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return withContext;
        }
        return Unit.INSTANCE;
    }

    /**
     * Starts the Tor process on the IO dispatcher (a live process is reused), with onBootstrapped called on
     * every "Bootstrapped 100%" line of the new process. Returns whether a process runs (or the suspended
     * marker).
     */
    public static Object startTor(Context ctx, Function0<Unit> onBootstrapped, Continuation continuation) {
        return BuildersKt.withContext(IoDispatcher.instance, new BackgroundTask(ctx, onBootstrapped, null, 7), continuation);
    }

    /**
     * Waits, up to TorManager's bootstrap timeout, until Tor is ready; true at once when Tor is off,
     * false when it is blocked or failed or the wait runs out.
     */
    public static Object awaitBootstrap(Context ctx, Continuation continuation) {
        // The context is only null-checked: a null ctx throws NullPointerException before any
        // waiting starts.
        ctx.getClass();
        return TorManager.INSTANCE.waitForTorReady(TorManager.BOOTSTRAP_TIMEOUT_MS, continuation);
    }

    public static ArrayList<String> buildTorCommand(File binary, File torrcFile, File dataDir, File cacheDir, boolean useLinker) {
        // RunAsDaemon 0 keeps Tor from forking into the background, so the started process stays
        // the Tor process itself.
        List<String> args = CoroutineUtils.listOf(new String[]{
                "--RunAsDaemon", "0",
                "-f", torrcFile.getAbsolutePath(),
                "--DataDirectory", dataDir.getAbsolutePath(),
                "--CacheDirectory", cacheDir.getAbsolutePath(),
                "--CookieAuthentication", "1",
                "--DisableNetwork", "0",
                "--ClientUseIPv4", "1",
                "--ClientUseIPv6", "0",
                "--AddressDisableIPv6", "1",
                "--ignore-missing-torrc",
        });
        // With useLinker, the binary path becomes an argument to /system/bin/linker64 instead of
        // being executed directly. The result has 21 entries with the linker and 20 without it.
        if (useLinker) {
            return ListUtils.plus(CoroutineUtils.listOf(new String[]{"/system/bin/linker64", binary.getAbsolutePath()}), args);
        }
        return ListUtils.plus(CoroutineUtils.listOf(binary.getAbsolutePath()), args);
    }
}
