package zion.internal;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TorProcessManager {
    public static final CoroutineContext2 logger = AppScopes.context;
    public static volatile Process torProcess;
    public static volatile ErrorReportingHandler torListener;
    public static volatile TextSizeClickAction torScope;

    public static final void stopTor() {
        // The volatile field is read once, so a concurrent stop cannot null it between the check
        // and the cancel.
        JobHandle l = torListener;
        if (l != null) {
            l.cancel(null);
        }
        torListener = null;
        torScope = null;

        Process p = torProcess;
        if (p != null) {
            // destroy() asks the process to exit first, and destroyForcibly follows only if it is
            // still alive. Each step swallows its own error so the field below is always reset.
            try {
                p.destroy();
            } catch (Throwable ignored) {
            }
            try {
                if (p.isAlive()) p.destroyForcibly();
            } catch (Throwable ignored) {
            }
        }
        torProcess = null;
    }

    public static Object startTor(Context ctx, ContinuationImpl continuation) {
        SchedulerDispatcher defaultDispatcher = DispatcherRegistry.defaultDispatcher;
        Object withContext = CoroutineUtils.withContext(IoDispatcher.instance, new StartupWorker(ctx, null, 0), continuation);
        // A suspended marker must be passed straight up to the caller; otherwise the call returns
        // unit.
        if (withContext == xb0.COROUTINE_SUSPENDED) {
            return withContext;
        }
        return Unit.INSTANCE;
    }

    /**
     * Builds the process argv. With useLinker the binary is passed to /system/bin/linker64 rather
     * than run directly, for example [linker64, /path/tor, --RunAsDaemon, 0, ...].
     */
    public static ArrayList buildTorCommand(File binary, File torrcFile, File dataDir, File cacheDir, boolean useLinker) {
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
        if (useLinker) {
            return ListUtils.plus(CoroutineUtils.listOf(new String[]{"/system/bin/linker64", binary.getAbsolutePath()}), args);
        }
        return ListUtils.plus(CoroutineUtils.listOf(binary.getAbsolutePath()), args);
    }
}
