/*
 * Tracks a shared connection state and retry count in volatile statics. Pausing for auth makes
 * error reports be ignored until a reset, and checkNetwork resets the state when the active
 * network passes its capability check.
 */
package zion.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkStatus {
    public static volatile int retryCount;
    public static volatile ConnectionState2 connectionState = ConnectionState2.CONNECTED;

    /**
     * Moves to AUTH_PAUSED; only resetConnection, called directly or through checkNetwork, moves
     * the state back.
     */
    public static void pauseAuth(String str) {
        connectionState = ConnectionState2.AUTH_PAUSED;
        StringUtils.isBlank(str);
    }

    public static void resetConnection() {
        connectionState = ConnectionState2.CONNECTED;
        retryCount = 0;
    }

    public static void reportError(String reason) {
        // Error reports are dropped while auth is paused.
        if (connectionState == ConnectionState2.AUTH_PAUSED) {
            return;
        }
        if (reason != null) {
            StringUtils.isBlank(reason);
        }
    }

    public static void reportThrowable(Throwable th) {
        // Only throwables that RetryPolicy2.isRetryable accepts are reported, by their simple
        // class name; an accepted null reports a null reason.
        if (!RetryPolicy2.isRetryable(th)) {
            return;
        }
        String str = null;
        if (th != null) {
            str = th.getClass().getSimpleName();
        }
        reportError(str);
    }

    public static void checkNetwork(Context appContext) {
        ConnectivityManager connectivityManager;
        NetworkCapabilities networkCapabilities;
        appContext.getClass();
        // Runs only when TorManager reports disabled. A missing ConnectivityManager, no active
        // network or no capabilities leaves the state unchanged.
        if (!TorManager.INSTANCE.isDisabled()) {
            return;
        }
        Object systemService = appContext.getApplicationContext().getSystemService("connectivity");
        if (systemService instanceof ConnectivityManager) {
            connectivityManager = (ConnectivityManager) systemService;
        } else {
            connectivityManager = null;
        }
        if (connectivityManager == null) {
            return;
        }
        Network activeNetwork = connectivityManager.getActiveNetwork();
        // Validated internet access that is either unmetered or not restricted
        if (activeNetwork != null && (networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)) != null && networkCapabilities.hasCapability(12) && (networkCapabilities.hasCapability(16) || networkCapabilities.hasCapability(13))) {
            resetConnection();
        }
    }
}
