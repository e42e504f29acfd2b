package zion.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** App-wide holder of process state; here the listener for the update installer's results. */
public final class AppLockPrefs {
    private AppLockPrefs() {
    }

    /**
     * Receives the result of the update being installed: an {@link InstallConfirm}, {@link InstallSuccess}
     * or {@link InstallFailure}; null while nobody waits for one.
     */
    public static volatile Function1<Object, Unit> listener;
}
