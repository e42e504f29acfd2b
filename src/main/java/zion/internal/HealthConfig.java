package zion.internal;

import com.bravirel.core.ZionServer;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** Endpoints and HTTP client of the end-to-end health probe (the server's ping, reached through Tor when it is on). */
public final class HealthConfig {
    private HealthConfig() {
    }

    /** Seconds the probe waits to connect, read or write before the endpoint counts as unreachable. */
    private static final long TIMEOUT_SECONDS = 20L;

    /** The endpoints the probe tries in order: the server's ping. */
    public static final List<String> endpoints = Collections.singletonList(ZionServer.INSTANCE.getAPI_PING());

    /**
     * A fresh client straight through Tor's SOCKS port, with short timeouts and no retry, so a blocked
     * route shows up as a failure instead of a long wait. It does not wait for TorManager's READY: the
     * probe is what proves the route before READY is set.
     */
    public static OkHttpClient client() {
        return new OkHttpClient.Builder()
                .proxy(TorManager.getProxy())
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();
    }
}
